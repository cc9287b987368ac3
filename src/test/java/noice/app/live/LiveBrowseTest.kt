/*
 * Checks that the "see all" live page, hosted alone in a plain AppCompatActivity, shows its
 * "Sedang Live" heading and lists one item per livestream segment in the StubBackend's data,
 * logged in as u-budi.
 */
package noice.app.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import noice.app.host.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LiveLihatSemuaNewFragment

/** A listener opens the "see all" live page: it it lists the seeded live segments. */
@RunWith(RobolectricTestRunner::class)
class LiveBrowseTest {
    @get:Rule val backend = StubBackend(user = "u-budi")
    private val server get() = backend.server

    @Test
    fun seeAllShowsLiveSegmentsAndRooms() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LiveLihatSemuaNewFragment.newInstance("Home_Jelajah")).commitNow()
        val shown = waitForTexts(activity.window.decorView) { "Sedang Live" in it }
        // The texts found are the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), "Sedang Live" in shown)
        // every seeded live segment is in the list
        assertEquals(server.data().where("segments", "page", "livestream").size, activity.findViewById<RecyclerView>(R.id.podcastRecycler).adapter!!.itemCount)
    }
}
