/*
 * Stores event records as rows of the eventpost table, with each EventPost's nested Payload
 * flattened into ten extra columns. Rows are read back per user and deleted by user and a list of
 * ids. The constructor builds the insertion and deletion adapters once over the shared
 * RoomDatabase. insertEvent and deleteEvents wrap their writes in a transaction, while getEvents
 * maps cursor rows back to objects. The column order in the INSERT text, the bind indexes 1 to 14
 * and the column names looked up in getEvents must agree; changing one without the others puts
 * values into the wrong fields.
 */
package noice.app.room;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import noice.app.modules.podcast.model.EventPost;
import noice.app.modules.podcast.model.Payload;

import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl implements EventsDao {
  // Database that every statement here runs against; the adapters are created over this same
  // instance.
  public final RoomDatabase __db;

  // Writes one EventPost per call, replacing any existing row that conflicts with it on a unique
  // key.
  public final EntityInsertionAdapter<EventPost> __insertionAdapterOfEventPost;

  // Deletes the row whose id equals the entity's id; no other field of the entity is used.
  public final EntityDeletionOrUpdateAdapter<EventPost> __deletionAdapterOfEventPost;

  // The adapters are built once here and reuse their compiled statements across calls.
  public EventsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventPost = new EntityInsertionAdapter<EventPost>(__db) {
      @Override
      public String createQuery() {
        // The id goes through nullif, so an id of 0 reaches the table as NULL and SQLite can pick
        // the key when id is an integer primary key. Any other id, for example 7, is kept as given
        // and, with id as the key, replaces an existing row 7.
        return "INSERT OR REPLACE INTO `eventpost` (`event`,`contentId`,`userId`,`id`,`durationPlayed`,`entityId`,`entityType`,`entitySubType`,`pageSource`,`sessionId`,`totalDuration`,`listeningTime`,`createdAt`,`catalogId`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventPost entity) {
        // Bind indexes follow the column order in createQuery: 1 event, 2 contentId, 3 userId, 4
        // id, and 5 to 14 the payload fields. Null strings bind NULL instead of failing.
        if (entity.getEvent() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEvent());
        }
        if (entity.getContentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContentId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        statement.bindLong(4, entity.getId());
        // The payload is stored inline in the same row rather than in its own table; a null
        // payload leaves all ten payload columns NULL.
        final Payload _tmpPayload = entity.getPayload();
        if (_tmpPayload != null) {
          if (_tmpPayload.getDurationPlayed() == null) {
            statement.bindNull(5);
          } else {
            statement.bindLong(5, _tmpPayload.getDurationPlayed());
          }
          if (_tmpPayload.getEntityId() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpPayload.getEntityId());
          }
          if (_tmpPayload.getEntityType() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpPayload.getEntityType());
          }
          if (_tmpPayload.getEntitySubType() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpPayload.getEntitySubType());
          }
          if (_tmpPayload.getPageSource() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpPayload.getPageSource());
          }
          if (_tmpPayload.getSessionId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpPayload.getSessionId());
          }
          if (_tmpPayload.getTotalDuration() == null) {
            statement.bindNull(11);
          } else {
            statement.bindLong(11, _tmpPayload.getTotalDuration());
          }
          // listeningTime is bound without a null check, so column 12 holds a number whenever a
          // payload exists. As a result, getEvents never reads such a row back with a null
          // payload.
          statement.bindLong(12, _tmpPayload.getListeningTime());
          if (_tmpPayload.getCreatedAt() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpPayload.getCreatedAt());
          }
          if (_tmpPayload.getCatalogId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpPayload.getCatalogId());
          }
        } else {
          // With no payload, every payload column is NULL, listeningTime included; getEvents
          // relies on exactly this all-NULL state to restore a null payload.
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
      }
    };
    this.__deletionAdapterOfEventPost = new EntityDeletionOrUpdateAdapter<EventPost>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `eventpost` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventPost entity) {
        // Only the key is bound, so the other fields of the entity passed in may differ from the
        // stored row.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public void insertEvent(final EventPost eventPost) {
    // Room's guard against running this blocking call inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventPost.insert(eventPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventPost> getEvents(final String userId) {
    // Comparing with a bound NULL is never true in SQL, so a null userId returns an empty list
    // rather than the rows that have no user.
    final String _sql = "SELECT * FROM eventpost WHERE userId = (?)";
    // Pooled query object with one argument; it is released in the finally block and must not be
    // used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query outside a transaction, without copying the cursor and with no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws here
      // rather than yielding misplaced values.
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDurationPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "durationPlayed");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfEntitySubType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitySubType");
      final int _cursorIndexOfPageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSource");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfListeningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningTime");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCatalogId = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogId");
      // Sized to the row count, so the list does not grow while it is being filled.
      final List<EventPost> _result = new ArrayList<EventPost>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventPost _item;
        final String _tmpEvent;
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _tmpEvent = null;
        } else {
          _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        }
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpId;
        // id is read straight into an int with no null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Payload _tmpPayload;
        // A payload counts as absent only when all ten of its columns are NULL. If even one column
        // is set, for example only sessionId, a Payload is built and its other nullable fields are
        // null.
        if (_cursor.isNull(_cursorIndexOfDurationPlayed)
            && _cursor.isNull(_cursorIndexOfEntityId)
            && _cursor.isNull(_cursorIndexOfEntityType)
            && _cursor.isNull(_cursorIndexOfEntitySubType)
            && _cursor.isNull(_cursorIndexOfPageSource)
            && _cursor.isNull(_cursorIndexOfSessionId)
            && _cursor.isNull(_cursorIndexOfTotalDuration)
            && _cursor.isNull(_cursorIndexOfListeningTime)
            && _cursor.isNull(_cursorIndexOfCreatedAt)
            && _cursor.isNull(_cursorIndexOfCatalogId)) {
          _tmpPayload = null;
        } else {
          final Integer _tmpDurationPlayed;
          if (_cursor.isNull(_cursorIndexOfDurationPlayed)) {
            _tmpDurationPlayed = null;
          } else {
            _tmpDurationPlayed = _cursor.getInt(_cursorIndexOfDurationPlayed);
          }
          final String _tmpEntityId;
          if (_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpEntityId = null;
          } else {
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
          }
          final String _tmpEntityType;
          if (_cursor.isNull(_cursorIndexOfEntityType)) {
            _tmpEntityType = null;
          } else {
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
          }
          final String _tmpEntitySubType;
          if (_cursor.isNull(_cursorIndexOfEntitySubType)) {
            _tmpEntitySubType = null;
          } else {
            _tmpEntitySubType = _cursor.getString(_cursorIndexOfEntitySubType);
          }
          final String _tmpPageSource;
          if (_cursor.isNull(_cursorIndexOfPageSource)) {
            _tmpPageSource = null;
          } else {
            _tmpPageSource = _cursor.getString(_cursorIndexOfPageSource);
          }
          final String _tmpSessionId;
          if (_cursor.isNull(_cursorIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
          }
          final Integer _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            _tmpTotalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
          }
          final int _tmpListeningTime;
          // Read into an int without an isNull check, unlike the nullable payload fields.
          _tmpListeningTime = _cursor.getInt(_cursorIndexOfListeningTime);
          final String _tmpCreatedAt;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          final String _tmpCatalogId;
          if (_cursor.isNull(_cursorIndexOfCatalogId)) {
            _tmpCatalogId = null;
          } else {
            _tmpCatalogId = _cursor.getString(_cursorIndexOfCatalogId);
          }
          _tmpPayload = new Payload(_tmpDurationPlayed,_tmpEntityId,_tmpEntityType,_tmpEntitySubType,_tmpPageSource,_tmpSessionId,_tmpTotalDuration,_tmpListeningTime,_tmpCreatedAt,_tmpCatalogId);
        }
        // The arguments are positional and the payload comes second, ahead of contentId, unlike
        // the column order; they must match the EventPost constructor.
        _item = new EventPost(_tmpEvent,_tmpPayload,_tmpContentId,_tmpUserId,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the given user's events whose id is in ids, all in one transaction. ids must not be
  // null, since its size is read to build the SQL, and each id is bound as a string.
  @Override
  public void deleteEvents(final List<String> ids, final String userId) {
    __db.assertNotSuspendingTransaction();
    // SQL text is built per call because the IN list needs one placeholder per event id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM eventpost WHERE userId = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND id IN (");
    final int _inputSize = ids.size();
    // Appends as many placeholders as there are event ids; with an empty list the IN clause is
    // empty and no row is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    // Parameter 1 is userId, so event ids start at 2 in list order; for three ids they take 2, 3
    // and 4.
    int _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        // A null event id binds NULL, which never matches in IN, so that entry deletes nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is fully bound before the transaction starts; only its execution runs inside
    // the transaction, and a failure rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, since every column maps to a string or an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
