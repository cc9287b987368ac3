/*
 * Holds one optional encrypted-preferences handler, created by reflection when the object is first
 * initialized. getEncryptedPrefs delegates to that handler and returns null while none is loaded,
 * and isHandlerLoaded lets callers check for it first.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.internal.storage.encrypted.EncryptedStorageHandler

object EncryptedStorage {
    private var handler: EncryptedStorageHandler? = null

    fun getEncryptedPrefs(context: Context, instanceMeta: InstanceIdentity): SharedPreferences? =
        handler?.getEncryptedSharedPreference(context, instanceMeta)

    fun isHandlerLoaded(): Boolean = handler != null

    fun loadHandler() {
        try {
            handler = Class.forName("com.moengage.core.storage.encrypted.internal.EncryptedStorageHandlerImpl")
                .newInstance() as EncryptedStorageHandler
        } catch (t: Throwable) {
            // Any Throwable during class lookup, instantiation or the cast leaves handler
            // unassigned and is only logged, so a missing module leads to null preferences rather
            // than a crash.
            SdkLogger.print(3) { "Core_EncryptedStorageManager loadHandler() : Encrypted Storage module not found." }
        }
    }

    init {
        loadHandler()
    }
}
