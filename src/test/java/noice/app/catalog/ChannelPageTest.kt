/*
 * Opens a podcast page for a signed-in user and waits for its episode list. It taps follow and
 * checks the stub's follows table. It then taps play, starts MediaService by hand from the intent
 * the activity started, and checks the first queued item. Teardown destroys the service and resets
 * the queue before stopping the shell, so this test's playback state is cleared.
 */
package noice.app.catalog

import android.Manifest
import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import noice.app.host.openIndex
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.QueueManager

/** A podcast's page opened from the shell shows the podcast and its episodes; a follow there is stored. */
@RunWith(RobolectricTestRunner::class)
class ChannelPageTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() { MediaService.instance?.onDestroy(); QueueManager.resetQueue(); stopShell(server) }

    @Test
    fun followPodcastFromItsPage() {
        // Notification permission is granted before the page opens, so the later play step runs
        // with it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = openIndex("OPEN_CATALOG_PAGE", "ch-tawa")
        val page = home.supportFragmentManager.findFragmentByTag("ChannelPodcastFragment")!!
        // The wait targets the episode RecyclerView itself rather than the whole page, because the
        // episode title must come from the list's rows.
        val episodes = page.requireView().findViewById<RecyclerView>(noice.app.R.id.rvEpisode)
        waitFor { texts(episodes).contains("Senin Lagi") }
        assertTrue(texts(page.view).toString(), texts(page.view).contains("Tawa Pagi"))
        assertTrue("episodes: ${texts(episodes)} of ${episodes.adapter?.itemCount}", texts(episodes).contains("Senin Lagi"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the page drops follow taps within 800 ms of the clock's start
        page.requireView().findViewById<View>(noice.app.R.id.layoutFollow).performClick()
        // A lambda, so each call queries the stub again. waitFor polls it, and the assertion
        // checks it once more. It holds only when a follow row for this catalog has the signed-in
        // user's id.
        val followed = { server.data().where("follows", "entityId", "ch-tawa").any { it.get("userId").asString == "u-budi" } }
        waitFor(followed)
        assertTrue(followed())

        // its play button plays the podcast from its first episode (the channel's startingContents)
        page.requireView().findViewById<View>(noice.app.R.id.playButton).performClick()
        // peekNextStartedService leaves the intent in place, so the next line's nextStartedService
        // still receives it.
        waitFor { shadowOf(home).peekNextStartedService() != null }
        // Robolectric does not run a started service on its own. Building MediaService with the
        // captured intent and calling startCommand delivers the play request, which fills the
        // queue.
        Robolectric.buildService(MediaService::class.java, shadowOf(home).nextStartedService).create().startCommand(0, 1)
        waitFor { QueueManager.getQueue().isNotEmpty() }
        assertEquals("ep-tawa-1", QueueManager.getQueue().firstOrNull()?.id)
    }
}
