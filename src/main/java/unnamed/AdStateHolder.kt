package unnamed

/** Player-wide flags the mini player and chat read: an ad is playing, offline mode, the sleep-timer choice, the app name. */
object AdStateHolder {
    @JvmStatic
    var isAdPlaying: Boolean = false

    @JvmStatic
    var isOfflineMode: Boolean = false

    /** Index of the chosen sleep-timer option (0: off). */
    @JvmStatic
    var sleepTime: Int = 0

    private var appName: String = "noice"

    @JvmStatic
    fun getAppName(): String = appName
}
