package noice.app.player

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.fragment.app.Fragment
import java.time.Duration
import noice.app.R
import noice.app.exoplayer.FullscreenPlayerActivity
import noice.app.exoplayer.PlayerDetailFragment
import noice.app.host.openIndex
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.player.service.MediaService
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.EpisodeDetailFragment
import unnamed.QueueManager

/** An episode played from its page shows in the mini player while it plays, and the mini player opens the full player. */
@RunWith(RobolectricTestRunner::class)
class PlayEpisodeTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    /** The player stops and its queue (items of this test's server) is cleared, as the app's reset does. */
    @After fun stop() { MediaService.instance?.onDestroy(); QueueManager.resetQueue(); stopShell(server) }

    @Test
    fun playedEpisodeShowsInMiniPlayerAndOpensFullPlayer() {
        val (_, detail) = playAndExpand("ep-cerita-2", "Suara dari Loteng")
        assertTrue(texts(detail.view).toString(), texts(detail.view).any { "Suara dari Loteng" in it })
    }

    /** The full player's Video tab shows the episode's video, and its fullscreen button opens the fullscreen player. */
    @Test
    fun videoTabShowsVideoAndOpensFullscreen() {
        val (home, detail) = playAndExpand("ep-serial-1", "Episode 1: Hujan Pertama")
        val video = detail.requireView().findViewById<View>(R.id.videoPlayerView)
        assertEquals(View.GONE, video.visibility)
        home.binding.playerSheet.toolbarPlayer.findViewById<View>(R.id.videoTab).performClick()
        waitFor { video.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, video.visibility)
        video.findViewById<View>(R.id.fullscreen).performClick()
        assertEquals(FullscreenPlayerActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    /** Paused, a swipe of the full player to the queue's next item (Budi's Teman Tidur playlist, played from its page, holds two) plays that item. */
    @Test
    fun swipingFullPlayerPlaysTheNextItem() {
        server.data().insert("playlistContents", com.google.gson.JsonObject().apply { addProperty("playlistId", "pl-malam"); addProperty("contentId", "ep-cerita-2") })
        val home = openIndex("OPEN_PLAY_LIST_PAGE", "pl-malam")
        val page = home.supportFragmentManager.findFragmentByTag(unnamed.PlaylistDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Suara dari Loteng") }
        page.requireView().findViewById<View>(R.id.playButton).performClick()
        Robolectric.buildService(MediaService::class.java, shadowOf(home).nextStartedService).create().startCommand(0, 1)
        val player = MediaService.instance!!.player
        waitFor { player.isPlaying }
        home.pauseMediaPlayer()
        home.binding.miniPlayer.findViewById<View>(R.id.expandButton).performClick()
        val pager = home.binding.playerSheet.playerPager
        waitFor { (pager.adapter?.itemCount ?: 0) > 1 }
        val next = QueueManager.getQueue()[1].id
        // the item that starts playing (Robolectric's audio output takes the tone as fast as it comes, so it may end at once)
        var played: String? = null
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) played = player.currentMediaItem?.mediaId }
        })
        pager.beginFakeDrag(); pager.fakeDragBy(-pager.width * 0.6f); pager.endFakeDrag()
        waitFor { played == next }
        assertEquals(next, played)
    }

    /** Plays [id] from its page, waits until the mini player shows [title] and opens the full player from it. */
    private fun playAndExpand(id: String, title: String): Pair<HomeActivity, Fragment> {
        val home = openIndex("OPEN_CONTENT_PAGE", id)
        val page = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains(title) }
        page.requireView().findViewById<View>(R.id.playButton).performClick()
        // The system starts the service the app asked for.
        val started = shadowOf(home).nextStartedService
        Robolectric.buildService(MediaService::class.java, started).create().startCommand(0, 1)

        val mini = home.binding.miniPlayer
        val progress = mini.findViewById<ProgressBar>(R.id.progressBar)
        val until = System.currentTimeMillis() + 30_000
        while (!(mini.visibility == View.VISIBLE && progress.progress >= 1) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(5)
        }
        assertEquals(View.VISIBLE, mini.visibility)
        assertEquals(title, mini.findViewById<TextView>(R.id.title).text.toString())
        assertTrue("progress ${progress.progress}", progress.progress >= 1)

        mini.findViewById<View>(R.id.expandButton).performClick()
        val sheet = BottomSheetBehavior.from(home.binding.playerSheet.bottomSheetPlayer)
        waitFor { sheet.state == BottomSheetBehavior.STATE_EXPANDED && home.supportFragmentManager.fragments.any { it is PlayerDetailFragment && it.isResumed } }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        return home to home.supportFragmentManager.fragments.single { it is PlayerDetailFragment }
    }
}
