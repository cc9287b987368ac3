package noice.app.live

import noice.app.host.deviceOnline
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AllParticipantsFragment
import unnamed.LoginGateActivity

/** A screen of the app's DI graph to host fragments in, as the home shell does. */
class LiveHostActivity : LoginGateActivity()

/** J40: the host opens the room's participant list; it shows the people in the room. */
@RunWith(RobolectricTestRunner::class)
class ParticipantsTest {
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
    fun hostSeesTheParticipants() {
        logIn(server, "u-rina")
        val activity = Robolectric.buildActivity(LiveHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AllParticipantsFragment.newInstance("room-ngobrol", "Ngobrol Malam", "host", 0, "audio")).commitNow()
        val shown = waitForComposeTexts(activity.window.decorView) { t -> t.any { "Sari" in it } }
        assertTrue(shown.toString(), shown.any { "Sari" in it })
    }
}
