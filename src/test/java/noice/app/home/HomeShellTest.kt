/*
 * Opens the shell with an OPEN_INDEX_ACTION intent carrying EVENT_ID and ENTITY_ID extras, then
 * checks which fragment the shell adds. Before each test a guest user is inserted and its issued
 * token saved, so the shell calls the backend as that guest. The open helper idles the looper
 * twenty times with 50 ms sleeps before returning, which gives the routed fragment time to be
 * added. The search test also checks that a picked result is written to the backend's searchPicks.
 */
package noice.app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import noice.app.host.StubBackend
import noice.app.host.openShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.fragment.GenrePageFragment
import noice.app.modules.notification.fragment.NotificationCenterFragment
import noice.app.modules.search.fragment.SearchPageFragment
import noice.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shell (and the screens it routes to): an OPEN_INDEX_ACTION intent, as a push or a
 * deep link sends it, opens the named screen inside the shell, which loads its data from the
 * stand-in back end.
 */
@RunWith(RobolectricTestRunner::class)
class HomeShellTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Before
    fun start() {
        // The splash leaves a guest token behind before the shell opens.
        val guest = JsonObject().apply { addProperty("id", "u-guest"); addProperty("userType", "guest") }
        server.data().insert("users", guest)
        // The token comes from the backend's own issueTokens, so requests made with it are
        // accepted as this guest.
        PrefUtils.saveAccessToken(server.data().issueTokens(guest).get("accessToken").asString)
    }

    private fun open(eventId: String, entityId: String?): HomeActivity {
        // setAction replaces ACTION_MAIN straight away, so only OPEN_INDEX_ACTION reaches the
        // activity. ENTITY_ID may be null for screens that need no entity.
        val intent = Intent(Intent.ACTION_MAIN).setAction(HomeActivity.OPEN_INDEX_ACTION)
            .putExtra("EVENT_ID", eventId).putExtra("ENTITY_ID", entityId)
        val activity = openShell(intent)
        // This is a fixed wait of about one second rather than a condition, because each caller
        // looks for a different fragment afterwards.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return activity
    }

    @Test
    fun indexIntentsOpenGenreSearchAndNotificationCenter() {
        val genre = open("OPEN_GENRE_PAGE", "g-story")
        val page = genre.supportFragmentManager.findFragmentByTag(GenrePageFragment::class.java.simpleName)
        assertNotNull(page)
        val list = page!!.requireView().findViewById<RecyclerView>(noice.app.R.id.channelRecycler)
        // The genre's channels load asynchronously. This loop waits up to 10 seconds for the first
        // items, and the assertion fails if none arrive.
        val until = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertTrue((list.adapter?.itemCount ?: 0) > 0)

        // Each open call starts a new shell activity, so each fragment is looked up in that
        // activity's own fragment manager.
        val search = open("OPEN_SEARCH_PAGE", null)
        assertNotNull(search.supportFragmentManager.findFragmentByTag(SearchPageFragment::class.java.simpleName))

        val center = open("OPEN_NOTIFICATION_CENTER", null)
        assertNotNull(center.supportFragmentManager.findFragmentByTag(NotificationCenterFragment::class.java.simpleName))
    }

    /** A result picked on the search page is stored as a recent search. */
    @Test
    fun aPickedResultIsStoredAsARecentSearch() {
        val home = open("OPEN_SEARCH_PAGE", null)
        val page = home.supportFragmentManager.findFragmentByTag(SearchPageFragment::class.java.simpleName)!!.requireView()
        // a search with no results, then a cleared field: the recent searches show without the no-results view
        val noResults = page.findViewById<View>(noice.app.R.id.errorView)
        // A query with no matches must show the no-results view; clearing the field must hide it
        // again before the real query is typed.
        page.findViewById<EditText>(noice.app.R.id.searchInput).setText("zzqx")
        waitFor { noResults.isShown }
        assertTrue(noResults.isShown)
        page.findViewById<EditText>(noice.app.R.id.searchInput).setText("")
        waitFor { !noResults.isShown }
        assertTrue(!noResults.isShown)
        page.findViewById<EditText>(noice.app.R.id.searchInput).setText("Cerita")
        // A row matches by its id and by having the channel title anywhere beneath it; the search
        // is depth first and returns the first match.
        fun row(v: View): View? = if (v.id == noice.app.R.id.contentHorizontalSegment && "Cerita Malam" in texts(v)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        waitFor { row(page) != null }
        row(page)!!.performClick()
        // Exactly one pick must be stored, and it must carry the id of the channel that was
        // picked.
        waitFor { server.data().list("searchPicks").isNotEmpty() }
        assertEquals("ch-cerita", server.data().list("searchPicks").single().get("entityId").asString)
    }
}
