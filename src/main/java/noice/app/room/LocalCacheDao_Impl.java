/*
 * Keeps string data keyed by a string cachingConstant in the LocalCacheData table. It supports
 * inserting, reading one entry, checking that a key exists, and deleting by one key, by a list of
 * keys or everything. The fixed-text deletes reuse a SharedSQLiteStatement that is acquired and
 * released around each call, while the list delete compiles its SQL per call. getCacheData is the
 * only suspending member and hands its query to CoroutinesRoom as a Callable. The other DAO
 * methods block on the calling thread and first check that they are not inside a suspending
 * transaction.
 */
package noice.app.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.room.EntityInsertionAdapter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalCacheDao_Impl implements LocalCacheDao {
  public final RoomDatabase __db;

  // Inserts with OR REPLACE, so a row that conflicts on a unique key is overwritten rather than
  // raising an error.
  public final EntityInsertionAdapter<LocalCacheData> __insertionAdapterOfLocalCacheData;

  // Reused compiled statement; each use must pair acquire with release, as the finally blocks here
  // do.
  public final SharedSQLiteStatement __deleteByConstantStatement;

  public final SharedSQLiteStatement __clearAllStatement;

  public LocalCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalCacheData = new EntityInsertionAdapter<LocalCacheData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalCacheData` (`cachingConstant`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalCacheData entity) {
        if (entity.getCachingConstant() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCachingConstant());
        }
        if (entity.getData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getData());
        }
      }
    };
    this.__deleteByConstantStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM localcachedata WHERE cachingConstant = ?";
      }
    };
    this.__clearAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM localcachedata";
      }
    };
  }

  @Override
  public void insertCacheData(final LocalCacheData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failing insert skips setTransactionSuccessful, so endTransaction rolls it back.
      __insertionAdapterOfLocalCacheData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every cached entry and returns the number of removed rows.
  @Override
  public int clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __clearAllStatement.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the statement is returned for reuse on both
      // success and failure.
      __clearAllStatement.release(_stmt);
    }
  }

  // Returns how many rows matched the key, or 0 when none did; a null key binds NULL and so
  // matches nothing.
  @Override
  public int deleteByKey(final String cachingConstant) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByConstantStatement.acquire();
    if (cachingConstant == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, cachingConstant);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteByConstantStatement.release(_stmt);
    }
  }

  @Override
  public Object getCacheData(final String cachingConstant,
      final Continuation<? super LocalCacheData> continuation) {
    final String _sql = "SELECT * FROM localcachedata WHERE cachingConstant = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cachingConstant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cachingConstant);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction is false, so the Callable runs as a plain read. The method returns what
    // CoroutinesRoom.execute returns for the continuation rather than the data itself.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalCacheData>() {
      @Override
      public LocalCacheData call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCachingConstant = CursorUtil.getColumnIndexOrThrow(_cursor, "cachingConstant");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final LocalCacheData _result;
          // Only the first row is mapped; with no matching row the result is null.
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
          // Released inside the Callable because the query runs only when the Callable executes,
          // which can be after getCacheData has returned.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Deletes every row whose key is in the list and returns the count. Placeholders start at index
  // 1 because no other parameter comes before them. An empty list produces IN (), which deletes
  // nothing and returns 0.
  @Override
  public int deleteByIds(final List<String> cachingConstants) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM localcachedata WHERE cachingConstant IN (");
    final int _inputSize = cachingConstants.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : cachingConstants) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // SELECT EXISTS always yields one row, holding 1 when a row has this key and 0 otherwise. The
  // fallback to 0 covers an empty cursor, and a null key binds NULL and gives 0.
  @Override
  public int exists(final String cachingConstant) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM localcachedata WHERE cachingConstant = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cachingConstant == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cachingConstant);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because both columns are strings, so no converter applies.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
