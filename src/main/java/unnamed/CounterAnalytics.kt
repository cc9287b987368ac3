package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import org.json.JSONObject

/**
 * Product-analytics events and user properties (onboarding, login, player): each call is logged to
 * Firebase Analytics, JSON properties turned into bundle entries.
 */
object CounterAnalytics {

    private fun log(event: String, params: Bundle?) {
        BaseApplication.firebaseAnalytics.logEvent(event.replace(' ', '_'), params)
    }

    private fun single(key: String, value: Any?): Bundle? =
        if (key.isEmpty() || value == null) null else Bundle().apply { putString(key, value.toString()) }

    fun logEvent(event: String, key: String, value: Any?) = log(event, single(key, value))

    fun trackEvent(event: String, params: Bundle?) = log(event, params)

    fun trackEvent(event: String, key: String, value: Any?) = log(event, single(key, value))

    fun trackEventProperty(event: String, key: String, value: Any?) = log(event, single(key, value))

    fun trackParam(event: String, params: Bundle?) = log(event, params)

    fun trackParam(event: String, key: String, value: Any?) = log(event, single(key, value))

    fun trackBundle(event: String, params: Bundle?) = log(event, params)

    /** A counter change (for example -1 comment): logged with the amount under "value". */
    fun trackIntEvent(event: String, amount: Int) = log(event, Bundle().apply { putInt("value", amount) })

    fun trackJson(event: String, properties: JSONObject?) = log(event, properties?.toBundle())

    /** Each property of [properties] becomes a user property. */
    fun setUserProperties(properties: JSONObject?) {
        properties?.keys()?.forEach { key ->
            BaseApplication.firebaseAnalytics.setUserProperty(key.replace(' ', '_'), properties.opt(key)?.toString())
        }
    }

    /** Puts [value] under [key]; a null value is left out. */
    fun JSONObject.putJsonValue(key: String, value: Any?): JSONObject = if (value == null) this else put(key, value)

    private fun JSONObject.toBundle(): Bundle = Bundle().also { bundle ->
        keys().forEach { key ->
            when (val v = opt(key)) {
                is Int -> bundle.putInt(key.replace(' ', '_'), v)
                is Long -> bundle.putLong(key.replace(' ', '_'), v)
                is Double -> bundle.putDouble(key.replace(' ', '_'), v)
                is Boolean -> bundle.putBoolean(key.replace(' ', '_'), v)
                null, JSONObject.NULL -> Unit
                else -> bundle.putString(key.replace(' ', '_'), v.toString())
            }
        }
    }
}
