/*
 * Creates and caches per-app storage objects, one `Storage` per `appId`, and exposes helpers for
 * other preference stores. `getInstance` reads the concurrent map first and only takes the class
 * lock to build a missing entry, checking again inside the lock. Each `Storage` combines a
 * key-value store, a `SqlStorage`, and a `StorageController` that shares that same `SqlStorage`.
 * The key-value store is the encrypted or the legacy one, chosen by the instance's encryption
 * flag.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object StorageFactory {

    /**
     * A concurrent map lets the fast-path lookup in `getInstance` run without the lock.
     */
    private val storages: MutableMap<String, Storage> = ConcurrentHashMap()
    private lateinit var commonStorageHelper: CommonStorageHelper

    /**
     * Created on first use and reused afterwards.
     */
    fun getCommonStorageHelper(): CommonStorageHelper {
        if (!::commonStorageHelper.isInitialized)
            commonStorageHelper =
                CommonStorageHelper()

        return commonStorageHelper
    }

    fun getLocalStorage(context: Context): KeyValueStore {
        return StorageWrapper(
            StorageUtils.localPreferences(
                context
            )
        )
    }

    fun getInstance(context: Context, sdkInstance: SdkInstance): Storage {
        val appId = sdkInstance.instanceConfig.appId
        //check if the storage is already initialized
        var storage = storages[appId]
        //if not initialize new storage
        if (storage == null) {
            synchronized(StorageFactory::class.java) {
                // Re-read under the lock, so a thread that waited finds the entry another thread
                // just built instead of creating a second one.
                storage = storages[appId]
                if (storage == null) {
                    storage = createInstance(context, sdkInstance)
                }
                storages[appId] = storage!!
            }
        }
        return storage!!
    }

    fun removeInstance(context: Context, sdkInstance: SdkInstance) {
        synchronized(StorageFactory::class.java) {
            // Only drops the cached entry; the next `getInstance` for this `appId` builds a fresh
            // `Storage`.
            storages.remove(sdkInstance.instanceConfig.appId)
        }
    }

    private fun createInstance(
        context: Context,
        sdkInstance: SdkInstance
    ): Storage {
        // One `SqlStorage` is shared by the returned `Storage` and its `StorageController`.
        val sqlStorage = SqlStorage(context, sdkInstance)
        return Storage(
            createStorage(context, sdkInstance),
            sqlStorage, StorageController(context, sqlStorage, sdkInstance)
        )
    }

    private fun createLegacyStorage(
        context: Context,
        sdkInstance: SdkInstance
    ): KeyValueStore {
        return StorageWrapper(
            StorageUtils.legacyPreferences(
                context,
                StorageUtils.appId(sdkInstance.instanceConfig)
            )
        )
    }

    fun createEncryptedStorage(
        context: Context,
        sdkInstance: SdkInstance
    ): KeyValueStore {
        return StorageWrapper(
            EncryptedStorage.getEncryptedPrefs(context, sdkInstance.instanceConfig)
        )
    }

    fun createStorage(context: Context, sdkInstance: SdkInstance): KeyValueStore {
        return if (sdkInstance.sdkConfig.storageConfig.encryptionConfig.isEncryptionEnabled) {
            createEncryptedStorage(context, sdkInstance)
        } else {
            createLegacyStorage(context, sdkInstance)
        }
    }
}
