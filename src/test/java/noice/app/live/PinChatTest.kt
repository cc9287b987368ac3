package noice.app.live

import android.widget.EditText
import noice.app.R
import noice.app.host.StubBackend
import noice.app.modules.live.activity.PinChatActivity
import noice.app.modules.live.model.LiveRoom
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J35: the host pins a chat line in the live room; the server keeps it as the room's pinned comment. */
@RunWith(RobolectricTestRunner::class)
class PinChatTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun hostPinsAChatLine() {
        val app = RuntimeEnvironment.getApplication()
        PinChatActivity.start(app, LiveRoom("room-ngobrol"), "host")
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PinChatActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.edtPin).setText("Selamat datang, request lagu di chat ya")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()
        waitUntil { activity.isFinishing }
        val pin = server.data().byId("rooms", "room-ngobrol").getAsJsonObject("pinnedComment")
        assertEquals("Selamat datang, request lagu di chat ya", pin.getAsJsonObject("comment").get("chatText").asString)
    }
}
