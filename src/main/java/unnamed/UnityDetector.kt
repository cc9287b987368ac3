package unnamed

object UnityDetector {
    private const val UNITY_VERSION_PREFIX = "Unity."

    /**
     * The Unity version string, or null if none has been set.
     */
    @Volatile
    @JvmField
    var _unityVersion: String? = null

    @JvmStatic
    val unityVersion: String?
        get() = _unityVersion

    /**
     * Whether the stored version string starts with the Unity prefix.
     */
    @JvmStatic
    val isUnity: Boolean
        get() {
            // Read once so the null check and prefix test see the same value.
            val version = _unityVersion
            // Null yields false.
            return version?.startsWith(UNITY_VERSION_PREFIX) == true
        }

}
