/*
 * Persists and queries EventActivation rows of event_activation via Room: the constructor builds
 * insertion and deletion adapters that bind an entity's fields to parameters, insert runs the
 * insertion adapter in a transaction, and findByUserId maps the first row of a SELECT back to an
 * EventActivation.
 */
package noice.app.room;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import noice.app.modules.onboarding.models.EventActivation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivationDao_Impl implements ActivationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EventActivation> __insertionAdapterOfEventActivation;

  public final EntityDeletionOrUpdateAdapter<EventActivation> __deletionAdapterOfEventActivation;

  public ActivationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventActivation = new EntityInsertionAdapter<EventActivation>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes on a primary key or
        // unique column before inserting, so a clash overwrites instead of failing.
        return "INSERT OR REPLACE INTO `event_activation` (`userId`,`d1_30_reached`,`aha_reached`,`habit_reached`,`listenCount`,`tslMin`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventActivation value) {
        // A null userId is bound as SQL NULL rather than passed to bindString.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // Parameter positions 2 to 6 follow the column order in the INSERT text, so reordering one
        // requires reordering the other.
        stmt.bindLong(2, value.getD1_30_reached());
        stmt.bindLong(3, value.getAha_reached());
        stmt.bindLong(4, value.getHabit_reached());
        stmt.bindLong(5, value.getListenCount());
        stmt.bindLong(6, value.getTslMin());
      }
    };
    this.__deletionAdapterOfEventActivation = new EntityDeletionOrUpdateAdapter<EventActivation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `event_activation` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventActivation value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
  }

  /**
   * No type converters are reported for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final EventActivation activation) {
    // Throws if called inside a suspending transaction; the insert then commits only if
    // setTransactionSuccessful runs, otherwise endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventActivation.insert(activation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EventActivation findByUserId(final String userId) {
    // Acquires a pooled statement with one argument slot; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM event_activation WHERE userId = (?)", 1);
    int _argIndex = 1;
    // With a null userId the WHERE clause compares against NULL, which is never true in SQL, so
    // the query finds no row and the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the result lacks that column.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfD130Reached = CursorUtil.getColumnIndexOrThrow(_cursor, "d1_30_reached");
      final int _cursorIndexOfAhaReached = CursorUtil.getColumnIndexOrThrow(_cursor, "aha_reached");
      final int _cursorIndexOfHabitReached = CursorUtil.getColumnIndexOrThrow(_cursor, "habit_reached");
      final int _cursorIndexOfListenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listenCount");
      final int _cursorIndexOfTslMin = CursorUtil.getColumnIndexOrThrow(_cursor, "tslMin");
      final EventActivation _result;
      // Only the first row is mapped; with none, the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpD1_30Reached;
        _tmpD1_30Reached = _cursor.getInt(_cursorIndexOfD130Reached);
        final int _tmpAhaReached;
        _tmpAhaReached = _cursor.getInt(_cursorIndexOfAhaReached);
        final int _tmpHabitReached;
        _tmpHabitReached = _cursor.getInt(_cursorIndexOfHabitReached);
        final int _tmpListenCount;
        _tmpListenCount = _cursor.getInt(_cursorIndexOfListenCount);
        final long _tmpTslMin;
        _tmpTslMin = _cursor.getLong(_cursorIndexOfTslMin);
        _result = new EventActivation(_tmpUserId,_tmpD1_30Reached,_tmpAhaReached,_tmpHabitReached,_tmpListenCount,_tmpTslMin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a mapping exception, so the cursor closes and the statement
      // returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
