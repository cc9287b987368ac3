package unnamed

import android.app.Activity
import android.content.Context

/** Counts app launches and keeps the time of the first and the latest one. */
object LaunchTracker {
    fun onLaunch(activity: Activity) {
        val prefs = activity.getSharedPreferences("noice-launch", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        prefs.edit()
            .putInt("launch_count", prefs.getInt("launch_count", 0) + 1)
            .putLong("last_launch", now)
            .apply { if (!prefs.contains("first_launch")) putLong("first_launch", now) }
            .apply()
    }

    fun launchCount(context: Context): Int =
        context.getSharedPreferences("noice-launch", Context.MODE_PRIVATE).getInt("launch_count", 0)
}
