package noice.app.live

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.os.Looper
import noice.app.host.deviceOnline
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LoginGateActivity

/** A screen of the app's DI graph to host fragments in, as the home shell does. */
class LiveHostActivity : LoginGateActivity()

/** J33: a listener opens an upcoming room's details and sets a reminder; the server stores it. */
@RunWith(RobolectricTestRunner::class)
class RoomDetailsReminderTest {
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
    }

    @Test
    fun listenerSetsReminderOnUpcomingRoom() {
        logIn(server, "u-budi")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(LiveHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, RoomDetailsFragment.newInstance("room-radio", "upcoming", false, null)).commitNow()
        val root = activity.window.decorView
        val button = waitForNode(root) { it.text() == "Pasang Alarm" }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        waitUntil { server.data().list("liveReminders").isNotEmpty() }
        val reminder = server.data().list("liveReminders").single()
        assertEquals("room-radio", reminder.get("roomId").asString)
        assertEquals("u-budi", reminder.get("userId").asString)
    }
}
