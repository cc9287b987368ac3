/*
 * Builds the intent the system chooser delivers after a pick: the chosen component plus a nested
 * bundle holding share type 2 and a radio flag. The intent is passed straight to a new receiver
 * with no broadcast involved. The only output checked is the analytics event, read back from
 * Robolectric's captured log under the tag Analytics.
 */
package noice.app.share

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import noice.app.utils.ApplicationSelectorReceiver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.AmplitudeBuilder

/** The share chooser's pick reaches the receiver, which records the chosen app and what was shared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApplicationSelectorReceiverTest {
    @Test
    fun recordsTheChosenApp() {
        // At debug level the analytics events appear in the log that ShadowLog captures, which is
        // what the assertion reads.
        AmplitudeBuilder.instance().setLogLevel(Log.DEBUG)
        val intent = Intent()
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity"))
            .putExtra("intent_bundle_data", Bundle().apply { putInt("intent_share_type", 2); putBoolean("intent_is_radio", true) })
        ApplicationSelectorReceiver().onReceive(ApplicationProvider.getApplicationContext(), intent)
        val logged = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        assertTrue(logged.toString(), logged.any {
            it.startsWith("share_app_selected") && it.contains("org.telegram.messenger") && it.contains("\"is_radio\":true")
        })
    }
}
