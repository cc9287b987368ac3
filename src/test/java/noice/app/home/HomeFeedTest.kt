package noice.app.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.BannerAdapter
import noice.app.host.openShell
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab shows the server's home segments with their items, and the unread-notification badge. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell() }
    @After fun stop() = stopShell(server)

    @Test
    fun homeTabShowsSegmentsAndUnreadBadge() {
        val home = openShell()
        val feed = home.findViewById<View>(noice.app.R.id.forYouRecycler)
        waitFor { texts(feed).contains("Tawa Pagi") }
        val shown = texts(feed)
        assertTrue(shown.toString(), shown.containsAll(listOf("Podcast Pilihan", "Cerita Malam", "Tawa Pagi")))
        assertEquals(View.VISIBLE, home.findViewById<View>(noice.app.R.id.newNotifications).visibility)
        // its banner row shows the home banners
        fun banners(v: View?): Int = when (v) {
            is RecyclerView -> (v.adapter as? BannerAdapter)?.itemCount ?: (0 until v.childCount).sumOf { banners(v.getChildAt(it)) }
            is ViewGroup -> (0 until v.childCount).sumOf { banners(v.getChildAt(it)) }
            else -> 0
        }
        waitFor { banners(feed) == 2 }
        assertEquals(2, banners(feed))
    }
}
