/*
 * Builds a bare FragmentActivity under a plain Application, shows RoomCreatedDialog for a room
 * with a title and scheduled time, idles the main looper, then reads every TextView under the
 * dialog's view and checks that the title, the status line and the year appear.
 */
package noice.app.live

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import noice.app.modules.live.model.LiveRoom
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.RoomCreatedDialog
import unnamed.safeShow

/** After scheduling, the host sees the room's title, its status and local start time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomCreatedDialogTest {
    /**
     * Unlike the shared texts helper, this one does not filter on isShown, so hidden TextViews
     * count too.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun showsTitleStatusAndTime() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val room = LiveRoom("room-new").apply { title = "Cerita Minggu"; scheduledTime = "2030-01-05T12:00:00.000Z" }
        val dialog = RoomCreatedDialog.newInstance(room, "Room dijadwalkan")
        dialog.safeShow(activity.supportFragmentManager, "created")
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(dialog.requireView())
        // Only "2030" is checked for the time: 12:00Z shifted by any zone offset up to 14 hours
        // stays within 4 to 6 January 2030.
        assertTrue(shown.toString(), "Cerita Minggu" in shown && "Room dijadwalkan" in shown && shown.any { it.contains("2030") })
    }
}
