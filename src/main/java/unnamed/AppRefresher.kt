package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * Asks open screens to refresh their data when the app returns to the foreground: posts a
 * BusEvent with key 197 (screens that care subscribe to it).
 */
object AppRefresher {
    const val REFRESH_KEY = 197

    @Volatile
    var lastRefresh: Long = 0L
        private set

    fun refresh() {
        lastRefresh = System.currentTimeMillis()
        EventBus.getDefault().post(BusEvent(null, REFRESH_KEY))
    }
}
