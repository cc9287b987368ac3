/*
 * Stores and reads offline download records in one SQLite table through Room, keyed in practice by
 * a user id and a content id. Each write flattens a Downloads entity, its nested Content, that
 * content's Community meta and the meta's Aggregations into one 52-column row; each read rebuilds
 * those nested objects from the flat columns. A nested object comes back null only when every
 * column that belongs to it is NULL. Inserts and deletes run inside a transaction on the shared
 * RoomDatabase. Queries borrow a pooled RoomSQLiteQuery and always close the cursor and release
 * the statement in a finally block.
 */
package noice.app.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import noice.app.modules.media.model.Aggregations;
import noice.app.modules.media.model.Community;
import noice.app.modules.podcast.model.Content;

/**
 * Implements every DownloadsDao operation against a single table whose columns are the fields of
 * Downloads, Content, Community and Aggregations laid side by side. The column order in the insert
 * statement, the bind indexes and the fixed read indexes in getDownloadedContents must all stay in
 * step. If a field is added to one of the nested models, every one of these places needs the same
 * change, or values land in the wrong columns.
 */
public final class DownloadsDao_Impl implements DownloadsDao {
  /**
   * The database that every method here runs against. It supplies transactions, the main-thread
   * and coroutine assertions, and the cursors used by the queries. It is set once in the
   * constructor and shared by both adapters and every query.
   */
  public final RoomDatabase __db;

  /**
   * Writes one Downloads row with INSERT OR REPLACE. A row that conflicts on a uniqueness
   * constraint is overwritten instead of raising an error. insertDownload uses it, and only inside
   * a transaction.
   */
  public final EntityInsertionAdapter<Downloads> __insertionAdapterOfDownloads;

  /**
   * Deletes the row matching an entity's userId and contentId. deleteDownload uses it inside a
   * transaction.
   */
  public final EntityDeletionOrUpdateAdapter<Downloads> __deletionAdapterOfDownloads;

  /**
   * Builds both adapters once, each bound to the same database. Statements are compiled from
   * createQuery and reused on later calls. Both adapters keep a reference to __db, so this DAO
   * must not outlive the database it was built for.
   */
  public DownloadsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloads = new EntityInsertionAdapter<Downloads>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the meaning of each of the 52 placeholders. Position 1 is userId
        // and 2 is contentId. Positions 3 to 38 hold the Content fields, 39 to 46 the Community
        // meta fields, and 47 to 52 the Aggregations counters. bind below must fill exactly these
        // positions in this order.
        return "INSERT OR REPLACE INTO `Downloads` (`userId`,`contentId`,`catalogId`,`catalogType`,`createdAt`,`description`,`duration`,`id`,`image`,`isActive`,`publishedAt`,`title`,`type`,`source`,`url`,`catalogTitle`,`contentNumber`,`tags`,`htmlDescription`,`entityType`,`price`,`isPremium`,`hasPurchased`,`isDownloadable`,`earlyAccessBenefits`,`earlyAccessDescription`,`earlyAccessFinishDate`,`videoUrl`,`downloadTime`,`entitySubType`,`displayAds`,`isVideoPremium`,`showVideo`,`hasVideoAccess`,`prerollEnabled`,`midrollEnabled`,`displayAdsEnabled`,`isSubscriptionAvailable`,`entityId`,`timeElapsed`,`markedAsPlayed`,`totalDuration`,`contentCount`,`state`,`cuePointsCount`,`showCue`,`listeningTime`,`comments`,`dislikes`,`followers`,`likes`,`listens`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Downloads value) {
        // userId and contentId live directly on Downloads, so they are bound even when the nested
        // Content is null. A null Java value becomes SQL NULL, not an empty string.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContentId());
        }
        // Read the nested Content once, so one reference drives all 50 remaining bindings. When it
        // is null, the else branch at the end binds NULL to positions 3 through 52. That way no
        // placeholder keeps a value left over from an earlier row bound to this reused statement.
        final Content _tmpContent = value.getContent();
        if (_tmpContent != null) {
          if (_tmpContent.getCatalogId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpContent.getCatalogId());
          }
          if (_tmpContent.getCatalogType() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpContent.getCatalogType());
          }
          if (_tmpContent.getCreatedAt() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpContent.getCreatedAt());
          }
          if (_tmpContent.getDescription() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpContent.getDescription());
          }
          // Duration is a boxed number. The null check comes before bindLong, because unboxing a
          // null would throw a NullPointerException in the middle of binding.
          if (_tmpContent.getDuration() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindLong(7, _tmpContent.getDuration());
          }
          if (_tmpContent.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpContent.getId());
          }
          if (_tmpContent.getImage() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpContent.getImage());
          }
          // Nullable booleans use three states. True is stored as 1, false as 0, and null as SQL
          // NULL. For example, getIsActive() returning Boolean.FALSE sets _tmp to 0, so the stored
          // value is 0. A null getter result skips the ternary and binds NULL. The reads decode
          // any non-zero integer back to true.
          final Integer _tmp;
          if (_tmpContent.getIsActive() == null) {
            _tmp = null;
          } else {
            _tmp = _tmpContent.getIsActive() ? 1 : 0;
          }
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmp);
          }
          if (_tmpContent.getPublishedAt() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpContent.getPublishedAt());
          }
          if (_tmpContent.getTitle() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpContent.getTitle());
          }
          if (_tmpContent.getType() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpContent.getType());
          }
          if (_tmpContent.getSource() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpContent.getSource());
          }
          if (_tmpContent.getUrl() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpContent.getUrl());
          }
          if (_tmpContent.getCatalogTitle() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpContent.getCatalogTitle());
          }
          // contentNumber is bound with bindLong, and every read takes it back with getInt into an
          // Integer field.
          if (_tmpContent.getContentNumber() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmpContent.getContentNumber());
          }
          // Tags are stored as one text column. Converters.tagsToJson turns the tag collection
          // into a string, and whatever string it returns is bound as is. A null result from the
          // converter becomes SQL NULL. The reads use Converters.tagsFromJson on the same column,
          // so the two converters must stay mutual inverses.
          final String _tmp_1 = Converters.INSTANCE.tagsToJson(_tmpContent.getTags());
          if (_tmp_1 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_1);
          }
          if (_tmpContent.getHtmlDescription() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpContent.getHtmlDescription());
          }
          if (_tmpContent.getEntityType() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpContent.getEntityType());
          }
          // Price follows the same numeric pattern. A null price becomes SQL NULL, and a set price
          // is bound as a 64-bit integer.
          if (_tmpContent.getPrice() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpContent.getPrice());
          }
          // isPremium is encoded the same way as isActive: 1 for true, 0 for false, NULL for an
          // absent value. The same three-state encoding repeats for every nullable Boolean that
          // follows, each with its own temporary.
          final Integer _tmp_2;
          if (_tmpContent.getIsPremium() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpContent.getIsPremium() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_2);
          }
          final Integer _tmp_3;
          if (_tmpContent.getHasPurchased() == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmpContent.getHasPurchased() ? 1 : 0;
          }
          if (_tmp_3 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_3);
          }
          final Integer _tmp_4;
          if (_tmpContent.getIsDownloadable() == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmpContent.getIsDownloadable() ? 1 : 0;
          }
          if (_tmp_4 == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmp_4);
          }
          if (_tmpContent.getEarlyAccessBenefits() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpContent.getEarlyAccessBenefits());
          }
          if (_tmpContent.getEarlyAccessDescription() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpContent.getEarlyAccessDescription());
          }
          if (_tmpContent.getEarlyAccessFinishDate() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpContent.getEarlyAccessFinishDate());
          }
          if (_tmpContent.getVideoUrl() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpContent.getVideoUrl());
          }
          // downloadTime is stored as a 64-bit integer. getDownloadedContents sorts on this
          // column, newest first. A NULL here puts the row wherever SQLite places NULLs in a
          // descending sort.
          if (_tmpContent.getDownloadTime() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmpContent.getDownloadTime());
          }
          if (_tmpContent.getEntitySubType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpContent.getEntitySubType());
          }
          final Integer _tmp_5;
          if (_tmpContent.getDisplayAds() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpContent.getDisplayAds() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_5);
          }
          final Integer _tmp_6;
          if (_tmpContent.getIsVideoPremium() == null) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _tmpContent.getIsVideoPremium() ? 1 : 0;
          }
          if (_tmp_6 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_6);
          }
          final Integer _tmp_7;
          if (_tmpContent.getShowVideo() == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmpContent.getShowVideo() ? 1 : 0;
          }
          if (_tmp_7 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmp_7);
          }
          final Integer _tmp_8;
          if (_tmpContent.getHasVideoAccess() == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmpContent.getHasVideoAccess() ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, _tmp_8);
          }
          final Integer _tmp_9;
          if (_tmpContent.getPrerollEnabled() == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmpContent.getPrerollEnabled() ? 1 : 0;
          }
          if (_tmp_9 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_9);
          }
          final Integer _tmp_10;
          if (_tmpContent.getMidrollEnabled() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpContent.getMidrollEnabled() ? 1 : 0;
          }
          if (_tmp_10 == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindLong(36, _tmp_10);
          }
          final Integer _tmp_11;
          if (_tmpContent.getDisplayAdsEnabled() == null) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _tmpContent.getDisplayAdsEnabled() ? 1 : 0;
          }
          if (_tmp_11 == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindLong(37, _tmp_11);
          }
          final Integer _tmp_12;
          if (_tmpContent.getIsSubscriptionAvailable() == null) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _tmpContent.getIsSubscriptionAvailable() ? 1 : 0;
          }
          if (_tmp_12 == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindLong(38, _tmp_12);
          }
          // Community meta is one level deeper, inside Content. It fills positions 39 to 52 (its
          // own eight fields plus the six Aggregations counters) only when present. Otherwise the
          // matching else branch writes NULL to all fourteen.
          final Community _tmpMeta = _tmpContent.getMeta();
          if (_tmpMeta != null) {
            if (_tmpMeta.getEntityId() == null) {
              stmt.bindNull(39);
            } else {
              stmt.bindString(39, _tmpMeta.getEntityId());
            }
            if (_tmpMeta.getTimeElapsed() == null) {
              stmt.bindNull(40);
            } else {
              stmt.bindLong(40, _tmpMeta.getTimeElapsed());
            }
            // markedAsPlayed is a nullable Boolean on the meta. It gets the same 1, 0 or NULL
            // encoding as the Content flags.
            final Integer _tmp_13;
            if (_tmpMeta.getMarkedAsPlayed() == null) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _tmpMeta.getMarkedAsPlayed() ? 1 : 0;
            }
            if (_tmp_13 == null) {
              stmt.bindNull(41);
            } else {
              stmt.bindLong(41, _tmp_13);
            }
            if (_tmpMeta.getTotalDuration() == null) {
              stmt.bindNull(42);
            } else {
              stmt.bindLong(42, _tmpMeta.getTotalDuration());
            }
            if (_tmpMeta.getContentCount() == null) {
              stmt.bindNull(43);
            } else {
              stmt.bindLong(43, _tmpMeta.getContentCount());
            }
            if (_tmpMeta.getState() == null) {
              stmt.bindNull(44);
            } else {
              stmt.bindLong(44, _tmpMeta.getState());
            }
            if (_tmpMeta.getCuePointsCount() == null) {
              stmt.bindNull(45);
            } else {
              stmt.bindLong(45, _tmpMeta.getCuePointsCount());
            }
            // showCue uses the same 1, 0 or NULL mapping before it is bound at position 46.
            final Integer _tmp_14;
            if (_tmpMeta.getShowCue() == null) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _tmpMeta.getShowCue() ? 1 : 0;
            }
            if (_tmp_14 == null) {
              stmt.bindNull(46);
            } else {
              stmt.bindLong(46, _tmp_14);
            }
            // Aggregations is read through public fields instead of getters. Each counter is a
            // boxed number, so each one is null-checked before bindLong.
            final Aggregations _tmpAggregations = _tmpMeta.getAggregations();
            if (_tmpAggregations != null) {
              if (_tmpAggregations.listeningTime == null) {
                stmt.bindNull(47);
              } else {
                stmt.bindLong(47, _tmpAggregations.listeningTime);
              }
              if (_tmpAggregations.comments == null) {
                stmt.bindNull(48);
              } else {
                stmt.bindLong(48, _tmpAggregations.comments);
              }
              if (_tmpAggregations.dislikes == null) {
                stmt.bindNull(49);
              } else {
                stmt.bindLong(49, _tmpAggregations.dislikes);
              }
              if (_tmpAggregations.followers == null) {
                stmt.bindNull(50);
              } else {
                stmt.bindLong(50, _tmpAggregations.followers);
              }
              if (_tmpAggregations.likes == null) {
                stmt.bindNull(51);
              } else {
                stmt.bindLong(51, _tmpAggregations.likes);
              }
              if (_tmpAggregations.listens == null) {
                stmt.bindNull(52);
              } else {
                stmt.bindLong(52, _tmpAggregations.listens);
              }
            } else {
              // An absent Aggregations object clears its six counter columns to NULL. The reads
              // then see all six NULL and give back a null Aggregations instead of an empty one.
              stmt.bindNull(47);
              stmt.bindNull(48);
              stmt.bindNull(49);
              stmt.bindNull(50);
              stmt.bindNull(51);
              stmt.bindNull(52);
            }
          } else {
            // With no meta object, all fourteen meta and aggregation positions are bound NULL. On
            // read, this all-NULL pattern is exactly what turns the meta back into null.
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
            stmt.bindNull(47);
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
          }
        } else {
          // A null Content clears every one of positions 3 through 52, leaving a row that holds
          // only userId and contentId. isDownloaded turns such a row back into a Downloads with a
          // null Content. getContentById and getDownloadedContents still build a Content from it,
          // with every field null.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
        }
      }
    };
    // The deletion adapter binds only the two identity values. The rest of the entity is ignored,
    // so a Downloads with the right userId and contentId is enough to delete a row.
    this.__deletionAdapterOfDownloads = new EntityDeletionOrUpdateAdapter<Downloads>(__db) {
      @Override
      public String createQuery() {
        // The match is by equality on both columns. A null userId or contentId is bound as NULL,
        // and because "= NULL" is never true in SQL, such an entity matches and deletes no row.
        return "DELETE FROM `Downloads` WHERE `userId` = ? AND `contentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Downloads value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContentId());
        }
      }
    };
  }

  /**
   * Room asks for this list of type converters that must be supplied to the database from outside.
   * It is empty because the tag conversion is reached through the Converters.INSTANCE singleton
   * directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes or replaces one download record. A failure inside insert leaves the transaction
   * unmarked, and endTransaction then rolls it back.
   */
  @Override
  public void insertDownload(final Downloads podcast) {
    // Room checks that no coroutine-suspending transaction is open on this thread. Mixing a
    // blocking DAO call into one would deadlock or break its thread confinement, so Room fails
    // fast here instead.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloads.insert(podcast);
      // Marking success must come after insert and before endTransaction. If insert throws, this
      // line is skipped and the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the database never stays inside an open transaction
      // after this method returns or throws.
      __db.endTransaction();
    }
  }

  /**
   * Looks up the stored Content for a content id, or returns null when no row has that contentId.
   * The userId column plays no part here, so the match is over all users.
   */
  @Override
  public Content getContentById(final String pId) {
    // Only contentId is filtered. If several users have the same content downloaded, the row
    // returned is whichever SQLite yields first, since the query has no ORDER BY. A null pId binds
    // NULL, and "contentId = NULL" matches nothing, so the result is null.
    final String _sql = "SELECT * FROM downloads WHERE contentId = (?)";
    // acquire takes a statement from Room's shared pool, sized for one argument. It must be
    // released in the finally block so the pooled object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The false and null arguments ask for no cursor copy
    // and no cancellation signal, so the cursor reads straight from the result set.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * does not fix their order in the
      // code. A renamed or missing column throws IllegalArgumentException here, before any object
      // is built. userId and contentId are not looked up because Content has no fields for them.
      final int _cursorIndexOfCatalogId = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogId");
      final int _cursorIndexOfCatalogType = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogType");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCatalogTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogTitle");
      final int _cursorIndexOfContentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contentNumber");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfHtmlDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlDescription");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isPremium");
      final int _cursorIndexOfHasPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPurchased");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
      final int _cursorIndexOfEarlyAccessBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "earlyAccessBenefits");
      final int _cursorIndexOfEarlyAccessDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "earlyAccessDescription");
      final int _cursorIndexOfEarlyAccessFinishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "earlyAccessFinishDate");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfEntitySubType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitySubType");
      final int _cursorIndexOfDisplayAds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAds");
      final int _cursorIndexOfIsVideoPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideoPremium");
      final int _cursorIndexOfShowVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "showVideo");
      final int _cursorIndexOfHasVideoAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVideoAccess");
      final int _cursorIndexOfPrerollEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "prerollEnabled");
      final int _cursorIndexOfMidrollEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "midrollEnabled");
      final int _cursorIndexOfDisplayAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAdsEnabled");
      final int _cursorIndexOfIsSubscriptionAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionAvailable");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfMarkedAsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "markedAsPlayed");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfContentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentCount");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCuePointsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cuePointsCount");
      final int _cursorIndexOfShowCue = CursorUtil.getColumnIndexOrThrow(_cursor, "showCue");
      final int _cursorIndexOfListeningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningTime");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
      final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfListens = CursorUtil.getColumnIndexOrThrow(_cursor, "listens");
      final Content _result;
      // At most one Content is returned. Any later matching rows are never visited.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // Content takes its id through the constructor, so the id column is read first. Every
        // other field is then assigned through setters, one column at a time.
        _result = new Content(_tmpId);
        final String _tmpCatalogId;
        if (_cursor.isNull(_cursorIndexOfCatalogId)) {
          _tmpCatalogId = null;
        } else {
          _tmpCatalogId = _cursor.getString(_cursorIndexOfCatalogId);
        }
        _result.setCatalogId(_tmpCatalogId);
        final String _tmpCatalogType;
        if (_cursor.isNull(_cursorIndexOfCatalogType)) {
          _tmpCatalogType = null;
        } else {
          _tmpCatalogType = _cursor.getString(_cursorIndexOfCatalogType);
        }
        _result.setCatalogType(_tmpCatalogType);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        // duration is read back with getLong into a boxed Long, matching the 64-bit value the
        // insert bound. A NULL column stays null instead of becoming 0.
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        // The boolean is decoded in two steps. First the column is read as a nullable Integer,
        // then any non-zero value counts as true. Stored 1 gives true, 0 gives false, NULL gives
        // null, and an unexpected 2 would also give true.
        final Boolean _tmpIsActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        }
        if (_tmp == null) {
          _tmpIsActive = null;
        } else {
          _tmpIsActive = _tmp != 0;
        }
        _result.setIsActive(_tmpIsActive);
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _result.setPublishedAt(_tmpPublishedAt);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpCatalogTitle;
        if (_cursor.isNull(_cursorIndexOfCatalogTitle)) {
          _tmpCatalogTitle = null;
        } else {
          _tmpCatalogTitle = _cursor.getString(_cursorIndexOfCatalogTitle);
        }
        _result.setCatalogTitle(_tmpCatalogTitle);
        final Integer _tmpContentNumber;
        if (_cursor.isNull(_cursorIndexOfContentNumber)) {
          _tmpContentNumber = null;
        } else {
          _tmpContentNumber = _cursor.getInt(_cursorIndexOfContentNumber);
        }
        _result.setContentNumber(_tmpContentNumber);
        // The raw tag text is passed to Converters.tagsFromJson even when it is null. What a null
        // column turns into therefore depends on that converter, not on this code.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        _result.setTags(Converters.INSTANCE.tagsFromJson(_tmp_1));
        final String _tmpHtmlDescription;
        if (_cursor.isNull(_cursorIndexOfHtmlDescription)) {
          _tmpHtmlDescription = null;
        } else {
          _tmpHtmlDescription = _cursor.getString(_cursorIndexOfHtmlDescription);
        }
        _result.setHtmlDescription(_tmpHtmlDescription);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _result.setEntityType(_tmpEntityType);
        final Integer _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        }
        _result.setPrice(_tmpPrice);
        final Boolean _tmpIsPremium;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsPremium)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsPremium);
        }
        if (_tmp_2 == null) {
          _tmpIsPremium = null;
        } else {
          _tmpIsPremium = _tmp_2 != 0;
        }
        _result.setIsPremium(_tmpIsPremium);
        final Boolean _tmpHasPurchased;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfHasPurchased)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasPurchased);
        }
        if (_tmp_3 == null) {
          _tmpHasPurchased = null;
        } else {
          _tmpHasPurchased = _tmp_3 != 0;
        }
        _result.setHasPurchased(_tmpHasPurchased);
        final Boolean _tmpIsDownloadable;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsDownloadable)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsDownloadable);
        }
        if (_tmp_4 == null) {
          _tmpIsDownloadable = null;
        } else {
          _tmpIsDownloadable = _tmp_4 != 0;
        }
        _result.setIsDownloadable(_tmpIsDownloadable);
        final String _tmpEarlyAccessBenefits;
        if (_cursor.isNull(_cursorIndexOfEarlyAccessBenefits)) {
          _tmpEarlyAccessBenefits = null;
        } else {
          _tmpEarlyAccessBenefits = _cursor.getString(_cursorIndexOfEarlyAccessBenefits);
        }
        _result.setEarlyAccessBenefits(_tmpEarlyAccessBenefits);
        final String _tmpEarlyAccessDescription;
        if (_cursor.isNull(_cursorIndexOfEarlyAccessDescription)) {
          _tmpEarlyAccessDescription = null;
        } else {
          _tmpEarlyAccessDescription = _cursor.getString(_cursorIndexOfEarlyAccessDescription);
        }
        _result.setEarlyAccessDescription(_tmpEarlyAccessDescription);
        final String _tmpEarlyAccessFinishDate;
        if (_cursor.isNull(_cursorIndexOfEarlyAccessFinishDate)) {
          _tmpEarlyAccessFinishDate = null;
        } else {
          _tmpEarlyAccessFinishDate = _cursor.getString(_cursorIndexOfEarlyAccessFinishDate);
        }
        _result.setEarlyAccessFinishDate(_tmpEarlyAccessFinishDate);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _result.setVideoUrl(_tmpVideoUrl);
        final Long _tmpDownloadTime;
        if (_cursor.isNull(_cursorIndexOfDownloadTime)) {
          _tmpDownloadTime = null;
        } else {
          _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        }
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpEntitySubType;
        if (_cursor.isNull(_cursorIndexOfEntitySubType)) {
          _tmpEntitySubType = null;
        } else {
          _tmpEntitySubType = _cursor.getString(_cursorIndexOfEntitySubType);
        }
        _result.setEntitySubType(_tmpEntitySubType);
        final Boolean _tmpDisplayAds;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDisplayAds)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfDisplayAds);
        }
        if (_tmp_5 == null) {
          _tmpDisplayAds = null;
        } else {
          _tmpDisplayAds = _tmp_5 != 0;
        }
        _result.setDisplayAds(_tmpDisplayAds);
        final Boolean _tmpIsVideoPremium;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsVideoPremium)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsVideoPremium);
        }
        if (_tmp_6 == null) {
          _tmpIsVideoPremium = null;
        } else {
          _tmpIsVideoPremium = _tmp_6 != 0;
        }
        _result.setIsVideoPremium(_tmpIsVideoPremium);
        final Boolean _tmpShowVideo;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfShowVideo)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfShowVideo);
        }
        if (_tmp_7 == null) {
          _tmpShowVideo = null;
        } else {
          _tmpShowVideo = _tmp_7 != 0;
        }
        _result.setShowVideo(_tmpShowVideo);
        final Boolean _tmpHasVideoAccess;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfHasVideoAccess)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfHasVideoAccess);
        }
        if (_tmp_8 == null) {
          _tmpHasVideoAccess = null;
        } else {
          _tmpHasVideoAccess = _tmp_8 != 0;
        }
        _result.setHasVideoAccess(_tmpHasVideoAccess);
        final Boolean _tmpPrerollEnabled;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPrerollEnabled)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfPrerollEnabled);
        }
        if (_tmp_9 == null) {
          _tmpPrerollEnabled = null;
        } else {
          _tmpPrerollEnabled = _tmp_9 != 0;
        }
        _result.setPrerollEnabled(_tmpPrerollEnabled);
        final Boolean _tmpMidrollEnabled;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMidrollEnabled)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfMidrollEnabled);
        }
        if (_tmp_10 == null) {
          _tmpMidrollEnabled = null;
        } else {
          _tmpMidrollEnabled = _tmp_10 != 0;
        }
        _result.setMidrollEnabled(_tmpMidrollEnabled);
        final Boolean _tmpDisplayAdsEnabled;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfDisplayAdsEnabled)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfDisplayAdsEnabled);
        }
        if (_tmp_11 == null) {
          _tmpDisplayAdsEnabled = null;
        } else {
          _tmpDisplayAdsEnabled = _tmp_11 != 0;
        }
        _result.setDisplayAdsEnabled(_tmpDisplayAdsEnabled);
        final Boolean _tmpIsSubscriptionAvailable;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfIsSubscriptionAvailable)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsSubscriptionAvailable);
        }
        if (_tmp_12 == null) {
          _tmpIsSubscriptionAvailable = null;
        } else {
          _tmpIsSubscriptionAvailable = _tmp_12 != 0;
        }
        _result.setIsSubscriptionAvailable(_tmpIsSubscriptionAvailable);
        // The meta object is rebuilt from fourteen columns, including the six aggregation columns
        // that sit inside it.
        final Community _tmpMeta;
        // A Community is created only if at least one of its fourteen columns is non-NULL. For
        // example, a row with only timeElapsed = 120 still yields a Community whose other fields
        // are null. A row with all fourteen NULL yields a null meta, even if the stored entity had
        // held an empty Community.
        if (((_cursor.isNull(_cursorIndexOfEntityId) && _cursor.isNull(_cursorIndexOfTimeElapsed) && _cursor.isNull(_cursorIndexOfMarkedAsPlayed) && _cursor.isNull(_cursorIndexOfTotalDuration) && _cursor.isNull(_cursorIndexOfContentCount) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCuePointsCount) && _cursor.isNull(_cursorIndexOfShowCue) && _cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
          _tmpMeta = null;
        } else {
          final Aggregations _tmpAggregations;
          // Aggregations is decided on its own six columns. So a Community can come back with a
          // null Aggregations while its own fields are set, and the reverse is also possible.
          if (((_cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
            _tmpAggregations = null;
          } else {
            // Aggregations is built with a no-argument constructor and filled through its public
            // fields, mirroring how bind read them.
            _tmpAggregations = new Aggregations();
            if (_cursor.isNull(_cursorIndexOfListeningTime)) {
              _tmpAggregations.listeningTime = null;
            } else {
              _tmpAggregations.listeningTime = _cursor.getInt(_cursorIndexOfListeningTime);
            }
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpAggregations.comments = null;
            } else {
              _tmpAggregations.comments = _cursor.getInt(_cursorIndexOfComments);
            }
            if (_cursor.isNull(_cursorIndexOfDislikes)) {
              _tmpAggregations.dislikes = null;
            } else {
              _tmpAggregations.dislikes = _cursor.getInt(_cursorIndexOfDislikes);
            }
            if (_cursor.isNull(_cursorIndexOfFollowers)) {
              _tmpAggregations.followers = null;
            } else {
              _tmpAggregations.followers = _cursor.getInt(_cursorIndexOfFollowers);
            }
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmpAggregations.likes = null;
            } else {
              _tmpAggregations.likes = _cursor.getInt(_cursorIndexOfLikes);
            }
            if (_cursor.isNull(_cursorIndexOfListens)) {
              _tmpAggregations.listens = null;
            } else {
              _tmpAggregations.listens = _cursor.getInt(_cursorIndexOfListens);
            }
          }
          // The Community is created after its Aggregations has been decided, so the finished
          // child object can be attached last through setAggregations.
          _tmpMeta = new Community();
          final String _tmpEntityId;
          if (_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpEntityId = null;
          } else {
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
          }
          _tmpMeta.setEntityId(_tmpEntityId);
          final Long _tmpTimeElapsed;
          if (_cursor.isNull(_cursorIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = _cursor.getLong(_cursorIndexOfTimeElapsed);
          }
          _tmpMeta.setTimeElapsed(_tmpTimeElapsed);
          final Boolean _tmpMarkedAsPlayed;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfMarkedAsPlayed)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfMarkedAsPlayed);
          }
          if (_tmp_13 == null) {
            _tmpMarkedAsPlayed = null;
          } else {
            _tmpMarkedAsPlayed = _tmp_13 != 0;
          }
          _tmpMeta.setMarkedAsPlayed(_tmpMarkedAsPlayed);
          final Long _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
          }
          _tmpMeta.setTotalDuration(_tmpTotalDuration);
          final Integer _tmpContentCount;
          if (_cursor.isNull(_cursorIndexOfContentCount)) {
            _tmpContentCount = null;
          } else {
            _tmpContentCount = _cursor.getInt(_cursorIndexOfContentCount);
          }
          _tmpMeta.setContentCount(_tmpContentCount);
          final Integer _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          _tmpMeta.setState(_tmpState);
          final Integer _tmpCuePointsCount;
          if (_cursor.isNull(_cursorIndexOfCuePointsCount)) {
            _tmpCuePointsCount = null;
          } else {
            _tmpCuePointsCount = _cursor.getInt(_cursorIndexOfCuePointsCount);
          }
          _tmpMeta.setCuePointsCount(_tmpCuePointsCount);
          final Boolean _tmpShowCue;
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfShowCue)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfShowCue);
          }
          if (_tmp_14 == null) {
            _tmpShowCue = null;
          } else {
            _tmpShowCue = _tmp_14 != 0;
          }
          _tmpMeta.setShowCue(_tmpShowCue);
          _tmpMeta.setAggregations(_tmpAggregations);
        }
        // The meta is attached even when it is null, so the returned Content has an explicit null
        // meta.
        _result.setMeta(_tmpMeta);
      } else {
        // An empty result, including a null pId, gives a null Content instead of an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released. Both happen even if mapping
      // a column threw, so neither the cursor nor the pooled slot leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the stored Content of the given user for each id in pId that has a row, newest
   * downloadTime first. Ids without a row are skipped, so the list can be shorter than pId and
   * does not follow its order.
   */
  @Override
  public List<Content> getDownloadedContents(final List<String> pId, final String pUserId) {
    // The SQL is built at run time because the IN clause needs one placeholder per requested id,
    // and that number is only known from pId.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The inner query filters and sorts, and the outer SELECT names 50 columns in a fixed order.
    // userId and contentId are left out because Content has no fields for them. That fixed order
    // is what lets the cursor indexes below be plain constants. The outer query adds no ORDER BY
    // of its own.
    _stringBuilder.append("SELECT `catalogId`, `catalogType`, `createdAt`, `description`, `duration`, `id`, `image`, `isActive`, `publishedAt`, `title`, `type`, `source`, `url`, `catalogTitle`, `contentNumber`, `tags`, `htmlDescription`, `entityType`, `price`, `isPremium`, `hasPurchased`, `isDownloadable`, `earlyAccessBenefits`, `earlyAccessDescription`, `earlyAccessFinishDate`, `videoUrl`, `downloadTime`, `entitySubType`, `displayAds`, `isVideoPremium`, `showVideo`, `hasVideoAccess`, `prerollEnabled`, `midrollEnabled`, `displayAdsEnabled`, `isSubscriptionAvailable`, `entityId`, `timeElapsed`, `markedAsPlayed`, `totalDuration`, `contentCount`, `state`, `cuePointsCount`, `showCue`, `listeningTime`, `comments`, `dislikes`, `followers`, `likes`, `listens` FROM (SELECT * FROM downloads WHERE userId = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND contentId IN (");
    // pId must not be null, since size() is called on it directly. An empty list produces "IN ()",
    // which SQLite accepts as an always-false test, so an empty result list comes back.
    final int _inputSize = pId.size();
    // appendPlaceholders writes one "?" per id, separated by commas. With three ids the clause
    // becomes "contentId IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by downloadTime DESC)");
    final String _sql = _stringBuilder.toString();
    // One slot for the user id plus one per content id. For three ids that is 4, with pUserId in
    // slot 1 and the ids in slots 2, 3 and 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null pUserId binds NULL. Since "userId = NULL" never matches, the query then returns an
    // empty list.
    if (pUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pUserId);
    }
    // The content ids start right after the user id. The loop moves forward one slot per list
    // element, in the list's own order.
    _argIndex = 2;
    for (String _item : pId) {
      // A null element binds NULL to its slot. That slot matches no row, but the other ids still
      // work.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fixed positions, from 0 to 49, that follow the outer SELECT list exactly. Reordering or
      // adding a column in that SQL string without changing these constants would read every later
      // field from the wrong column, and nothing would throw.
      final int _cursorIndexOfCatalogId = 0;
      final int _cursorIndexOfCatalogType = 1;
      final int _cursorIndexOfCreatedAt = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfDuration = 4;
      final int _cursorIndexOfId = 5;
      final int _cursorIndexOfImage = 6;
      final int _cursorIndexOfIsActive = 7;
      final int _cursorIndexOfPublishedAt = 8;
      final int _cursorIndexOfTitle = 9;
      final int _cursorIndexOfType = 10;
      final int _cursorIndexOfSource = 11;
      final int _cursorIndexOfUrl = 12;
      final int _cursorIndexOfCatalogTitle = 13;
      final int _cursorIndexOfContentNumber = 14;
      final int _cursorIndexOfTags = 15;
      final int _cursorIndexOfHtmlDescription = 16;
      final int _cursorIndexOfEntityType = 17;
      final int _cursorIndexOfPrice = 18;
      final int _cursorIndexOfIsPremium = 19;
      final int _cursorIndexOfHasPurchased = 20;
      final int _cursorIndexOfIsDownloadable = 21;
      final int _cursorIndexOfEarlyAccessBenefits = 22;
      final int _cursorIndexOfEarlyAccessDescription = 23;
      final int _cursorIndexOfEarlyAccessFinishDate = 24;
      final int _cursorIndexOfVideoUrl = 25;
      final int _cursorIndexOfDownloadTime = 26;
      final int _cursorIndexOfEntitySubType = 27;
      final int _cursorIndexOfDisplayAds = 28;
      final int _cursorIndexOfIsVideoPremium = 29;
      final int _cursorIndexOfShowVideo = 30;
      final int _cursorIndexOfHasVideoAccess = 31;
      final int _cursorIndexOfPrerollEnabled = 32;
      final int _cursorIndexOfMidrollEnabled = 33;
      final int _cursorIndexOfDisplayAdsEnabled = 34;
      final int _cursorIndexOfIsSubscriptionAvailable = 35;
      final int _cursorIndexOfEntityId = 36;
      final int _cursorIndexOfTimeElapsed = 37;
      final int _cursorIndexOfMarkedAsPlayed = 38;
      final int _cursorIndexOfTotalDuration = 39;
      final int _cursorIndexOfContentCount = 40;
      final int _cursorIndexOfState = 41;
      final int _cursorIndexOfCuePointsCount = 42;
      final int _cursorIndexOfShowCue = 43;
      final int _cursorIndexOfListeningTime = 44;
      final int _cursorIndexOfComments = 45;
      final int _cursorIndexOfDislikes = 46;
      final int _cursorIndexOfFollowers = 47;
      final int _cursorIndexOfLikes = 48;
      final int _cursorIndexOfListens = 49;
      // The list is presized from the row count, so adding the mapped items never forces the
      // backing array to grow.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      // Each row maps to its own new Content and is added in cursor order. No rows leave the loop
      // unentered and the list empty.
      while(_cursor.moveToNext()) {
        final Content _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // Same construction order as in getContentById: id through the constructor, then the
        // remaining fields through setters.
        _item_1 = new Content(_tmpId);
        final String _tmpCatalogId;
        if (_cursor.isNull(_cursorIndexOfCatalogId)) {
          _tmpCatalogId = null;
        } else {
          _tmpCatalogId = _cursor.getString(_cursorIndexOfCatalogId);
        }
        _item_1.setCatalogId(_tmpCatalogId);
        final String _tmpCatalogType;
        if (_cursor.isNull(_cursorIndexOfCatalogType)) {
          _tmpCatalogType = null;
        } else {
          _tmpCatalogType = _cursor.getString(_cursorIndexOfCatalogType);
        }
        _item_1.setCatalogType(_tmpCatalogType);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item_1.setCreatedAt(_tmpCreatedAt);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _item_1.setDuration(_tmpDuration);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item_1.setImage(_tmpImage);
        final Boolean _tmpIsActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        }
        if (_tmp == null) {
          _tmpIsActive = null;
        } else {
          _tmpIsActive = _tmp != 0;
        }
        _item_1.setIsActive(_tmpIsActive);
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _item_1.setPublishedAt(_tmpPublishedAt);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item_1.setType(_tmpType);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _item_1.setSource(_tmpSource);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item_1.setUrl(_tmpUrl);
        final String _tmpCatalogTitle;
        if (_cursor.isNull(_cursorIndexOfCatalogTitle)) {
          _tmpCatalogTitle = null;
        } else {
          _tmpCatalogTitle = _cursor.getString(_cursorIndexOfCatalogTitle);
        }
        _item_1.setCatalogTitle(_tmpCatalogTitle);
        final Integer _tmpContentNumber;
        if (_cursor.isNull(_cursorIndexOfContentNumber)) {
          _tmpContentNumber = null;
        } else {
          _tmpContentNumber = _cursor.getInt(_cursorIndexOfContentNumber);
        }
        _item_1.setContentNumber(_tmpContentNumber);
        // The tags column is again decoded by the shared Converters instance, with the same null
        // handling as in getContentById.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        _item_1.setTags(Converters.INSTANCE.tagsFromJson(_tmp_1));
        final String _tmpHtmlDescription;
        if (_cursor.isNull(_cursorIndexOfHtmlDescription)) {
          _tmpHtmlDescription = null;
        } else {
          _tmpHtmlDescription = _cursor.getString(_cursorIndexOfHtmlDescription);
        }
        _item_1.setHtmlDescription(_tmpHtmlDescription);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item_1.setEntityType(_tmpEntityType);
        final Integer _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        }
        _item_1.setPrice(_tmpPrice);
        final Boolean _tmpIsPremium;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsPremium)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsPremium);
        }
        if (_tmp_2 == null) {
          _tmpIsPremium = null;
        } else {
          _tmpIsPremium = _tmp_2 != 0;
        }
        _item_1.setIsPremium(_tmpIsPremium);
        final Boolean _tmpHasPurchased;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfHasPurchased)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasPurchased);
        }
        if (_tmp_3 == null) {
          _tmpHasPurchased = null;
        } else {
          _tmpHasPurchased = _tmp_3 != 0;
        }
        _item_1.setHasPurchased(_tmpHasPurchased);
        final Boolean _tmpIsDownloadable;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsDownloadable)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsDownloadable);
        }
        if (_tmp_4 == null) {
          _tmpIsDownloadable = null;
        } else {
          _tmpIsDownloadable = _tmp_4 != 0;
        }
        _item_1.setIsDownloadable(_tmpIsDownloadable);
        final String _tmpEarlyAccessBenefits;
        if (_cursor.isNull(_cursorIndexOfEarlyAccessBenefits)) {
          _tmpEarlyAccessBenefits = null;
        } else {
          _tmpEarlyAccessBenefits = _cursor.getString(_cursorIndexOfEarlyAccessBenefits);
        }
        _item_1.setEarlyAccessBenefits(_tmpEarlyAccessBenefits);
        final String _tmpEarlyAccessDescription;
        if (_cursor.isNull(_cursorIndexOfEarlyAccessDescription)) {
          _tmpEarlyAccessDescription = null;
        } else {
          _tmpEarlyAccessDescription = _cursor.getString(_cursorIndexOfEarlyAccessDescription);
        }
        _item_1.setEarlyAccessDescription(_tmpEarlyAccessDescription);
        final String _tmpEarlyAccessFinishDate;
        if (_cursor.isNull(_cursorIndexOfEarlyAccessFinishDate)) {
          _tmpEarlyAccessFinishDate = null;
        } else {
          _tmpEarlyAccessFinishDate = _cursor.getString(_cursorIndexOfEarlyAccessFinishDate);
        }
        _item_1.setEarlyAccessFinishDate(_tmpEarlyAccessFinishDate);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _item_1.setVideoUrl(_tmpVideoUrl);
        final Long _tmpDownloadTime;
        if (_cursor.isNull(_cursorIndexOfDownloadTime)) {
          _tmpDownloadTime = null;
        } else {
          _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        }
        _item_1.setDownloadTime(_tmpDownloadTime);
        final String _tmpEntitySubType;
        if (_cursor.isNull(_cursorIndexOfEntitySubType)) {
          _tmpEntitySubType = null;
        } else {
          _tmpEntitySubType = _cursor.getString(_cursorIndexOfEntitySubType);
        }
        _item_1.setEntitySubType(_tmpEntitySubType);
        final Boolean _tmpDisplayAds;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDisplayAds)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfDisplayAds);
        }
        if (_tmp_5 == null) {
          _tmpDisplayAds = null;
        } else {
          _tmpDisplayAds = _tmp_5 != 0;
        }
        _item_1.setDisplayAds(_tmpDisplayAds);
        final Boolean _tmpIsVideoPremium;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsVideoPremium)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsVideoPremium);
        }
        if (_tmp_6 == null) {
          _tmpIsVideoPremium = null;
        } else {
          _tmpIsVideoPremium = _tmp_6 != 0;
        }
        _item_1.setIsVideoPremium(_tmpIsVideoPremium);
        final Boolean _tmpShowVideo;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfShowVideo)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfShowVideo);
        }
        if (_tmp_7 == null) {
          _tmpShowVideo = null;
        } else {
          _tmpShowVideo = _tmp_7 != 0;
        }
        _item_1.setShowVideo(_tmpShowVideo);
        final Boolean _tmpHasVideoAccess;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfHasVideoAccess)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfHasVideoAccess);
        }
        if (_tmp_8 == null) {
          _tmpHasVideoAccess = null;
        } else {
          _tmpHasVideoAccess = _tmp_8 != 0;
        }
        _item_1.setHasVideoAccess(_tmpHasVideoAccess);
        final Boolean _tmpPrerollEnabled;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPrerollEnabled)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfPrerollEnabled);
        }
        if (_tmp_9 == null) {
          _tmpPrerollEnabled = null;
        } else {
          _tmpPrerollEnabled = _tmp_9 != 0;
        }
        _item_1.setPrerollEnabled(_tmpPrerollEnabled);
        final Boolean _tmpMidrollEnabled;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMidrollEnabled)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfMidrollEnabled);
        }
        if (_tmp_10 == null) {
          _tmpMidrollEnabled = null;
        } else {
          _tmpMidrollEnabled = _tmp_10 != 0;
        }
        _item_1.setMidrollEnabled(_tmpMidrollEnabled);
        final Boolean _tmpDisplayAdsEnabled;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfDisplayAdsEnabled)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfDisplayAdsEnabled);
        }
        if (_tmp_11 == null) {
          _tmpDisplayAdsEnabled = null;
        } else {
          _tmpDisplayAdsEnabled = _tmp_11 != 0;
        }
        _item_1.setDisplayAdsEnabled(_tmpDisplayAdsEnabled);
        final Boolean _tmpIsSubscriptionAvailable;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfIsSubscriptionAvailable)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsSubscriptionAvailable);
        }
        if (_tmp_12 == null) {
          _tmpIsSubscriptionAvailable = null;
        } else {
          _tmpIsSubscriptionAvailable = _tmp_12 != 0;
        }
        _item_1.setIsSubscriptionAvailable(_tmpIsSubscriptionAvailable);
        final Community _tmpMeta;
        // Same all-NULL rule as in getContentById. A row whose fourteen meta and aggregation
        // columns are all NULL gives this Content a null meta.
        if (((_cursor.isNull(_cursorIndexOfEntityId) && _cursor.isNull(_cursorIndexOfTimeElapsed) && _cursor.isNull(_cursorIndexOfMarkedAsPlayed) && _cursor.isNull(_cursorIndexOfTotalDuration) && _cursor.isNull(_cursorIndexOfContentCount) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCuePointsCount) && _cursor.isNull(_cursorIndexOfShowCue) && _cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
          _tmpMeta = null;
        } else {
          final Aggregations _tmpAggregations;
          // The six counters decide alone whether an Aggregations object exists. One non-NULL
          // counter, such as likes = 3, is enough to create it, and the other five stay null.
          if (((_cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
            _tmpAggregations = null;
          } else {
            _tmpAggregations = new Aggregations();
            if (_cursor.isNull(_cursorIndexOfListeningTime)) {
              _tmpAggregations.listeningTime = null;
            } else {
              _tmpAggregations.listeningTime = _cursor.getInt(_cursorIndexOfListeningTime);
            }
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpAggregations.comments = null;
            } else {
              _tmpAggregations.comments = _cursor.getInt(_cursorIndexOfComments);
            }
            if (_cursor.isNull(_cursorIndexOfDislikes)) {
              _tmpAggregations.dislikes = null;
            } else {
              _tmpAggregations.dislikes = _cursor.getInt(_cursorIndexOfDislikes);
            }
            if (_cursor.isNull(_cursorIndexOfFollowers)) {
              _tmpAggregations.followers = null;
            } else {
              _tmpAggregations.followers = _cursor.getInt(_cursorIndexOfFollowers);
            }
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmpAggregations.likes = null;
            } else {
              _tmpAggregations.likes = _cursor.getInt(_cursorIndexOfLikes);
            }
            if (_cursor.isNull(_cursorIndexOfListens)) {
              _tmpAggregations.listens = null;
            } else {
              _tmpAggregations.listens = _cursor.getInt(_cursorIndexOfListens);
            }
          }
          _tmpMeta = new Community();
          final String _tmpEntityId;
          if (_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpEntityId = null;
          } else {
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
          }
          _tmpMeta.setEntityId(_tmpEntityId);
          final Long _tmpTimeElapsed;
          if (_cursor.isNull(_cursorIndexOfTimeElapsed)) {
            _tmpTimeElapsed = null;
          } else {
            _tmpTimeElapsed = _cursor.getLong(_cursorIndexOfTimeElapsed);
          }
          _tmpMeta.setTimeElapsed(_tmpTimeElapsed);
          final Boolean _tmpMarkedAsPlayed;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfMarkedAsPlayed)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfMarkedAsPlayed);
          }
          if (_tmp_13 == null) {
            _tmpMarkedAsPlayed = null;
          } else {
            _tmpMarkedAsPlayed = _tmp_13 != 0;
          }
          _tmpMeta.setMarkedAsPlayed(_tmpMarkedAsPlayed);
          final Long _tmpTotalDuration;
          if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
            _tmpTotalDuration = null;
          } else {
            _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
          }
          _tmpMeta.setTotalDuration(_tmpTotalDuration);
          final Integer _tmpContentCount;
          if (_cursor.isNull(_cursorIndexOfContentCount)) {
            _tmpContentCount = null;
          } else {
            _tmpContentCount = _cursor.getInt(_cursorIndexOfContentCount);
          }
          _tmpMeta.setContentCount(_tmpContentCount);
          final Integer _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getInt(_cursorIndexOfState);
          }
          _tmpMeta.setState(_tmpState);
          final Integer _tmpCuePointsCount;
          if (_cursor.isNull(_cursorIndexOfCuePointsCount)) {
            _tmpCuePointsCount = null;
          } else {
            _tmpCuePointsCount = _cursor.getInt(_cursorIndexOfCuePointsCount);
          }
          _tmpMeta.setCuePointsCount(_tmpCuePointsCount);
          final Boolean _tmpShowCue;
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfShowCue)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfShowCue);
          }
          if (_tmp_14 == null) {
            _tmpShowCue = null;
          } else {
            _tmpShowCue = _tmp_14 != 0;
          }
          _tmpMeta.setShowCue(_tmpShowCue);
          _tmpMeta.setAggregations(_tmpAggregations);
        }
        _item_1.setMeta(_tmpMeta);
        // The row is added only after its meta is attached, so every element in the list is
        // complete.
        _result.add(_item_1);
      }
      // The list is never null. It holds zero or more items in the order the cursor produced them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the download row identified by the entity's userId and contentId. The affected-row
   * count from handle is not returned, so a caller cannot tell whether any row was actually
   * removed.
   */
  @Override
  public void deleteDownload(final Downloads podcastDownload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE inside the open transaction. An exception skips
      // setTransactionSuccessful, and the delete is rolled back.
      __deletionAdapterOfDownloads.handle(podcastDownload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the full Downloads record for one user and one content id, or null when there is none.
   * A caller can treat a non-null result as "downloaded".
   */
  @Override
  public Downloads isDownloaded(final String pContentId, final String pUserId) {
    // Both columns must match. A null for either argument binds NULL and can never match, so the
    // method returns null.
    final String _sql = "SELECT * FROM downloads WHERE contentId = (?) AND userId = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pContentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pContentId);
    }
    _argIndex = 2;
    if (pUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Unlike getContentById, this query also resolves userId and contentId, because they rebuild
      // the Downloads wrapper itself.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfCatalogId = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogId");
      final int _cursorIndexOfCatalogType = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogType");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCatalogTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "catalogTitle");
      final int _cursorIndexOfContentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contentNumber");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfHtmlDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlDescription");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isPremium");
      final int _cursorIndexOfHasPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPurchased");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
      final int _cursorIndexOfEarlyAccessBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "earlyAccessBenefits");
      final int _cursorIndexOfEarlyAccessDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "earlyAccessDescription");
      final int _cursorIndexOfEarlyAccessFinishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "earlyAccessFinishDate");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfEntitySubType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitySubType");
      final int _cursorIndexOfDisplayAds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAds");
      final int _cursorIndexOfIsVideoPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideoPremium");
      final int _cursorIndexOfShowVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "showVideo");
      final int _cursorIndexOfHasVideoAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVideoAccess");
      final int _cursorIndexOfPrerollEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "prerollEnabled");
      final int _cursorIndexOfMidrollEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "midrollEnabled");
      final int _cursorIndexOfDisplayAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAdsEnabled");
      final int _cursorIndexOfIsSubscriptionAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionAvailable");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfMarkedAsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "markedAsPlayed");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfContentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentCount");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCuePointsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cuePointsCount");
      final int _cursorIndexOfShowCue = CursorUtil.getColumnIndexOrThrow(_cursor, "showCue");
      final int _cursorIndexOfListeningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningTime");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
      final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfListens = CursorUtil.getColumnIndexOrThrow(_cursor, "listens");
      final Downloads _result;
      // Only the first matching row is mapped. Any further rows with the same pair are ignored.
      if(_cursor.moveToFirst()) {
        // userId and contentId are read unconditionally, so they survive even when all the Content
        // columns are NULL.
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        // This read keeps one more level of nesting than the others: Downloads holds Content,
        // which holds Community, which holds Aggregations.
        final Content _tmpContent;
        // The Content is null only when all fifty of its columns are NULL, which is how bind
        // stored a null Content. A row whose Content was present but had every field null also
        // reads back as a null Content here.
        if (((_cursor.isNull(_cursorIndexOfCatalogId) && _cursor.isNull(_cursorIndexOfCatalogType) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfCatalogTitle) && _cursor.isNull(_cursorIndexOfContentNumber) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfHtmlDescription) && _cursor.isNull(_cursorIndexOfEntityType) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfIsPremium) && _cursor.isNull(_cursorIndexOfHasPurchased) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfEarlyAccessBenefits) && _cursor.isNull(_cursorIndexOfEarlyAccessDescription) && _cursor.isNull(_cursorIndexOfEarlyAccessFinishDate) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfDownloadTime) && _cursor.isNull(_cursorIndexOfEntitySubType) && _cursor.isNull(_cursorIndexOfDisplayAds) && _cursor.isNull(_cursorIndexOfIsVideoPremium) && _cursor.isNull(_cursorIndexOfShowVideo) && _cursor.isNull(_cursorIndexOfHasVideoAccess) && _cursor.isNull(_cursorIndexOfPrerollEnabled) && _cursor.isNull(_cursorIndexOfMidrollEnabled) && _cursor.isNull(_cursorIndexOfDisplayAdsEnabled) && _cursor.isNull(_cursorIndexOfIsSubscriptionAvailable) && _cursor.isNull(_cursorIndexOfEntityId) && _cursor.isNull(_cursorIndexOfTimeElapsed) && _cursor.isNull(_cursorIndexOfMarkedAsPlayed) && _cursor.isNull(_cursorIndexOfTotalDuration) && _cursor.isNull(_cursorIndexOfContentCount) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCuePointsCount) && _cursor.isNull(_cursorIndexOfShowCue) && _cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
          _tmpContent = null;
        } else {
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          // Same as the other reads: the id goes through the constructor, and the remaining
          // columns are applied with setters afterwards.
          _tmpContent = new Content(_tmpId);
          final String _tmpCatalogId;
          if (_cursor.isNull(_cursorIndexOfCatalogId)) {
            _tmpCatalogId = null;
          } else {
            _tmpCatalogId = _cursor.getString(_cursorIndexOfCatalogId);
          }
          _tmpContent.setCatalogId(_tmpCatalogId);
          final String _tmpCatalogType;
          if (_cursor.isNull(_cursorIndexOfCatalogType)) {
            _tmpCatalogType = null;
          } else {
            _tmpCatalogType = _cursor.getString(_cursorIndexOfCatalogType);
          }
          _tmpContent.setCatalogType(_tmpCatalogType);
          final String _tmpCreatedAt;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          _tmpContent.setCreatedAt(_tmpCreatedAt);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpContent.setDescription(_tmpDescription);
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          _tmpContent.setDuration(_tmpDuration);
          final String _tmpImage;
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
          }
          _tmpContent.setImage(_tmpImage);
          final Boolean _tmpIsActive;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfIsActive)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
          }
          if (_tmp == null) {
            _tmpIsActive = null;
          } else {
            _tmpIsActive = _tmp != 0;
          }
          _tmpContent.setIsActive(_tmpIsActive);
          final String _tmpPublishedAt;
          if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
            _tmpPublishedAt = null;
          } else {
            _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
          }
          _tmpContent.setPublishedAt(_tmpPublishedAt);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _tmpContent.setTitle(_tmpTitle);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _tmpContent.setType(_tmpType);
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          _tmpContent.setSource(_tmpSource);
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          _tmpContent.setUrl(_tmpUrl);
          final String _tmpCatalogTitle;
          if (_cursor.isNull(_cursorIndexOfCatalogTitle)) {
            _tmpCatalogTitle = null;
          } else {
            _tmpCatalogTitle = _cursor.getString(_cursorIndexOfCatalogTitle);
          }
          _tmpContent.setCatalogTitle(_tmpCatalogTitle);
          final Integer _tmpContentNumber;
          if (_cursor.isNull(_cursorIndexOfContentNumber)) {
            _tmpContentNumber = null;
          } else {
            _tmpContentNumber = _cursor.getInt(_cursorIndexOfContentNumber);
          }
          _tmpContent.setContentNumber(_tmpContentNumber);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
          }
          _tmpContent.setTags(Converters.INSTANCE.tagsFromJson(_tmp_1));
          final String _tmpHtmlDescription;
          if (_cursor.isNull(_cursorIndexOfHtmlDescription)) {
            _tmpHtmlDescription = null;
          } else {
            _tmpHtmlDescription = _cursor.getString(_cursorIndexOfHtmlDescription);
          }
          _tmpContent.setHtmlDescription(_tmpHtmlDescription);
          final String _tmpEntityType;
          if (_cursor.isNull(_cursorIndexOfEntityType)) {
            _tmpEntityType = null;
          } else {
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
          }
          _tmpContent.setEntityType(_tmpEntityType);
          final Integer _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
          }
          _tmpContent.setPrice(_tmpPrice);
          final Boolean _tmpIsPremium;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIsPremium)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPremium);
          }
          if (_tmp_2 == null) {
            _tmpIsPremium = null;
          } else {
            _tmpIsPremium = _tmp_2 != 0;
          }
          _tmpContent.setIsPremium(_tmpIsPremium);
          final Boolean _tmpHasPurchased;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfHasPurchased)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPurchased);
          }
          if (_tmp_3 == null) {
            _tmpHasPurchased = null;
          } else {
            _tmpHasPurchased = _tmp_3 != 0;
          }
          _tmpContent.setHasPurchased(_tmpHasPurchased);
          final Boolean _tmpIsDownloadable;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfIsDownloadable)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDownloadable);
          }
          if (_tmp_4 == null) {
            _tmpIsDownloadable = null;
          } else {
            _tmpIsDownloadable = _tmp_4 != 0;
          }
          _tmpContent.setIsDownloadable(_tmpIsDownloadable);
          final String _tmpEarlyAccessBenefits;
          if (_cursor.isNull(_cursorIndexOfEarlyAccessBenefits)) {
            _tmpEarlyAccessBenefits = null;
          } else {
            _tmpEarlyAccessBenefits = _cursor.getString(_cursorIndexOfEarlyAccessBenefits);
          }
          _tmpContent.setEarlyAccessBenefits(_tmpEarlyAccessBenefits);
          final String _tmpEarlyAccessDescription;
          if (_cursor.isNull(_cursorIndexOfEarlyAccessDescription)) {
            _tmpEarlyAccessDescription = null;
          } else {
            _tmpEarlyAccessDescription = _cursor.getString(_cursorIndexOfEarlyAccessDescription);
          }
          _tmpContent.setEarlyAccessDescription(_tmpEarlyAccessDescription);
          final String _tmpEarlyAccessFinishDate;
          if (_cursor.isNull(_cursorIndexOfEarlyAccessFinishDate)) {
            _tmpEarlyAccessFinishDate = null;
          } else {
            _tmpEarlyAccessFinishDate = _cursor.getString(_cursorIndexOfEarlyAccessFinishDate);
          }
          _tmpContent.setEarlyAccessFinishDate(_tmpEarlyAccessFinishDate);
          final String _tmpVideoUrl;
          if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
          }
          _tmpContent.setVideoUrl(_tmpVideoUrl);
          final Long _tmpDownloadTime;
          if (_cursor.isNull(_cursorIndexOfDownloadTime)) {
            _tmpDownloadTime = null;
          } else {
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
          }
          _tmpContent.setDownloadTime(_tmpDownloadTime);
          final String _tmpEntitySubType;
          if (_cursor.isNull(_cursorIndexOfEntitySubType)) {
            _tmpEntitySubType = null;
          } else {
            _tmpEntitySubType = _cursor.getString(_cursorIndexOfEntitySubType);
          }
          _tmpContent.setEntitySubType(_tmpEntitySubType);
          final Boolean _tmpDisplayAds;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfDisplayAds)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfDisplayAds);
          }
          if (_tmp_5 == null) {
            _tmpDisplayAds = null;
          } else {
            _tmpDisplayAds = _tmp_5 != 0;
          }
          _tmpContent.setDisplayAds(_tmpDisplayAds);
          final Boolean _tmpIsVideoPremium;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfIsVideoPremium)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsVideoPremium);
          }
          if (_tmp_6 == null) {
            _tmpIsVideoPremium = null;
          } else {
            _tmpIsVideoPremium = _tmp_6 != 0;
          }
          _tmpContent.setIsVideoPremium(_tmpIsVideoPremium);
          final Boolean _tmpShowVideo;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfShowVideo)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfShowVideo);
          }
          if (_tmp_7 == null) {
            _tmpShowVideo = null;
          } else {
            _tmpShowVideo = _tmp_7 != 0;
          }
          _tmpContent.setShowVideo(_tmpShowVideo);
          final Boolean _tmpHasVideoAccess;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfHasVideoAccess)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasVideoAccess);
          }
          if (_tmp_8 == null) {
            _tmpHasVideoAccess = null;
          } else {
            _tmpHasVideoAccess = _tmp_8 != 0;
          }
          _tmpContent.setHasVideoAccess(_tmpHasVideoAccess);
          final Boolean _tmpPrerollEnabled;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfPrerollEnabled)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfPrerollEnabled);
          }
          if (_tmp_9 == null) {
            _tmpPrerollEnabled = null;
          } else {
            _tmpPrerollEnabled = _tmp_9 != 0;
          }
          _tmpContent.setPrerollEnabled(_tmpPrerollEnabled);
          final Boolean _tmpMidrollEnabled;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfMidrollEnabled)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfMidrollEnabled);
          }
          if (_tmp_10 == null) {
            _tmpMidrollEnabled = null;
          } else {
            _tmpMidrollEnabled = _tmp_10 != 0;
          }
          _tmpContent.setMidrollEnabled(_tmpMidrollEnabled);
          final Boolean _tmpDisplayAdsEnabled;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfDisplayAdsEnabled)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfDisplayAdsEnabled);
          }
          if (_tmp_11 == null) {
            _tmpDisplayAdsEnabled = null;
          } else {
            _tmpDisplayAdsEnabled = _tmp_11 != 0;
          }
          _tmpContent.setDisplayAdsEnabled(_tmpDisplayAdsEnabled);
          final Boolean _tmpIsSubscriptionAvailable;
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfIsSubscriptionAvailable)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsSubscriptionAvailable);
          }
          if (_tmp_12 == null) {
            _tmpIsSubscriptionAvailable = null;
          } else {
            _tmpIsSubscriptionAvailable = _tmp_12 != 0;
          }
          _tmpContent.setIsSubscriptionAvailable(_tmpIsSubscriptionAvailable);
          final Community _tmpMeta;
          // The same fourteen-column check as in the other reads decides whether this Content
          // carries a meta.
          if (((_cursor.isNull(_cursorIndexOfEntityId) && _cursor.isNull(_cursorIndexOfTimeElapsed) && _cursor.isNull(_cursorIndexOfMarkedAsPlayed) && _cursor.isNull(_cursorIndexOfTotalDuration) && _cursor.isNull(_cursorIndexOfContentCount) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCuePointsCount) && _cursor.isNull(_cursorIndexOfShowCue) && _cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
            _tmpMeta = null;
          } else {
            final Aggregations _tmpAggregations;
            // An Aggregations object is created only when at least one of the six counter columns
            // is non-NULL.
            if (((_cursor.isNull(_cursorIndexOfListeningTime) && _cursor.isNull(_cursorIndexOfComments) && _cursor.isNull(_cursorIndexOfDislikes) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfListens)))) {
              _tmpAggregations = null;
            } else {
              _tmpAggregations = new Aggregations();
              if (_cursor.isNull(_cursorIndexOfListeningTime)) {
                _tmpAggregations.listeningTime = null;
              } else {
                _tmpAggregations.listeningTime = _cursor.getInt(_cursorIndexOfListeningTime);
              }
              if (_cursor.isNull(_cursorIndexOfComments)) {
                _tmpAggregations.comments = null;
              } else {
                _tmpAggregations.comments = _cursor.getInt(_cursorIndexOfComments);
              }
              if (_cursor.isNull(_cursorIndexOfDislikes)) {
                _tmpAggregations.dislikes = null;
              } else {
                _tmpAggregations.dislikes = _cursor.getInt(_cursorIndexOfDislikes);
              }
              if (_cursor.isNull(_cursorIndexOfFollowers)) {
                _tmpAggregations.followers = null;
              } else {
                _tmpAggregations.followers = _cursor.getInt(_cursorIndexOfFollowers);
              }
              if (_cursor.isNull(_cursorIndexOfLikes)) {
                _tmpAggregations.likes = null;
              } else {
                _tmpAggregations.likes = _cursor.getInt(_cursorIndexOfLikes);
              }
              if (_cursor.isNull(_cursorIndexOfListens)) {
                _tmpAggregations.listens = null;
              } else {
                _tmpAggregations.listens = _cursor.getInt(_cursorIndexOfListens);
              }
            }
            _tmpMeta = new Community();
            final String _tmpEntityId;
            if (_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpEntityId = null;
            } else {
              _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            }
            _tmpMeta.setEntityId(_tmpEntityId);
            final Long _tmpTimeElapsed;
            if (_cursor.isNull(_cursorIndexOfTimeElapsed)) {
              _tmpTimeElapsed = null;
            } else {
              _tmpTimeElapsed = _cursor.getLong(_cursorIndexOfTimeElapsed);
            }
            _tmpMeta.setTimeElapsed(_tmpTimeElapsed);
            final Boolean _tmpMarkedAsPlayed;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfMarkedAsPlayed)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfMarkedAsPlayed);
            }
            if (_tmp_13 == null) {
              _tmpMarkedAsPlayed = null;
            } else {
              _tmpMarkedAsPlayed = _tmp_13 != 0;
            }
            _tmpMeta.setMarkedAsPlayed(_tmpMarkedAsPlayed);
            final Long _tmpTotalDuration;
            if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
              _tmpTotalDuration = null;
            } else {
              _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
            }
            _tmpMeta.setTotalDuration(_tmpTotalDuration);
            final Integer _tmpContentCount;
            if (_cursor.isNull(_cursorIndexOfContentCount)) {
              _tmpContentCount = null;
            } else {
              _tmpContentCount = _cursor.getInt(_cursorIndexOfContentCount);
            }
            _tmpMeta.setContentCount(_tmpContentCount);
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            _tmpMeta.setState(_tmpState);
            final Integer _tmpCuePointsCount;
            if (_cursor.isNull(_cursorIndexOfCuePointsCount)) {
              _tmpCuePointsCount = null;
            } else {
              _tmpCuePointsCount = _cursor.getInt(_cursorIndexOfCuePointsCount);
            }
            _tmpMeta.setCuePointsCount(_tmpCuePointsCount);
            final Boolean _tmpShowCue;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfShowCue)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfShowCue);
            }
            if (_tmp_14 == null) {
              _tmpShowCue = null;
            } else {
              _tmpShowCue = _tmp_14 != 0;
            }
            _tmpMeta.setShowCue(_tmpShowCue);
            _tmpMeta.setAggregations(_tmpAggregations);
          }
          _tmpContent.setMeta(_tmpMeta);
        }
        // The wrapper is built from the two identity columns and the Content, which may be null.
        // This is the only read that returns Downloads rather than Content.
        _result = new Downloads(_tmpUserId,_tmpContentId,_tmpContent);
      } else {
        // No matching row gives null, the "not downloaded" answer for this user.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts how many stored rows carry the given content id, across all users. For example, the
   * same content downloaded by two users gives 2.
   */
  @Override
  public int countDownloads(final String pContentId) {
    // COUNT(contentId) skips rows whose contentId is NULL. A null pContentId binds NULL, matches
    // nothing, and gives a count of 0.
    final String _sql = "SELECT COUNT(contentId) FROM downloads WHERE contentId = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pContentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pContentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query without GROUP BY always returns one row, so this else branch is only a
      // fallback. It would also report 0 if the cursor came back empty.
      if(_cursor.moveToFirst()) {
        // The single count sits in column 0 of that one row.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if reading the count failed.
      _cursor.close();
      _statement.release();
    }
  }
}
