package noice.app.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.i32;
import unnamed.jb9;
import unnamed.lv1;
import unnamed.lx1;
import unnamed.qx9;
import unnamed.rb9;
import unnamed.s12;
import unnamed.ska;
import unnamed.tfa;
import unnamed.v63;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalCacheDao_Impl implements LocalCacheDao {
  public final jb9 __db;

  public final v63<LocalCacheData> __insertionAdapterOfLocalCacheData;

  public final qx9 __deleteByConstantStatement;

  public final qx9 __clearAllStatement;

  public LocalCacheDao_Impl(final jb9 __db) {
    this.__db = __db;
    // Rows are keyed by cachingConstant; inserting with an existing key replaces its data.
    this.__insertionAdapterOfLocalCacheData = new v63<LocalCacheData>(__db) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `LocalCacheData` (`cachingConstant`,`data`) VALUES (?,?)";
      }

      @Override
      public void g(final ska statement, final LocalCacheData entity) {
        if (entity.getCachingConstant() == null) {
          statement.r1(1);
        } else {
          statement.L0(1, entity.getCachingConstant());
        }
        if (entity.getData() == null) {
          statement.r1(2);
        } else {
          statement.L0(2, entity.getData());
        }
      }
    };
    this.__deleteByConstantStatement = new qx9(__db) {
      @Override
      public String d() {
        return "DELETE FROM localcachedata WHERE cachingConstant = ?";
      }
    };
    this.__clearAllStatement = new qx9(__db) {
      @Override
      public String d() {
        return "DELETE FROM localcachedata";
      }
    };
  }

  @Override
  public void insertCacheData(final LocalCacheData data) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfLocalCacheData.h(data);
      __db.D();
    } finally {
      __db.i();
    }
  }

  // Deletes every cached entry and returns the number of removed rows.
  @Override
  public int getCount() {
    __db.d();
    // The shared prepared statement is acquired here and handed back in the finally block so it
    // can be reused.
    final ska _stmt = __clearAllStatement.a();
    __db.e();
    try {
      final int _result = _stmt.L();
      __db.D();
      return _result;
    } finally {
      __db.i();
      __clearAllStatement.f(_stmt);
    }
  }

  @Override
  public int deleteByKey(final String cachingConstant) {
    __db.d();
    final ska _stmt = __deleteByConstantStatement.a();
    // A null key binds NULL, which matches no row, so the result is 0.
    if (cachingConstant == null) {
      _stmt.r1(1);
    } else {
      _stmt.L0(1, cachingConstant);
    }
    __db.e();
    try {
      final int _result = _stmt.L();
      __db.D();
      return _result;
    } finally {
      __db.i();
      __deleteByConstantStatement.f(_stmt);
    }
  }

  @Override
  public Object getCacheData(final String cachingConstant,
      final lv1<? super LocalCacheData> continuation) {
    final String _sql = "SELECT * FROM localcachedata WHERE cachingConstant = ?";
    final rb9 _statement = rb9.h(_sql, 1);
    if (cachingConstant == null) {
      _statement.r1(1);
    } else {
      _statement.L0(1, cachingConstant);
    }
    // The signal lets a cancelled coroutine stop the query.
    final CancellationSignal _cancellationSignal = i32.a();
    // Runs the query off the caller through the suspend helper; the result is delivered via the
    // continuation.
    return lx1.a(__db, false, _cancellationSignal, new Callable<LocalCacheData>() {
      @Override
      public LocalCacheData call() {
        final Cursor _cursor = i32.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCachingConstant = s12.e(_cursor, "cachingConstant");
          final int _cursorIndexOfData = s12.e(_cursor, "data");
          final LocalCacheData _result;
          // Only the first row is read; a missing key yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpCachingConstant;
            if (_cursor.isNull(_cursorIndexOfCachingConstant)) {
              _tmpCachingConstant = null;
            } else {
              _tmpCachingConstant = _cursor.getString(_cursorIndexOfCachingConstant);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            _result = new LocalCacheData(_tmpCachingConstant,_tmpData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.k();
        }
      }
    }, continuation);
  }

  @Override
  public int deleteByIds(final List<String> cachingConstants) {
    __db.d();
    final StringBuilder _stringBuilder = tfa.b();
    _stringBuilder.append("DELETE FROM localcachedata WHERE cachingConstant IN (");
    final int _inputSize = cachingConstants.size();
    // One placeholder per key, bound from index 1 in list order; an empty list deletes nothing and
    // returns 0.
    tfa.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final ska _stmt = __db.f(_sql);
    int _argIndex = 1;
    for (String _item : cachingConstants) {
      if (_item == null) {
        _stmt.r1(_argIndex);
      } else {
        _stmt.L0(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.e();
    try {
      final int _result = _stmt.L();
      __db.D();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public int exists(final String cachingConstant) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM localcachedata WHERE cachingConstant = ?)";
    final rb9 _statement = rb9.h(_sql, 1);
    if (cachingConstant == null) {
      _statement.r1(1);
    } else {
      _statement.L0(1, cachingConstant);
    }
    __db.d();
    final Cursor _cursor = i32.c(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // EXISTS yields 1 if a row matches and 0 otherwise.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
