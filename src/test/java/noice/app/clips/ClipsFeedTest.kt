/*
 * Holds two clips-feed tests. The first opens ClipsActivity with a segment id and a clip id, polls
 * until the stub server holds two listening events for the user, then checks the feed order, the
 * pager position and a markedPlayed event for the clip. The second opens the home shell, scrolls
 * the For You list to its clip row, taps the first card and checks the extras of the started
 * ClipsActivity intent.
 */
package noice.app.clips

import android.content.Intent
import android.os.Looper
import noice.app.host.StubBackend
import noice.app.host.openShell
import android.view.View
import android.view.ViewGroup
import noice.app.host.waitFor
import noice.app.modules.clips.activities.ClipsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The clips feed opens a segment's clips at the tapped one, which the server then counts as played. */
@RunWith(RobolectricTestRunner::class)
class ClipsFeedTest {
    @get:Rule val backend = StubBackend(user = "u-rina")
    private val server get() = backend.server

    @Test
    fun openedClipIsShownAndMarkedPlayed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClipsActivity::class.java)
            .putExtra("SEGMENT_ID", "seg-clips").putExtra("CLIP_ID", "ep-cerita-1")
        val clips = Robolectric.buildActivity(ClipsActivity::class.java, intent).setup().get()
        // Events are filtered by the id of the first stored user.
        val owner = server.data().list("users").first()["id"].asString
        var rounds = 0
        // Runs at most 100 rounds of 50 ms, about five seconds. If two events never arrive the
        // loop just ends, and the asserts below report the failure.
        while (server.data().where("listeningEvents", "owner", owner).size < 2 && rounds++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("ep-tawa-1", "ep-cerita-1"), clips.homeContents.map { it.id })
        // The feed lists ep-tawa-1 before ep-cerita-1, so the clip that was asked for sits at
        // pager index 1.
        assertEquals(1, clips.binding.pager.currentItem)
        val marked = server.data().where("listeningEvents", "owner", owner).filter { it["event"].asString == "markedPlayed" }
        assertTrue(marked.any { it["contentId"].asString == "ep-cerita-1" })
    }

    /** A home clip card (ClipHorizontalSegment), tapped in the home feed, opens the clips feed on its segment and clip. */
    @Test
    fun homeClipCardOpensTheClipsFeed() {
        val home = openShell()
        // Depth-first search for the first view with id relative_root; returns null when no such
        // view is attached.
        fun card(v: View?): View? = when {
            v?.id == noice.app.R.id.relative_root -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { card(v.getChildAt(it)) }
            else -> null
        }
        val feed = home.findViewById<androidx.recyclerview.widget.RecyclerView>(noice.app.R.id.forYouRecycler)
        // the clip row (after the banner and "Podcast Pilihan") lies below the test device's first screen
        waitFor { (feed.adapter?.itemCount ?: 0) > 2 }
        // Scrolling makes RecyclerView bind and attach row 2, and card() can only find attached
        // children.
        feed.scrollToPosition(2)
        waitFor { card(feed) != null }
        card(feed)!!.performClick()
        // Pops recorded activity intents until one targets ClipsActivity, skipping the others. If
        // the queue runs dry first, the sequence ends and first throws NoSuchElementException.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == ClipsActivity::class.java.name }
        assertEquals("seg-home-clips", started.getStringExtra("SEGMENT_ID"))
        assertEquals("ep-tawa-1", started.getStringExtra("CLIP_ID"))
    }
}
