package noice.app.live

import android.content.Intent
import com.google.gson.Gson
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.live.activity.EditRoomActivity
import noice.app.modules.live.activity.RoomSettingsActivity
import noice.app.modules.live.model.LiveRoom
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host opens the edit screen from her room's settings, renames the room and submits; the server keeps the new title. */
@RunWith(RobolectricTestRunner::class)
class EditRoomTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun hostRenamesTheRoom() {
        val gson = Gson()
        val room = gson.fromJson("""{"id":"room-ngobrol","title":"Ngobrol Malam","description":"Open chat about this week's stories.","status":"live",
            "userId":"u-rina","type":"public","roomParticipants":[{"type":"host","user":{"id":"u-rina"}}]}""", LiveRoom::class.java)
        val settings = Robolectric.buildActivity(RoomSettingsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RoomSettingsActivity::class.java).putExtra("intent_live_room_data", room)).setup()
        settings.get().findViewById<android.view.View>(R.id.editRoom).performClick()
        val edit = Robolectric.buildActivity(EditRoomActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        val binding = edit.get().getBinding()
        assertEquals("Ngobrol Malam", binding.textRoomName.text.toString())
        binding.textRoomName.setText("Ngobrol Pagi")
        binding.submitButton.performClick()
        waitUntil { server.data().byId("rooms", "room-ngobrol").get("title").asString == "Ngobrol Pagi" }
        waitUntil { edit.get().isFinishing && settings.get().binding.title.text == "Ngobrol Pagi" }
        endScreen(edit)
        endScreen(settings)
    }
}
