package unnamed

import android.os.Bundle
import android.util.Log

/** User-level analytics: counters on the user's profile and named events. */
object UserAnalytics {
    private val counters = HashMap<String, Long>()

    fun incrementProperty(name: String, by: Int) {
        val total = (counters[name] ?: 0L) + by
        counters[name] = total
        Log.d("UserAnalytics", "$name = $total")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d("UserAnalytics", "event $name $params")
    }
}
