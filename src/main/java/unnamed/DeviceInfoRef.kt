/*
 * A builder-style client: initialize and the setters that return this can be chained at start-up,
 * while setUserId and setUserProperties change state afterwards. Events pass through logEvent,
 * which checks the opt-out flag before anything else and writes to Logcat only when the level
 * allows it.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.util.Log
import org.json.JSONObject

/**
 * The app-wide product analytics client (built by AmplitudeBuilder): it keeps the device's user
 * id, properties and opt-out flag, and logs each event locally. No analytics service is reached
 * from here.
 */
class DeviceInfoRef internal constructor() {
    var apiKey: String = ""
        private set
    var context: Context? = null
        private set
    var userId: String? = null
        private set
    var serverZone: ServerZone = ServerZone.US
        private set
    var optOut: Boolean = false
        private set
    var logLevel: Int = Log.WARN
        private set
    var foregroundTracking: Boolean = false
        private set
    val userProperties = JSONObject()

    fun initialize(context: Context, apiKey: String): DeviceInfoRef {
        this.apiKey = apiKey
        // Keeping the application context means the client does not hold on to an Activity. The
        // elvis covers a context whose applicationContext is null.
        this.context = context.applicationContext ?: context
        return this
    }

    fun enableForegroundTracking(application: Application): DeviceInfoRef {
        foregroundTracking = true
        return this
    }

    fun setServerZone(zone: ServerZone): DeviceInfoRef {
        serverZone = zone
        return this
    }

    fun setOptOut(optOut: Boolean): DeviceInfoRef {
        this.optOut = optOut
        return this
    }

    fun setLogLevel(level: Int): DeviceInfoRef {
        logLevel = level
        return this
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperties(properties: JSONObject) {
        // Merges instead of replacing. A key in properties overwrites the same key already stored,
        // and keys it lacks keep their earlier values.
        properties.keys().forEach { userProperties.put(it, properties.get(it)) }
    }

    fun logEventWithoutProperties(name: String) = logEvent(name, null)

    fun logEvent(name: String, properties: JSONObject? = null) {
        if (optOut) return
        // With the default WARN (5) nothing is written. DEBUG (3) passes because 3 <= 3, and
        // VERBOSE (2) passes as well. Null properties print as an empty string after the name.
        if (logLevel <= Log.DEBUG) Log.d("Analytics", "$name ${properties ?: ""}")
    }
}
