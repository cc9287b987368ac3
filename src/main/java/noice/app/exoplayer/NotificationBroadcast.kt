/*
 * Handles notification broadcasts. The exoplayer pause action is passed on to the player as a
 * PlayerEvent, while any other action dismisses its notification and reopens HomeActivity with the
 * same intent.
 */
package noice.app.exoplayer

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.player.models.PlayerEvent

class NotificationBroadcast : BroadcastReceiver() {

    companion object {

        /**
         * Built once and returned by getIntentFilter, so every registration shares these five
         * actions.
         */
        private val intentFilter = IntentFilter().apply {
            addAction("noice.app.CANCEL_DOWNLOAD")
            addAction("noice.app.PLAY_DOWNLOAD")
            addAction("noice.app.RETRY_DOWNLOAD")
            addAction("noice.app.PAUSE_DOWNLOAD")
            addAction("com.google.android.exoplayer.pause")
        }

        fun getIntentFilter() : IntentFilter{
            return intentFilter
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Pause only posts an event carrying the action; no activity is started.
        if(intent?.action == "com.google.android.exoplayer.pause") {
            PlayerEvent(
                mode = "NOTIFICATION_CLICKS",
                data = intent.action,
            ).post()
        } else {
            if (context != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Close notification shade
                    context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                }
                // -1 marks a missing id, so nothing is cancelled without the extra.
                val notificationId = intent?.getIntExtra("NOTIFICATION_ID", -1) ?: -1
                if (notificationId != -1) {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(notificationId)
                }
                // A missing entity id becomes an empty string, so HomeActivity always gets the
                // extra.
                val entityId = intent?.getStringExtra("ENTITY_ID").orEmpty()
                intent?.setClass(context, HomeActivity::class.java)
                intent?.putExtra("ENTITY_ID", entityId)
                // Assigning replaces any flags the incoming intent carried; NEW_TASK is required
                // when starting an activity from a non-activity context.
                intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The received intent is reused, so its action and other extras reach HomeActivity
                // too.
                context.startActivity(intent)
            }
        }
    }
}
