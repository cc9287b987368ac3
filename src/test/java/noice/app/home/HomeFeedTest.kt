/*
 * Drives the home tab's feed against a stub server that is started before each test and stopped
 * after it. Tests walk the view tree to find segment titles, banner adapters, the spotlight play
 * button and the recently-played tile. A click only requests MediaService. The test then builds,
 * creates and starts that service itself through Robolectric and waits for the player to play.
 * Teardown destroys the service instance and clears the queue, so playback does not carry into the
 * next test.
 */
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
import noice.app.live.logIn
import noice.app.live.logOut
import noice.app.player.service.MediaService
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.EpisodeDetailFragment
import unnamed.PlayerState
import unnamed.QueueManager
import unnamed.RecentlyPlayedSegment
import unnamed.SpotlightSegmentView

/** The home tab shows the server's home segments with their items, and the unread-notification badge. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell() }
    @After fun stop() { MediaService.instance?.onDestroy(); QueueManager.resetQueue(); stopShell(server) }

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
        // banners searches the tree depth first. A RecyclerView with a BannerAdapter reports that
        // adapter's item count; any other RecyclerView or group adds up its children. So one
        // banner row of 2 items gives 2.
        waitFor { banners(feed) == 2 }
        assertEquals(2, banners(feed))
    }

    /** The spotlight row (the feed's last) says Play on its play button; it opens and plays Senin Lagi, which the lists then know as playing, and back home the same button pauses it instead of opening the page again. */
    @Test
    fun spotlightPlayOnThePlayingItemPausesIt() {
        val home = openShell()
        fun play(): View? {
            val feed = home.findViewById<RecyclerView>(noice.app.R.id.forYouRecycler)
            // Scrolling to the last position binds the spotlight row, which is the feed's last.
            // With no adapter the position is 0.
            feed.scrollToPosition((feed.adapter?.itemCount ?: 1) - 1)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Only attached children are checked, so the button is found only while the spotlight
            // row is laid out; otherwise the result is null and waitFor tries again.
            val row = (0 until feed.childCount).map { feed.getChildViewHolder(feed.getChildAt(it)) }.firstOrNull { it is SpotlightSegmentView.SpotlightViewHolder }
            return row?.itemView?.findViewById(noice.app.R.id.playButton)
        }
        waitFor { play() != null }
        assertTrue(texts(play()).toString(), texts(play()).contains("Play"))
        play()!!.performClick()
        // The click only queues a service start. The queued intent is taken here, and the service
        // is built, created and sent a start command by hand.
        waitFor { shadowOf(home).peekNextStartedService() != null }
        Robolectric.buildService(MediaService::class.java, shadowOf(home).nextStartedService).create().startCommand(0, 1)
        waitFor { MediaService.instance?.player?.isPlaying == true }
        fun page() = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)
        assertNotNull(page())
        // The source and the download flag are compared as one pair, so a failure shows both
        // values.
        assertEquals("ep-tawa-1" to true, PlayerState.currentSource to PlayerState.downloadEnabled)
        home.onBackPressedDispatcher.onBackPressed()
        // After going back, the episode page must be gone and the spotlight button must be
        // findable again before it is tapped a second time.
        waitFor { page() == null && play() != null }
        play()!!.performClick()
        waitFor { !MediaService.isPlaying() }
        assertFalse(MediaService.isPlaying())
        assertNull(page())
        assertFalse(PlayerState.downloadEnabled)
    }

    /** Budi's recently played row holds what his history has (Suara dari Loteng, stopped at 600 s); its tile plays it from there. */
    @Test
    fun recentlyPlayedTilePlaysFromWhereItStopped() {
        logIn(server, "u-budi")
        try {
            val home = openShell()
            fun tile(v: View?): View? = when {
                // Returns the recently-played holder's actionButton. For any other holder type it
                // searches that holder's item view, so a tile nested inside a horizontal row is
                // still found.
                v is RecyclerView -> (0 until v.childCount).map { v.getChildViewHolder(v.getChildAt(it)) }
                    .firstNotNullOfOrNull { (it as? RecentlyPlayedSegment.RecentlyPlayedViewHolder)?.actionButton ?: tile(it.itemView) }
                v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { tile(v.getChildAt(it)) }
                else -> null
            }
            waitFor { tile(home.findViewById(noice.app.R.id.forYouRecycler)) != null }
            tile(home.findViewById(noice.app.R.id.forYouRecycler))!!.performClick()
            waitFor { shadowOf(home).peekNextStartedService() != null }
            Robolectric.buildService(MediaService::class.java, shadowOf(home).nextStartedService).create().startCommand(0, 1)
            waitFor { MediaService.instance?.player?.isPlaying == true }
            assertEquals("ep-cerita-2", PlayerState.currentSource)
            // The position is in milliseconds. Stopping at 600 s means at least 600_000, and
            // playback may already have moved past it.
            assertTrue("${MediaService.instance?.player?.currentPosition}", MediaService.instance!!.player.currentPosition >= 600_000)
        } finally {
            // This runs even when an assertion fails, so the logged-in user does not carry over
            // into other tests.
            logOut()
        }
    }
}
