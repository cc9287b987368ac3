package unnamed

import org.json.JSONObject

/**
 * Builds one analytics event at a time: properties are added, then the event is sent under a name
 * (sendEvent/logEvent/send) and the properties start empty again.
 */
class AnalyticsTracker2 private constructor() {
    private val properties = JSONObject()

    fun addProperty(key: String, value: Any?): AnalyticsTracker2 {
        properties.put(key, value ?: JSONObject.NULL)
        return this
    }

    fun put(key: String, value: Any?): AnalyticsTracker2 = addProperty(key, value)

    fun putProperty(key: String, value: Any?): AnalyticsTracker2 = addProperty(key, value)

    @Synchronized
    fun sendEvent(name: String) {
        AmplitudeBuilder.instance().logEvent(name, JSONObject(properties.toString()))
        properties.keys().asSequence().toList().forEach { properties.remove(it) }
    }

    fun logEvent(name: String) = sendEvent(name)

    fun send(name: String) = sendEvent(name)

    fun track(name: String) = sendEvent(name)

    fun trackEvent(name: String) = sendEvent(name)

    /** A fresh event builder. */
    fun create(): AnalyticsTracker2 = AnalyticsTracker2()

    companion object {
        @get:JvmName("instanceRef")
        val instance: AnalyticsTracker2 by lazy { AnalyticsTracker2() }

        fun getInstance(): AnalyticsTracker2 = instance

        /** A fresh event builder. */
        fun create(): AnalyticsTracker2 = AnalyticsTracker2()
    }
}
