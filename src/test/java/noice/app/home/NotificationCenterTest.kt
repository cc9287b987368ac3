/*
 * Logs in as a user with unread notifications, opens the notification center from the home icon,
 * and checks that the badge becomes GONE once the center has loaded. Each notification row is then
 * tapped in turn, going back in between. The test waits for the screen that row should open: the
 * radio home, a room's page, the comment sheet and a reply thread. The row helper finds a row by
 * its exact text and climbs to the nearest clickable ancestor.
 */
package noice.app.home

import android.view.View
import noice.app.R
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.modules.live.feature.details.RoomDetailsFragment
import noice.app.modules.notification.fragment.NotificationCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.RadioHomeFragment

/** Reading the notification center hides the home badge; a radio page notification opens the radio home, a room notification the room's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // all four rows on screen
class NotificationCenterTest {
    @get:Rule val backend = StubBackend(user = "u-budi")

    @Test
    fun readingHidesTheBadgeAndNotificationsOpenTheirPages() {
        val home = openShell()
        val badge = home.findViewById<View>(R.id.newNotifications)
        waitFor { badge.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.icNotification).performClick()
        // This is a lambda so the center's view is looked up again on each call; it does not exist
        // until the fragment is added.
        val center = { home.supportFragmentManager.findFragmentByTag(NotificationCenterFragment::class.java.simpleName)?.view }
        waitFor { "Dengarkan radio favoritmu" in texts(center()) }
        waitFor { badge.visibility == View.GONE }
        assertEquals(View.GONE, badge.visibility)

        // Each row is searched for again after every screen change, so taps never go to a stale
        // view.
        row(center, "Dengarkan radio favoritmu").performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag(RadioHomeFragment::class.java.simpleName) != null }
        assertNotNull(home.supportFragmentManager.findFragmentByTag(RadioHomeFragment::class.java.simpleName))

        home.onBackPressedDispatcher.onBackPressed()
        row(center, "Rina Cerita memulai Ngobrol Malam").performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag(RoomDetailsFragment::class.java.simpleName) != null }
        assertNotNull(home.supportFragmentManager.findFragmentByTag(RoomDetailsFragment::class.java.simpleName))

        home.onBackPressedDispatcher.onBackPressed()
        row(center, "Ada komentar baru di Suara dari Loteng").performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag("comments") is unnamed.CommentSheet }

        (home.supportFragmentManager.findFragmentByTag("comments") as unnamed.CommentSheet).dismissNow()
        row(center, "Sari Siar membalas komentarmu").performClick() // a reply's notification opens its comment's thread
        waitFor { "sari_siar" in texts(home.supportFragmentManager.findFragmentByTag("replies")?.view) }
        assertTrue("sari_siar" in texts(home.supportFragmentManager.findFragmentByTag("replies")?.view))
    }

    /** The tappable notification row that shows [text]. */
    private fun row(v: () -> View?, text: String): View {
        // Matches only a TextView whose whole text equals the given text, searching children depth
        // first; partial matches do not count.
        fun find(v: View?): View? = if (v is android.widget.TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        waitFor { find(v()) != null }
        var row = find(v())!!
        // Climbs from the text view to the first ancestor with a click listener, since the text
        // itself is usually not what takes the tap.
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }
}
