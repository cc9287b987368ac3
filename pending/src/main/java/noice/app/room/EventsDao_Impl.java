package noice.app.room;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import noice.app.modules.podcast.model.EventPost;
import noice.app.modules.podcast.model.Payload;

import unnamed.i32;
import unnamed.jb9;
import unnamed.rb9;
import unnamed.s12;
import unnamed.ska;
import unnamed.tfa;
import unnamed.u63;
import unnamed.v63;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl implements EventsDao {
  public final jb9 __db;

  public final v63<EventPost> __insertionAdapterOfEventPost;

  public final u63<EventPost> __deletionAdapterOfEventPost;

  public EventsDao_Impl(final jb9 __db) {
    this.__db = __db;
    // Adapter that writes one EventPost as a row; binds positional parameters 1 to 14 in the
    // column order of the SQL below.
    this.__insertionAdapterOfEventPost = new v63<EventPost>(__db) {
      @Override
      public String d() {
        // nullif on the id parameter turns an id of 0 into NULL, so the row gets a new
        // auto-assigned key instead of replacing row 0; a nonzero id replaces the existing row
        // with that id.
        return "INSERT OR REPLACE INTO `eventpost` (`event`,`contentId`,`userId`,`id`,`durationPlayed`,`entityId`,`entityType`,`entitySubType`,`pageSource`,`sessionId`,`totalDuration`,`listeningTime`,`createdAt`,`catalogId`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final ska statement, final EventPost entity) {
        if (entity.getEvent() == null) {
          statement.r1(1);
        } else {
          statement.L0(1, entity.getEvent());
        }
        if (entity.getContentId() == null) {
          statement.r1(2);
        } else {
          statement.L0(2, entity.getContentId());
        }
        if (entity.getUserId() == null) {
          statement.r1(3);
        } else {
          statement.L0(3, entity.getUserId());
        }
        // The id is a primitive, so it is always bound as a number; a value of 0 is what the
        // insert statement treats as "no id yet".
        statement.X0(4, entity.getId());
        // Payload columns are stored flattened beside the event columns, so a null payload must
        // still bind all of parameters 5 to 14.
        final Payload _tmpPayload = entity.getPayload();
        if (_tmpPayload != null) {
          if (_tmpPayload.getDurationPlayed() == null) {
            statement.r1(5);
          } else {
            statement.X0(5, _tmpPayload.getDurationPlayed());
          }
          if (_tmpPayload.getEntityId() == null) {
            statement.r1(6);
          } else {
            statement.L0(6, _tmpPayload.getEntityId());
          }
          if (_tmpPayload.getEntityType() == null) {
            statement.r1(7);
          } else {
            statement.L0(7, _tmpPayload.getEntityType());
          }
          if (_tmpPayload.getEntitySubType() == null) {
            statement.r1(8);
          } else {
            statement.L0(8, _tmpPayload.getEntitySubType());
          }
          if (_tmpPayload.getPageSource() == null) {
            statement.r1(9);
          } else {
            statement.L0(9, _tmpPayload.getPageSource());
          }
          if (_tmpPayload.getSessionId() == null) {
            statement.r1(10);
          } else {
            statement.L0(10, _tmpPayload.getSessionId());
          }
          if (_tmpPayload.getTotalDuration() == null) {
            statement.r1(11);
          } else {
            statement.X0(11, _tmpPayload.getTotalDuration());
          }
          // listeningTime is a primitive and is bound even when zero, so a stored payload always
          // has a non-null listeningTime column.
          statement.X0(12, _tmpPayload.getListeningTime());
          if (_tmpPayload.getCreatedAt() == null) {
            statement.r1(13);
          } else {
            statement.L0(13, _tmpPayload.getCreatedAt());
          }
          if (_tmpPayload.getCatalogId() == null) {
            statement.r1(14);
          } else {
            statement.L0(14, _tmpPayload.getCatalogId());
          }
        } else {
          // With no payload, every flattened column is stored as NULL; reading treats all-NULL
          // payload columns as a null payload, so this round-trips.
          statement.r1(5);
          statement.r1(6);
          statement.r1(7);
          statement.r1(8);
          statement.r1(9);
          statement.r1(10);
          statement.r1(11);
          statement.r1(12);
          statement.r1(13);
          statement.r1(14);
        }
      }
    };
    // Deletion matches on id alone; any other field of the passed entity is ignored.
    this.__deletionAdapterOfEventPost = new u63<EventPost>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `eventpost` WHERE `id` = ?";
      }

      @Override
      public void g(final ska statement, final EventPost entity) {
        statement.X0(1, entity.getId());
      }
    };
  }

  @Override
  public void insertEvent(final EventPost eventPost) {
    // The call on the database comes before the transaction opens and before any statement is
    // bound.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfEventPost.h(eventPost);
      // Marks the transaction successful; if the insert throws, the finally block ends it without
      // this mark, so nothing is kept.
      __db.D();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<EventPost> getEvents(final String userId) {
    // A null userId binds NULL, and "= NULL" matches no row in SQL, so the result is then an empty
    // list.
    final String _sql = "SELECT * FROM eventpost WHERE userId = (?)";
    final rb9 _statement = rb9.h(_sql, 1);
    if (userId == null) {
      _statement.r1(1);
    } else {
      _statement.L0(1, userId);
    }
    __db.d();
    final Cursor _cursor = i32.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEvent = s12.e(_cursor, "event");
      final int _cursorIndexOfContentId = s12.e(_cursor, "contentId");
      final int _cursorIndexOfUserId = s12.e(_cursor, "userId");
      final int _cursorIndexOfId = s12.e(_cursor, "id");
      final int _cursorIndexOfDurationPlayed = s12.e(_cursor, "durationPlayed");
      final int _cursorIndexOfEntityId = s12.e(_cursor, "entityId");
      final int _cursorIndexOfEntityType = s12.e(_cursor, "entityType");
      final int _cursorIndexOfEntitySubType = s12.e(_cursor, "entitySubType");
      final int _cursorIndexOfPageSource = s12.e(_cursor, "pageSource");
      final int _cursorIndexOfSessionId = s12.e(_cursor, "sessionId");
      final int _cursorIndexOfTotalDuration = s12.e(_cursor, "totalDuration");
      final int _cursorIndexOfListeningTime = s12.e(_cursor, "listeningTime");
      final int _cursorIndexOfCreatedAt = s12.e(_cursor, "createdAt");
      final int _cursorIndexOfCatalogId = s12.e(_cursor, "catalogId");
      // Sized from the row count up front; returns an empty list, never null, when nothing
      // matches.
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
        // getInt reads the stored id; rows inserted with id 0 hold the auto-assigned key here.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Payload _tmpPayload;
        // A payload is rebuilt only if at least one flattened column is non-null; a row with all
        // ten NULL gets a null payload, as written for a missing one.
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
          // A NULL listeningTime is read through getInt, giving whatever the cursor returns for
          // NULL rather than an exception.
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
        _item = new EventPost(_tmpEvent,_tmpPayload,_tmpContentId,_tmpUserId,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  @Override
  public void deleteEvents(final List<String> contentIds, final String userId) {
    __db.d();
    // SQL text is built per call because the IN list needs one placeholder per content id.
    final StringBuilder _stringBuilder = tfa.b();
    _stringBuilder.append("DELETE FROM eventpost WHERE userId = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND contentId IN (");
    final int _inputSize = contentIds.size();
    // Appends as many placeholders as there are content ids; with an empty list the IN clause is
    // empty and no row is deleted.
    tfa.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final ska _stmt = __db.f(_sql);
    if (userId == null) {
      _stmt.r1(1);
    } else {
      _stmt.L0(1, userId);
    }
    // Parameter 1 is userId, so content ids start at 2 in list order; for three ids they take 2, 3
    // and 4.
    int _argIndex = 2;
    for (String _item : contentIds) {
      if (_item == null) {
        // A null content id binds NULL, which never matches in IN, so that entry deletes nothing.
        _stmt.r1(_argIndex);
      } else {
        _stmt.L0(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.e();
    try {
      _stmt.L();
      __db.D();
    } finally {
      __db.i();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
