/*
 * Creates the SQLite tables of a local store and migrates data when its schema is upgraded. Every
 * create method runs CREATE TABLE IF NOT EXISTS, so it can run on a new database or during an
 * upgrade, and an existing table is left unchanged. Where a migration opens a transaction, its
 * changes commit only once setTransactionSuccessful is reached; failures are logged and not
 * rethrown, so the caller carries on. Some steps also use the key-value storage from
 * StorageFactory: they copy a unique id from USERATTRIBUTES, move the remote configuration into
 * KEY_VALUE_STORE and rescale a stored time.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Keeps the context and SDK instance so that each storage access can build a storage through
 * StorageFactory; no storage object is kept between calls.
 */
class DatabaseUtilityHelper(private val context: Context, private val sdkInstance: SdkInstance) {

    private val tag = "Core_DatabaseUtilityHelper"

    /**
     * Called by the port step below, and only after it finds a non-blank id in USERATTRIBUTES.
     */
    fun storeUserAttributeUniqueId(userAttributeUniqueId: String) {
        StorageFactory.createStorage(context, sdkInstance)
            .putString("user_attribute_unique_id", userAttributeUniqueId)
    }

    fun createAttributeCacheTable(database: SQLiteDatabase) {
        sdkInstance.logger.log {
            "$tag createAttributeCacheTableIfRequired() : "
        }
        // The port step sets last_tracked_time and datatype explicitly, so the column default of 0
        // applies only to rows inserted without them.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS ATTRIBUTE_CACHE ( _id INTEGER PRIMARY KEY, name TEXT, value TEXT, last_tracked_time INTEGER DEFAULT 0, datatype TEXT  ) "
        )
    }

    fun createBatchDataTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS BATCH_DATA ( _id INTEGER PRIMARY KEY, batch_data TEXT );"
        )
    }

    fun createCampaignListTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS CAMPAIGNLIST ( _id INTEGER PRIMARY KEY, campaign_id TEXT, ttl INTEGER );"
        )
    }

    fun createCardsTable(database: SQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS CARDS ( _id INTEGER PRIMARY KEY, card_id TEXT, category TEXT, campaign_state TEXT, visibility_status TEXT, last_updated_time INTEGER, campaign_payload TEXT, is_pinned INTEGER, deletion_time INTEGER, is_new_card INTEGER, is_deleted INTEGER DEFAULT 0, priority INTEGER DEFAULT 0  ) "
        )
    }

    fun createDataPointsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS DATAPOINTS ( _id INTEGER PRIMARY KEY, gtime INTEGER, details TEXT  ); "
        )
    }

    fun createUserAttributesTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS USERATTRIBUTES ( _id INTEGER PRIMARY KEY, attribute_name TEXT, attribute_value TEXT ); "
        )
    }

    fun createDeviceTriggersTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS DEVICE_TRIGGERS ( _id INTEGER PRIMARY KEY, campaign_id TEXT, event_name TEXT, payload TEXT, campaign_payload TEXT, campaign_type TEXT, max_count INTEGER DEFAULT 0, minimum_delay INTEGER DEFAULT 0, should_show_offline INTEGER DEFAULT 0, max_sync_delay_time INTEGER DEFAULT 0, expiry_time INTEGER, priority INTEGER DEFAULT 3, last_show_time INTEGER DEFAULT 0, show_count INTEGER DEFAULT 0, last_updated_time INTEGER DEFAULT 0, status TEXT, should_ignore_dnd INTEGER DEFAULT 0, delay_before_showing INTEGER DEFAULT 0  ) "
        )
    }

    fun createInAppStatsTable(database: SQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS INAPP_STATS ( _id INTEGER PRIMARY KEY, timestamp INTEGER, payload TEXT, request_id TEXT  ) "
        )
    }

    fun createInAppV3Table(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS INAPP_V3 ( _id INTEGER PRIMARY KEY, campaign_id TEXT, type TEXT, status TEXT, state TEXT, priority INTEGER, last_updated_time INTEGER, template_type TEXT, deletion_time INTEGER, last_received_time INTEGER DEFAULT 0, campaign_meta TEXT  ) "
        )
    }

    fun createMessagesTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS MESSAGES ( _id INTEGER PRIMARY KEY, msg TEXT, msgclicked INTEGER DEFAULT 0, msgttl INTEGER, gtime INTEGER, msg_tag TEXT, campaign_id TEXT )"
        )
    }

    /**
     * This method is used to create the key value store table.
     */
    fun createKeyValueStoreTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS KEY_VALUE_STORE ( _id INTEGER PRIMARY KEY, key TEXT, value TEXT, timestamp INTEGER  ) "
        )
    }

    /**
     * This method is used to create push repost campaign table.
     */
    fun createPushRepostCampaignsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS PUSH_REPOST_CAMPAIGNS ( _id INTEGER PRIMARY KEY, campaign_id TEXT, campaign_payload TEXT, expiry_time INTEGER );"
        )
    }

    /**
     * Needs ATTRIBUTE_CACHE to exist already, because it inserts into that table;
     * upgradeToVersion142 creates the table first.
     */
    fun portUserAttributeUniqueId2(database: SQLiteDatabase) {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag portUserAttributeUniqueId() : "
            }
            database.beginTransaction()
            // Only the first matching row is read, and column index 1 is attribute_value because
            // of the order in the SELECT list.
            cursor = database.rawQuery(
                "SELECT attribute_name, attribute_value FROM USERATTRIBUTES WHERE attribute_name = ?",
                arrayOf("USER_ATTRIBUTE_UNIQUE_ID")
            )

            cursor?.let {
                if (it.moveToFirst()) {
                    val userAttributeUniqueId = it.getString(1)
                    // A null or blank value writes nothing to either store, yet the transaction
                    // still commits.
                    if (userAttributeUniqueId.isNullOrBlank().not()) {
                        storeUserAttributeUniqueId(userAttributeUniqueId)
                        val contentValue = ContentValues()
                        contentValue.put("name", "USER_ATTRIBUTE_UNIQUE_ID")
                        contentValue.put("value", userAttributeUniqueId)
                        contentValue.put("last_tracked_time", 0)
                        contentValue.put("datatype", DataType.STRING.toString())
                        database.insert("ATTRIBUTE_CACHE", null, contentValue)
                    }
                }
            }

            database.setTransactionSuccessful()
        } catch (e: Exception) {
            // The transaction ends without being marked successful, so the ATTRIBUTE_CACHE insert
            // is rolled back; the error is only logged.
            sdkInstance.logger.log(1, e) {
                "$tag portUserAttributeUniqueId() : "
            }
        } finally {
            // Runs on both success and failure, and closes the cursor before the transaction ends.
            cursor?.close()
            database.endTransaction()
        }
    }

    fun convertLastInAppShownTimeToSeconds() {
        val storage = StorageFactory.createStorage(context, sdkInstance)
        val lastInAppShownTime = storage.getLong("MOE_LAST_IN_APP_SHOWN_TIME", 0)
        // Integer division drops the remainder, so 1234567 ms becomes 1234 s; a missing key reads
        // as 0 and is written back as 0.
        val lastInAppShownTimeInSeconds = lastInAppShownTime / 1000
        storage.putLong("MOE_LAST_IN_APP_SHOWN_TIME", lastInAppShownTimeInSeconds)
    }

    /**
     * The order matters: the table has to be created before the port step, which inserts into it.
     */
    fun upgradeToVersion142(db: SQLiteDatabase) {
        sdkInstance.logger.log {
            "$tag upgradeToVersion14() : "
        }

        createAttributeCacheTable(db)
        portUserAttributeUniqueId2(db)
    }

    /**
     * This method is used to upgrade the database to version 18.
     * We will create key value store table and move the remote configuration value from storage into it.
     */
    fun upgradeToVersion182(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            sdkInstance.logger.log {
                "$tag upgradeToVersion18() : "
            }

            // The table is created inside the same transaction as the insert, so if anything fails
            // before commit, both are undone.
            createKeyValueStoreTable(db)

            val storage = StorageFactory.createStorage(context, sdkInstance)
            val remoteConfiguration = storage.getString("remote_configuration", null)

            // With no stored configuration, only the table is created and the storage is left
            // unchanged.
            remoteConfiguration?.let {
                storage.remove("remote_configuration")
                storage.remove("last_config_sync_time")

                val contentValues = ContentValues()
                contentValues.put("key", "remote_configuration")
                contentValues.put("value", remoteConfiguration)
                // The timestamp is in milliseconds, unlike the seconds value that
                // convertLastInAppShownTimeToSeconds stores.
                contentValues.put("timestamp", TimeUtils.currentMillis())

                db.insert("KEY_VALUE_STORE", null, contentValues)
            }
            db.setTransactionSuccessful()
        } catch (th: Throwable) {
            // Catches Throwable, so errors are also logged and swallowed here, while the other
            // migrations catch only Exception.
            sdkInstance.logger.log(1, th) {
                "$tag upgradeToVersion18() : "
            }
        } finally {
            db.endTransaction()
        }
    }

    fun upgradeToVersion52(db: SQLiteDatabase) {
        // The transaction begins before the try, so the endTransaction in finally always matches a
        // transaction that has really started.
        db.beginTransaction()
        try {
            db.execSQL("DROP TABLE IF EXISTS CHATS")
            db.setTransactionSuccessful()
        } catch (th: Exception) {
            sdkInstance.logger.log(1, th) {
                "$tag upgradeToVersion5() "
            }
        } finally {
            db.endTransaction()
        }
    }

    fun upgradeToVersion72(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            // Creating DATAPOINTS and dropping EVENTS happen in one transaction, so after a
            // failure neither change remains.
            createDataPointsTable(db)
            db.execSQL("DROP TABLE IF EXISTS EVENTS")
            db.setTransactionSuccessful()
        } catch (th: Exception) {
            sdkInstance.logger.log(1, th) {
                "$tag upgradeToVersion7() "
            }
        } finally {
            db.endTransaction()
        }
    }
}
