/*
 * Each method passes its arguments unchanged to a single EventTracker call, so several names lead
 * to the same tracking. logEvent with a key, logEventProperty and trackEventWithProperty all reach
 * trackEventWithProperty. Both Bundle methods reach trackBundleEvent. setUserId goes to
 * identifyUser, and setLoggedIn passes only the flag to setUserProperties, which decides what
 * properties follow from it.
 */
package unnamed

import android.content.Context
import android.os.Bundle

/**
 * The detailed (per-user) analytics events of the onboarding and profile screens; they go out
 * through EventTracker with its common user properties.
 */
object DetailAnalytics {

    fun logEvent(context: Context, eventName: String, propertyKey: String, value: String?) {
        EventTracker.trackEventWithProperty(context, eventName, propertyKey, value)
    }

    fun logEvent(context: Context, eventName: String, bundle: Bundle) {
        EventTracker.trackBundleEvent(context, eventName, bundle)
    }

    fun logEventProperty(context: Context, eventName: String, propertyKey: String, value: String?) {
        EventTracker.trackEventWithProperty(context, eventName, propertyKey, value)
    }

    fun trackEventWithProperty(context: Context, eventName: String, propertyKey: String, value: String?) {
        EventTracker.trackEventWithProperty(context, eventName, propertyKey, value)
    }

    fun trackBundleEvent(context: Context, eventName: String, bundle: Bundle) {
        EventTracker.trackBundleEvent(context, eventName, bundle)
    }

    fun setUserId(context: Context, id: String) {
        EventTracker.identifyUser(context, id)
    }

    fun setLoggedIn(context: Context, isLoggedIn: Boolean) {
        EventTracker.setUserProperties(context, isLoggedIn)
    }
}
