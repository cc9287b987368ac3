/*
 * Copies the rows of five tables (attribute cache, key-value store, data points, batch data and
 * user attributes) from an unencrypted SqlStorage into an encrypted one. For each row, the
 * StorageHelper built on the unencrypted SdkInstance reads the cursor into a model, and the
 * StorageHelper built on the encrypted instance turns that model back into ContentValues for the
 * insert. migrateAll runs the tables in a fixed order. Each table method catches its own
 * Throwable, so a failure in one table does not stop the tables after it. All logging goes through
 * the encrypted instance's logger.
 */
package unnamed

import android.content.Context
import android.database.Cursor

class DatabaseMigrationHelper internal constructor(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    private val encryptedSdkInstance: SdkInstance,
    private val unencryptedDbAdapter: SqlStorage,
    private val encryptedDbAdapter: SqlStorage
) {

    private val tag = "Core_DatabaseMigrationHelper"

    /**
     * Reading and writing use separate helpers: each model is read with the unencrypted instance
     * and written with the encrypted one, so swapping these two fields would break the read/write
     * pairing.
     */
    private val unencryptedStorage = StorageHelper(context, unencryptedSdkInstance)
    private val encryptedStorage = StorageHelper(context, encryptedSdkInstance)

    /**
     * Each call below handles its own errors, so all five run even if an earlier table throws;
     * none of them clears the source tables.
     */
    internal fun migrateAll() {
        migrateAttributeCacheTable()
        migrateKeyStoreTable()
        migrateDataPointsTable()
        migrateBatchDataTable()
        migrateDeviceAttributesTable()
    }

    private fun migrateBatchDataTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$tag migrateBatchDataTable() : will migrate data" }
            cursor = unencryptedDbAdapter.query(
                "BATCH_DATA",
                QueryParams(BatchDataColumns.allColumns(), null)
            )
            // A null cursor or an empty table skips the loop, and the "migration completed" line
            // is still logged.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = unencryptedStorage.batchDataFromCursor(cursor)
                    encryptedDbAdapter.insert(
                        "BATCH_DATA",
                        encryptedStorage.batchDataToContentValues(model)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$tag migrateBatchDataTable() : migration completed" }
        } catch (e: Throwable) {
            // On a failure partway through, rows already inserted stay in the encrypted table and
            // the remaining rows of this table are skipped; nothing retries them.
            encryptedSdkInstance.logger.log(1, e) { "$tag migrateBatchDataTable() : " }
        } finally {
            // Runs on success and on failure, so the cursor is released even when a read or insert
            // throws.
            cursor?.close()
        }
    }

    /**
     * Same read-convert-insert loop as the other tables, but the cursor close is also logged.
     */
    private fun migrateAttributeCacheTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$tag migrateAttributeCacheTable() : will migrate data" }
            cursor = unencryptedDbAdapter.query(
                "ATTRIBUTE_CACHE",
                QueryParams(AttributeCacheColumns.allColumns(), null)
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = unencryptedStorage.attributeFromCursor(cursor)
                    encryptedDbAdapter.insert(
                        "ATTRIBUTE_CACHE",
                        encryptedStorage.attributeToContentValues(model)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$tag migrateAttributeCacheTable() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$tag migrateAttributeCacheTable() : " }
        } finally {
            encryptedSdkInstance.logger.log { "$tag migrateAttributeCacheTable() : Closing cursor" }
            cursor?.close()
        }
    }

    private fun migrateDataPointsTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$tag migrateDataPointsTable() : will migrate data" }
            cursor = unencryptedDbAdapter.query(
                "DATAPOINTS",
                QueryParams(DataPointColumns.allColumns(), null)
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = unencryptedStorage.dataPointFromCursor(cursor)
                    encryptedDbAdapter.insert(
                        "DATAPOINTS",
                        encryptedStorage.dataPointToContentValues(model)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$tag migrateDataPointsTable() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$tag migrateDataPointsTable() : " }
        } finally {
            cursor?.close()
        }
    }

    /**
     * The table is "USERATTRIBUTES", but rows are read and written through the device-attribute
     * converters.
     */
    private fun migrateDeviceAttributesTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$tag migrateDeviceAttributesTable() : will migrate data" }
            cursor = unencryptedDbAdapter.query(
                "USERATTRIBUTES",
                QueryParams(UserAttributesColumns.allColumns(), null)
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = unencryptedStorage.deviceAttributeFromCursor(cursor)
                    encryptedDbAdapter.insert(
                        "USERATTRIBUTES",
                        encryptedStorage.deviceAttributeToContentValues(model)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$tag migrateDeviceAttributesTable() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$tag migrateDeviceAttributesTable() : " }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Moves the key-value rows using the same pattern.
     */
    private fun migrateKeyStoreTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$tag migrateKeyStoreTable() : will migrate data" }
            cursor = unencryptedDbAdapter.query(
                "KEY_VALUE_STORE",
                QueryParams(KeyValueColumns.allColumns(), null)
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = unencryptedStorage.keyValueFromCursor(cursor)
                    encryptedDbAdapter.insert(
                        "KEY_VALUE_STORE",
                        encryptedStorage.keyValueToContentValues(model)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$tag migrateKeyStoreTable() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$tag migrateKeyStoreTable() : " }
        } finally {
            cursor?.close()
        }
    }
}
