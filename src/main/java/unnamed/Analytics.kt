package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Install/update status for the engagement SDK. The status is kept in the app's own preferences
 * (the engagement service itself is not reached here).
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

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("noice-engagement", Context.MODE_PRIVATE)
}
