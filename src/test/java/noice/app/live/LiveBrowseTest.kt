package noice.app.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import noice.app.host.deviceOnline
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LiveLihatSemuaNewFragment

/** J32: a listener opens the "see all" live page: it it lists the seeded live segments. */
@RunWith(RobolectricTestRunner::class)
class LiveBrowseTest {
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
    fun seeAllShowsLiveSegmentsAndRooms() {
        logIn(server, "u-budi")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LiveLihatSemuaNewFragment.newInstance("Home_Jelajah")).commitNow()
        val shown = waitForTexts(activity.window.decorView) { "Sedang Live" in it }
        assertTrue(shown.toString(), "Sedang Live" in shown)
        // both seeded live segments are in the list
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.podcastRecycler).adapter!!.itemCount)
    }
}
