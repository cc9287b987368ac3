/*
 * Opens ReportActivity for a livestream entity through intent extras, taps the first reason row
 * and checks that the stub server stored exactly one report carrying the entity id, the entity
 * type and the first string of the report_room array, then waits for the activity to finish.
 */
package noice.app.chat

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.StubBackend
import noice.app.live.waitUntil
import noice.app.modules.chat.report.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A listener reports a live room by picking a reason; the server stores the report and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class ReportRoomTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server

    @Test
    fun pickingAReasonReportsTheRoom() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java)
            .putExtra("ENTITY_ID", "room-ngobrol").putExtra("ENTITY_TYPE", "livestream")
        val activity = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.reportList)
        // The expected message is array item 0 because the tap below is on adapter position 0.
        val reason = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.report_room).first()
        val exactly = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY)
        // The list is measured and laid out at 1000 by 1000 by hand so that RecyclerView binds its
        // rows; without this findViewHolderForAdapterPosition(0) finds no holder and the !!
        // throws.
        list.measure(exactly, exactly); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { server.data().list("reports").isNotEmpty() }
        // single() fails both when no report and when more than one report was stored.
        val report = server.data().list("reports").single()
        assertEquals("room-ngobrol", report.get("entityId").asString)
        assertEquals("livestream", report.get("entityType").asString)
        assertEquals(reason, report.get("message").asString)
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
