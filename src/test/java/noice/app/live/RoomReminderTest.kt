package noice.app.live

import android.Manifest
import com.google.gson.Gson
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.deviceOnline
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.utils.PrefUtils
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

/** J33: a listener opens an upcoming room and sets its reminder: the button turns to "alarm on", the server keeps it. */
@RunWith(RobolectricTestRunner::class)
class RoomReminderTest {
    private lateinit var server: StubServer
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @Before
    fun start() {
        server = StubServer.start(0)
        deviceOnline(RuntimeEnvironment.getApplication())
        System.setProperty("noice.api.base", server.baseUrl())
    }

    @After
    fun stop() {
        endScreen(home)
        runCatching { server.stop() }
        System.clearProperty("noice.api.base")
        logOut()
    }

    @Test
    fun listenerSetsAReminder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        logIn(server, "u-budi")
        PrefUtils.saveUser(Gson().fromJson(server.data().byId("users", "u-budi"), User::class.java))
        val home = this.home.setup().get()
        // what the app does for an open-room event: the room's page on the home screen
        HomeActivity.addFragmentFromActivity(home, RoomDetailsFragment.newInstance("room-radio", null, false, null), "RoomDetailsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Pasang Alarm") } != null }
        tapShown(root, "Pasang Alarm")
        waitLive { findNode(root) { it.shows("Alarm Aktif") } != null }
        assertEquals("u-budi", server.data().where("liveReminders", "roomId", "room-radio").single().get("userId").asString)
    }
}
