package noice.app.live

import android.Manifest
import noice.app.coins.findNode
import noice.app.coins.shows
import noice.app.host.StubBackend
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.dashboard.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A listener opens an upcoming room and sets its reminder (the page counts down to its start): the button turns to "alarm on", the server keeps it. */
@RunWith(RobolectricTestRunner::class)
class RoomReminderTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java) }

    @After
    fun stop() {
        endScreen(home)
    }

    @Test
    fun listenerSetsAReminder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = this.home.setup().get()
        // what the app does for an open-room event: the room's page on the home screen
        HomeActivity.addFragmentFromActivity(home, RoomDetailsFragment.newInstance("room-radio", null, false, null), "RoomDetailsFragment")
        val root = home.window.decorView
        waitLive { findNode(root) { it.shows("Pasang Alarm") } != null && findNode(root) { it.shows("Mulai dalam") } != null } // and its countdown
        tapShown(root, "Pasang Alarm")
        waitLive { findNode(root) { it.shows("Alarm Aktif") } != null }
        assertEquals("u-budi", server.data().where("liveReminders", "roomId", "room-radio").single().get("userId").asString)
    }
}
