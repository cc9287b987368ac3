/*
 * Shows DebugDialogFragment in a bare FragmentActivity and clicks two of its buttons. The queue
 * check answers with a toast, and the install-id button starts a chooser whose wrapped intent
 * carries the id as text.
 */
package noice.app.debug

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import noice.app.R
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.DebugDialogFragment

/** The debug menu checks the play queue and shares the install id. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {
    @Test
    fun checkQueueAndShareInstallId() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DebugDialogFragment()
        dialog.show(activity.supportFragmentManager, "debug")
        // Runs the pending show transaction, so the dialog has a view before requireView is
        // called.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<View>(R.id.checkQueue).performClick()
        // This test queues nothing, so the check reports an empty queue.
        assertEquals("Queue is Empty", ShadowToast.getTextOfLatestToast())

        dialog.requireView().findViewById<View>(R.id.shareInstallId).performClick()
        // Robolectric records the started chooser instead of showing it.
        val chooser = shadowOf(activity).nextStartedActivity
        // The shared intent is the one wrapped inside the chooser's EXTRA_INTENT.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("${PrefUtils.installId}", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
