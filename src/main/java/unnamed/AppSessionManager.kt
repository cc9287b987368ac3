package unnamed

/** Keeps when the app last came to the foreground and went to the background, and how long it stayed. */
object AppSessionManager {
    @Volatile
    var foregroundSince: Long = 0L
        private set

    @Volatile
    var lastBackgroundAt: Long = 0L
        private set

    @Volatile
    var lastForegroundMillis: Long = 0L
        private set

    fun onAppForeground() {
        foregroundSince = System.currentTimeMillis()
    }

    fun onAppBackground() {
        lastBackgroundAt = System.currentTimeMillis()
        if (foregroundSince > 0L) lastForegroundMillis = lastBackgroundAt - foregroundSince
        foregroundSince = 0L
    }

    val isInForeground: Boolean get() = foregroundSince > 0L
}
