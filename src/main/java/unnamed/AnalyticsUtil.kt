package unnamed

import org.json.JSONObject

/** Product analytics events and user attributes, sent through the app's analytics client. */
object AnalyticsUtil {
    fun logEvent(name: String, key: String, value: Any?) {
        AmplitudeBuilder.instance().logEvent(name, JSONObject().put(key, value ?: JSONObject.NULL))
    }

    fun setUserAttributes(attributes: JSONObject) {
        AmplitudeBuilder.instance().setUserProperties(attributes)
    }
}
