package noice.app.live

import android.widget.EditText
import noice.app.R
import noice.app.host.deviceOnline
import noice.app.modules.live.activity.PinChatActivity
import noice.app.modules.live.model.LiveRoom
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J35: the host pins a chat line in the live room; the server keeps it as the room's pinned comment. */
@RunWith(RobolectricTestRunner::class)
class PinChatTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        deviceOnline(RuntimeEnvironment.getApplication())
        System.setProperty("noice.api.base", server.baseUrl())
    }

    @After
    fun stop() {
        runCatching { server.stop() }
        System.clearProperty("noice.api.base")
        logOut()
    }

    @Test
    fun hostPinsAChatLine() {
        logIn(server, "u-rina")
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
