package noice.app.utils

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import unnamed.AnalyticsTracker2

/**
 * Told by the share chooser which app the user picked (Intent.EXTRA_CHOSEN_COMPONENT); records
 * it as a "share_app_selected" event with what was shared (ShareHelper puts the share's bundle in
 * "intent_bundle_data"; the profile invite sends none).
 */
class ApplicationSelectorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val chosen: ComponentName? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        val data: Bundle? = intent.getBundleExtra("intent_bundle_data")
        AnalyticsTracker2.create()
            .addProperty("app", chosen?.packageName ?: "")
            .addProperty("share_type", data?.getInt("intent_share_type") ?: 0)
            .addProperty("is_radio", data?.getBoolean("intent_is_radio") ?: false)
            .sendEvent("share_app_selected")
    }
}
