package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * The engagement SDK's helper as the app uses it: install/update status, the identified user and
 * its attributes (kept in the app's own preferences), and events (logged locally; the engagement
 * service itself is not reached here).
 */
object Analytics {
    fun setAppStatus(context: Context, status: InstallAction) {
        prefs(context).edit()
            .putString("app_status", status.name)
            .putLong("app_status_time", System.currentTimeMillis())
            .apply()
    }

    fun getAppStatus(context: Context): InstallAction? =
        prefs(context).getString("app_status", null)?.let { InstallAction.valueOf(it) }

    fun identify(context: Context, id: String?) = setUserProperty(context, "unique_id", id)

    fun setUserName(context: Context, name: String?) = setUserProperty(context, "user_name", name)

    fun setDisplayName(context: Context, name: String?) = setUserProperty(context, "display_name", name)

    fun setUserProperty(context: Context, key: String, value: Any?) {
        prefs(context).edit().putString("attr_$key", value?.toString()).apply()
    }

    fun getUserProperty(context: Context, key: String): String? = prefs(context).getString("attr_$key", null)

    fun logEvent(context: Context, name: String, properties: Any?) {
        Log.d(TAG, "event $name $properties")
    }

    fun trackEvent(context: Context, name: String, properties: Any?, instanceId: String?) {
        Log.d(TAG, "event $name $properties ($instanceId)")
    }

    private const val TAG = "Analytics"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("noice-engagement", Context.MODE_PRIVATE)
}
