package unnamed

/**
 * Registry that keeps one [SdkClient] per [SdkInstance], keyed by the instance id.
 */
object SdkInstanceRegistry {

    private val sdkInstances = mutableMapOf<String, SdkClient>()

    /**
     * Returns the [SdkClient] for the given [SdkInstance], creating it if needed.
     * Creation is guarded by a lock on the `SdkClient` class so that concurrent callers
     * get the same client for the same key.
     *
     * @param sdkInstance The provided `SdkInstance` configuration.
     * @return A single `SdkClient` tied to the `SdkInstance` configuration.
     */
    fun getOrCreate(sdkInstance: SdkInstance): SdkClient {
        val key = sdkInstance.instanceMeta.instanceId

        // If client already exists for the key, return it.
        sdkInstances[key]?.let { return it }

        // Use synchronized block to handle concurrent creation of clients.
        // Only one thread will create and store the SdkClient for a given key.
        synchronized(SdkClient::class.java) {
            // The key is checked again under the lock, because another thread may have stored a
            // client between the first read and taking the lock, and a second client must not
            // replace it.
            return sdkInstances[key] ?: SdkClient(sdkInstance).also { sdkInstances[key] = it }
        }
    }
}
