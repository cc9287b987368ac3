/*
 * Marks room-ngobrol as ended in the StubBackend data, adds three chat records for it, then opens
 * LiveRoomSummaryActivity with a LiveRoom passed as the intent extra and reads its summary list.
 * The adapter fills only after the summary request answers, so the test waits on its item count
 * before mapping each item's label to its value. The last wait checks the text of the rendered
 * rows, not only the adapter data.
 */
package noice.app.live

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.live.activity.LiveRoomSummaryActivity
import noice.app.modules.live.model.LiveRoom
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SummaryAdapter

/** After her room ended, the host's summary shows the room's figures as the server counts them. */
@RunWith(RobolectricTestRunner::class)
class RoomSummaryTest {
    /**
     * The rule gives each test its own StubBackend signed in as u-rina, and server reads it
     * through the rule on each use.
     */
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun summaryShowsTheEndedRoomsStats() {
        // The status and end time are set on the existing room record before the activity starts,
        // so the summary loads an ended room.
        server.data().byId("rooms", "room-ngobrol").apply {
            addProperty("status", "ended"); addProperty("endTime", "2024-02-10T21:30:00Z")
        }
        // Each record holds only a roomId, and three of them must show as "3" in the Komentar row.
        repeat(3) { server.data().insert("liveChats", JsonObject().apply { addProperty("roomId", "room-ngobrol") }) }
        val room = LiveRoom("room-ngobrol").apply { title = "Ngobrol Malam" }
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRoomSummaryActivity::class.java)
            .putExtra("intent_live_room_data", room)
        val activity = Robolectric.buildActivity(LiveRoomSummaryActivity::class.java, intent).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as SummaryAdapter
        waitUntil { adapter.itemCount > 0 }
        // associate keeps the last value when two items share a label.
        val shown = adapter.items.associate { it.label to it.value }
        assertEquals("2", shown["Pendengar"]) // the host and the listener who joined
        assertEquals("3", shown["Komentar"])
        assertEquals(5, adapter.itemCount) // duration, listeners, chats, shares, reactions
        // each row shows its figure and its label
        waitUntil { texts(activity.findViewById(R.id.recyclerView)).containsAll(listOf("2", "Pendengar", "3", "Komentar")) }
    }
}
