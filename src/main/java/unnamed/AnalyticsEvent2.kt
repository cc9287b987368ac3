package unnamed

import org.json.JSONObject

/** One analytics event whose first key is its name: PlayerAnalytics's single-value events. */
class AnalyticsEvent2 {
    var name: String? = null
    val properties = JSONObject()

    fun putInt(key: String, value: Int): AnalyticsEvent2 = put(key, value)

    fun putFloat(key: String, value: Float): AnalyticsEvent2 = put(key, value.toDouble())

    private fun put(key: String, value: Any): AnalyticsEvent2 {
        if (name == null) name = key
        properties.put(key, value)
        return this
    }
}

/** Logs an AnalyticsEvent2 under its name, with its values as properties. */
fun DeviceInfoRef.logCustomEvent(event: AnalyticsEvent2) {
    logEvent(event.name ?: return, event.properties)
}
