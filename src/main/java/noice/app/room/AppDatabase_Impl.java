/*
 * Backs the app's Room database with four tables: Downloads, eventpost, LocalCacheData and
 * event_activation. It provides the SQL to create and drop them, a schema check against expected
 * table descriptions, and DAO objects that are built lazily. createOpenHelper wraps a
 * RoomOpenHelper delegate in the helper factory from the DatabaseConfiguration. On open, that
 * delegate stores the database handle and starts invalidation tracking before it calls any
 * registered callbacks. The invalidation tracker and clearAllTables both work on the same four
 * table names. Each DAO getter uses the database instance itself as its lock, so all four getters
 * share one monitor.
 */
package noice.app.room;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

/**
 * AppDatabase_Impl - Room generated implementation
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DownloadsDao, created on the first downloadsDao call. It is volatile so the unlocked
  // null check in the getter sees a fully built object once another thread has published it.
  public volatile DownloadsDao _downloadsDao;

  // Cached ActivationDao, filled lazily by activationDao under the same double-checked locking as
  // the other DAO fields.
  public volatile ActivationDao _activationDao;

  // Cached EventsDao, filled lazily by eventsDao. It stays null until the first call.
  public volatile EventsDao _eventsDao;

  // Cached LocalCacheDao, filled lazily by localCacheDao. It stays null until the first call.
  public volatile LocalCacheDao _localCacheDao;

  // Builds the tracker that tells observers when rows in the listed tables change. Both maps are
  // empty, so no table is treated as shadowed and no view is mapped onto its source tables. Only
  // these four table names can be observed.
  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    // Empty because none of the tables declared here has a shadow table to map back to.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match those in createAllTables exactly. A table missing from this list
    // would never notify observers of its changes.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "Downloads", "eventpost", "LocalCacheData", "event_activation");
  }

  // Deletes every row from all four tables but keeps their structure, then compacts the file when
  // it can.
  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the deletes and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than _db, so this nests inside any transaction already
      // open on this database instead of starting a separate one.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Downloads`");
      _db.execSQL("DELETE FROM `eventpost`");
      _db.execSQL("DELETE FROM `LocalCacheData`");
      _db.execSQL("DELETE FROM `event_activation`");
      // Without this mark, endTransaction rolls back every delete, leaving all four tables as they
      // were.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, so a failed DELETE still releases it, and the deletes
      // are rolled back unless setTransactionSuccessful was reached.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletes reach the main database file
      // before the VACUUM below. The cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call ran inside an outer
      // transaction, the file is left uncompacted and the deletes commit with the outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the SQLite open helper. The schema callbacks are in the RoomOpenHelper delegate, and
  // the actual helper comes from the configuration's factory.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 23. The two strings passed after it are compared against
    // what the file holds when it is opened.
    final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      // Runs on a fresh database file. It creates all four tables and then records the schema
      // identity.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The primary key is the pair (userId, contentId), so one user can hold many rows with
        // different contentIds, but inserting the same pair twice conflicts. Apart from the two
        // key columns, every column accepts NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Downloads` (`userId` TEXT NOT NULL, `contentId` TEXT NOT NULL, `catalogId` TEXT, `catalogType` TEXT, `createdAt` TEXT, `description` TEXT, `duration` INTEGER, `id` TEXT, `image` TEXT, `isActive` INTEGER, `publishedAt` TEXT, `title` TEXT, `type` TEXT, `source` TEXT, `url` TEXT, `catalogTitle` TEXT, `contentNumber` INTEGER, `tags` TEXT, `htmlDescription` TEXT, `entityType` TEXT, `price` INTEGER, `isPremium` INTEGER, `hasPurchased` INTEGER, `isDownloadable` INTEGER, `earlyAccessBenefits` TEXT, `earlyAccessDescription` TEXT, `earlyAccessFinishDate` TEXT, `videoUrl` TEXT, `downloadTime` INTEGER, `entitySubType` TEXT, `displayAds` INTEGER, `isVideoPremium` INTEGER, `showVideo` INTEGER, `hasVideoAccess` INTEGER, `prerollEnabled` INTEGER, `midrollEnabled` INTEGER, `displayAdsEnabled` INTEGER, `isSubscriptionAvailable` INTEGER, `entityId` TEXT, `timeElapsed` INTEGER, `markedAsPlayed` INTEGER, `totalDuration` INTEGER, `contentCount` INTEGER, `state` INTEGER, `cuePointsCount` INTEGER, `showCue` INTEGER, `listeningTime` INTEGER, `comments` INTEGER, `dislikes` INTEGER, `followers` INTEGER, `likes` INTEGER, `listens` INTEGER, PRIMARY KEY(`userId`, `contentId`))");
        // id is an AUTOINCREMENT integer key, so SQLite assigns each inserted event a new id.
        // event, contentId and userId must not be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eventpost` (`event` TEXT NOT NULL, `contentId` TEXT NOT NULL, `userId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `durationPlayed` INTEGER, `entityId` TEXT, `entityType` TEXT, `entitySubType` TEXT, `pageSource` TEXT, `sessionId` TEXT, `totalDuration` INTEGER, `listeningTime` INTEGER, `createdAt` TEXT, `catalogId` TEXT)");
        // cachingConstant is the single key, so each key holds exactly one data value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalCacheData` (`cachingConstant` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cachingConstant`))");
        // userId is the key, so each user has at most one row. Every column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_activation` (`userId` TEXT NOT NULL, `d1_30_reached` INTEGER NOT NULL, `aha_reached` INTEGER NOT NULL, `habit_reached` INTEGER NOT NULL, `listenCount` INTEGER NOT NULL, `tslMin` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in a fixed row, and INSERT OR REPLACE overwrites any earlier
        // value. This string must stay equal to the first hash passed to RoomOpenHelper, or the
        // file will not be recognised as this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf78da729849d52a43ec82f5b557f674')");
      }

      // Used when a destructive migration discards the old schema. It removes the four tables and
      // then notifies callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Downloads`");
        db.execSQL("DROP TABLE IF EXISTS `eventpost`");
        db.execSQL("DROP TABLE IF EXISTS `LocalCacheData`");
        db.execSQL("DROP TABLE IF EXISTS `event_activation`");
        // Callbacks are told only after all four tables are dropped, so each
        // onDestructiveMigration sees a database without them.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDatabase.Callback _item = AppDatabase_Impl.this.mCallbacks.get(_i);
            _item.onDestructiveMigration(db);
          }
        }
      }

      // Forwards first-time creation to each registered callback in list order. With no callbacks
      // it does nothing.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDatabase.Callback _item = AppDatabase_Impl.this.mCallbacks.get(_i);
            _item.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open handle before anything else, so later code on this RoomDatabase uses
        // this connection.
        AppDatabase_Impl.this.mDatabase = db;
        // Starts invalidation tracking before user callbacks run, so any writes those callbacks
        // make can already be tracked.
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDatabase.Callback _item = AppDatabase_Impl.this.mCallbacks.get(_i);
            _item.onOpen(db);
          }
        }
      }

      // Removes any FTS sync triggers before a migration runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table as it exists in the file with the description built here. It checks
      // Downloads, eventpost, LocalCacheData and event_activation in that order and stops at the
      // first mismatch, so later tables go unchecked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity 52 equals the number of columns put below, one entry per column in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(52);
        // The Column arguments are name, type, not-null flag, position in the primary key, default
        // value and origin. userId has position 1 and contentId has position 2, matching PRIMARY
        // KEY(`userId`, `contentId`). Every other column here has false and 0: nullable and not
        // part of the key.
        _columnsDownloads.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsDownloads.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 2, null, 1));
        _columnsDownloads.put("catalogId", new TableInfo.Column("catalogId", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("catalogType", new TableInfo.Column("catalogType", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("isActive", new TableInfo.Column("isActive", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("publishedAt", new TableInfo.Column("publishedAt", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("catalogTitle", new TableInfo.Column("catalogTitle", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("contentNumber", new TableInfo.Column("contentNumber", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("htmlDescription", new TableInfo.Column("htmlDescription", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("isPremium", new TableInfo.Column("isPremium", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("hasPurchased", new TableInfo.Column("hasPurchased", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("isDownloadable", new TableInfo.Column("isDownloadable", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("earlyAccessBenefits", new TableInfo.Column("earlyAccessBenefits", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("earlyAccessDescription", new TableInfo.Column("earlyAccessDescription", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("earlyAccessFinishDate", new TableInfo.Column("earlyAccessFinishDate", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("entitySubType", new TableInfo.Column("entitySubType", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("displayAds", new TableInfo.Column("displayAds", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("isVideoPremium", new TableInfo.Column("isVideoPremium", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("showVideo", new TableInfo.Column("showVideo", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("hasVideoAccess", new TableInfo.Column("hasVideoAccess", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("prerollEnabled", new TableInfo.Column("prerollEnabled", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("midrollEnabled", new TableInfo.Column("midrollEnabled", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("displayAdsEnabled", new TableInfo.Column("displayAdsEnabled", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("isSubscriptionAvailable", new TableInfo.Column("isSubscriptionAvailable", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("entityId", new TableInfo.Column("entityId", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("timeElapsed", new TableInfo.Column("timeElapsed", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("markedAsPlayed", new TableInfo.Column("markedAsPlayed", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("contentCount", new TableInfo.Column("contentCount", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("cuePointsCount", new TableInfo.Column("cuePointsCount", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("showCue", new TableInfo.Column("showCue", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("listeningTime", new TableInfo.Column("listeningTime", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("comments", new TableInfo.Column("comments", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("dislikes", new TableInfo.Column("dislikes", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("followers", new TableInfo.Column("followers", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("likes", new TableInfo.Column("likes", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("listens", new TableInfo.Column("listens", "INTEGER", false, 0, null, 1));
        // No foreign keys or indices are expected. A file that has any on this table therefore
        // fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("Downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        // Reads the live column, key and index layout of Downloads from the open database for
        // comparison.
        final TableInfo _existingDownloads = TableInfo.read(db, "Downloads");
        // Any difference in a column's name, type, nullability or key position fails this check,
        // including extra or missing columns.
        if (! _infoDownloads.equals(_existingDownloads)) {
          // The message names the table and the entity class and prints the expected and found
          // layouts, so the mismatched column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "Downloads(noice.app.room.Downloads).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        // Holds the 14 columns of eventpost. Only id is in the primary key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsEventpost = new HashMap<String, TableInfo.Column>(14);
        _columnsEventpost.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, 1));
        _columnsEventpost.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 0, null, 1));
        _columnsEventpost.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        // The key flag and position 1 match the INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL column
        // in the CREATE statement.
        _columnsEventpost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEventpost.put("durationPlayed", new TableInfo.Column("durationPlayed", "INTEGER", false, 0, null, 1));
        _columnsEventpost.put("entityId", new TableInfo.Column("entityId", "TEXT", false, 0, null, 1));
        _columnsEventpost.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, 1));
        _columnsEventpost.put("entitySubType", new TableInfo.Column("entitySubType", "TEXT", false, 0, null, 1));
        _columnsEventpost.put("pageSource", new TableInfo.Column("pageSource", "TEXT", false, 0, null, 1));
        _columnsEventpost.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsEventpost.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", false, 0, null, 1));
        _columnsEventpost.put("listeningTime", new TableInfo.Column("listeningTime", "INTEGER", false, 0, null, 1));
        _columnsEventpost.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsEventpost.put("catalogId", new TableInfo.Column("catalogId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventpost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventpost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventpost = new TableInfo("eventpost", _columnsEventpost, _foreignKeysEventpost, _indicesEventpost);
        // Reads the existing eventpost layout. A failure here returns before LocalCacheData is
        // checked.
        final TableInfo _existingEventpost = TableInfo.read(db, "eventpost");
        if (! _infoEventpost.equals(_existingEventpost)) {
          return new RoomOpenHelper.ValidationResult(false, "eventpost(noice.app.modules.podcast.model.EventPost).\n"
                  + " Expected:\n" + _infoEventpost + "\n"
                  + " Found:\n" + _existingEventpost);
        }
        // Holds the two LocalCacheData columns. Both are NOT NULL, and cachingConstant is the key
        // at position 1.
        final HashMap<String, TableInfo.Column> _columnsLocalCacheData = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalCacheData.put("cachingConstant", new TableInfo.Column("cachingConstant", "TEXT", true, 1, null, 1));
        _columnsLocalCacheData.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalCacheData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalCacheData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalCacheData = new TableInfo("LocalCacheData", _columnsLocalCacheData, _foreignKeysLocalCacheData, _indicesLocalCacheData);
        final TableInfo _existingLocalCacheData = TableInfo.read(db, "LocalCacheData");
        if (! _infoLocalCacheData.equals(_existingLocalCacheData)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalCacheData(noice.app.room.LocalCacheData).\n"
                  + " Expected:\n" + _infoLocalCacheData + "\n"
                  + " Found:\n" + _existingLocalCacheData);
        }
        // Holds the six event_activation columns. All are NOT NULL, and only userId is keyed.
        final HashMap<String, TableInfo.Column> _columnsEventActivation = new HashMap<String, TableInfo.Column>(6);
        _columnsEventActivation.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsEventActivation.put("d1_30_reached", new TableInfo.Column("d1_30_reached", "INTEGER", true, 0, null, 1));
        _columnsEventActivation.put("aha_reached", new TableInfo.Column("aha_reached", "INTEGER", true, 0, null, 1));
        _columnsEventActivation.put("habit_reached", new TableInfo.Column("habit_reached", "INTEGER", true, 0, null, 1));
        _columnsEventActivation.put("listenCount", new TableInfo.Column("listenCount", "INTEGER", true, 0, null, 1));
        _columnsEventActivation.put("tslMin", new TableInfo.Column("tslMin", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventActivation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventActivation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventActivation = new TableInfo("event_activation", _columnsEventActivation, _foreignKeysEventActivation, _indicesEventActivation);
        final TableInfo _existingEventActivation = TableInfo.read(db, "event_activation");
        if (! _infoEventActivation.equals(_existingEventActivation)) {
          return new RoomOpenHelper.ValidationResult(false, "event_activation(noice.app.modules.onboarding.models.EventActivation).\n"
                  + " Expected:\n" + _infoEventActivation + "\n"
                  + " Found:\n" + _existingEventActivation);
        }
        // Reached only when all four tables match. A null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is needed after a migration, so it is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "bf78da729849d52a43ec82f5b557f674", "900ea82d50bb4a8517cf113284ef41a9");
    // Joins the Room callback to the database name and context from the configuration. The helper
    // opens the file under this name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
    // The configured factory decides which SQLite helper class is used. This method only supplies
    // the configuration it needs.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // No automatic migrations are declared, so the list is always empty and the supplied spec map is
  // never read.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a fixed, empty list built from no arguments.
    return Arrays.asList();
  }

  // Returns a new empty set, matching the absence of automatic migrations above.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the type converter classes its implementation reports it needs.
  // RoomDatabase reads this to match converters to DAOs.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _shadow = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is the DAO interface and each value comes from the matching implementation class.
    // Adding a DAO needs a new entry like these.
    _shadow.put(DownloadsDao.class, DownloadsDao_Impl.getRequiredConverters());
    _shadow.put(ActivationDao.class, ActivationDao_Impl.getRequiredConverters());
    _shadow.put(EventsDao.class, EventsDao_Impl.getRequiredConverters());
    _shadow.put(LocalCacheDao.class, LocalCacheDao_Impl.getRequiredConverters());
    return _shadow;
  }

  // Returns the one ActivationDao for this database and creates it on first use. A non-null field
  // is returned without locking. Otherwise the lock on this is taken and the field checked again,
  // so two racing threads still build only one instance.
  @Override
  public ActivationDao activationDao() {
    if (_activationDao != null) {
      return _activationDao;
    } else {
      synchronized(this) {
        // This second check is needed because another thread may have created the DAO while this
        // one waited for the lock.
        if(_activationDao == null) {
          _activationDao = new ActivationDao_Impl(this);
        }
        return _activationDao;
      }
    }
  }

  // Returns the one DownloadsDao for this database and creates it lazily under the same
  // lock-and-recheck pattern. All four getters lock on this, so they serialise against each other.
  @Override
  public DownloadsDao downloadsDao() {
    if (_downloadsDao != null) {
      return _downloadsDao;
    } else {
      synchronized(this) {
        if(_downloadsDao == null) {
          _downloadsDao = new DownloadsDao_Impl(this);
        }
        return _downloadsDao;
      }
    }
  }

  // Returns the one EventsDao for this database. It is created on the first call and reused for
  // every call after that.
  @Override
  public EventsDao eventsDao() {
    if (_eventsDao != null) {
      return _eventsDao;
    } else {
      synchronized(this) {
        if(_eventsDao == null) {
          _eventsDao = new EventsDao_Impl(this);
        }
        return _eventsDao;
      }
    }
  }

  // Returns the one LocalCacheDao for this database. It is built once, under the lock on this,
  // when the field is still null.
  @Override
  public LocalCacheDao localCacheDao() {
    if (_localCacheDao != null) {
      return _localCacheDao;
    } else {
      synchronized(this) {
        if(_localCacheDao == null) {
          _localCacheDao = new LocalCacheDao_Impl(this);
        }
        return _localCacheDao;
      }
    }
  }
}
