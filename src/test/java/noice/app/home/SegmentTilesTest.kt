/*
 * Seeds the stub server with the user's genre preferences, opens the app shell and checks the home
 * feed and the explore tiles. The home check finds the favourites header and both genre names in
 * the feed, taps the row's see-all and reads the activity that was started. The explore check taps
 * three tiles in turn, checks which fragment ends up on top, and presses back before the next
 * tile. `tap` and `find` share one search: walk the list's views depth-first and scroll while
 * nothing matches.
 */
package noice.app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import noice.app.R
import noice.app.host.openShell
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.waitFor
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.fragment.GenrePageFragment
import noice.app.modules.onboarding.activity.EditGenreActivity
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AudioBookHomeFragment
import unnamed.TopRankingFragment

/**
 * From the server's tiles: the home's favourite-genres row lists the user's genres and its
 * see-all opens the genre editor; on explore a vertical tile opens its home, a collection tile the top
 * ranking and a genre tile the genre page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SegmentTilesTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun tilesOpenTheirPages() {
        // The record's id matches the user passed to startShell. It lists g-comedy and g-horror,
        // which the feed is expected to show as Komedi and Horor. It is added before openShell so
        // it is in place when the home first loads.
        server.data().all("userPreferences").add(com.google.gson.JsonObject().apply {
            addProperty("id", "u-budi")
            add("entities", com.google.gson.JsonObject().apply { add("genre", JsonArray().apply { add("g-comedy"); add("g-horror") }) })
        })
        val home = openShell()
        val feed = home.findViewById<RecyclerView>(R.id.forYouRecycler)
        // Requiring the headerText id keeps any other TextView with the same words from matching.
        val genres = find(feed) { (it as? TextView)?.text?.toString() == "Genre Favoritmu" && it.id == R.id.headerText }
        assertTrue(listOf("Komedi", "Horor").all { name -> find(feed) { (it as? TextView)?.text?.toString() == name } != null })
        var row = genres
        // The see-all is not under the header itself, so the search climbs one parent at a time
        // until an ancestor contains it.
        while (row.findViewById<View>(R.id.image_lihat_semua) == null) row = row.parent as View
        row.findViewById<View>(R.id.image_lihat_semua).performClick()
        // Peeking leaves the recorded start in place; the next line consumes it with
        // nextStartedActivity.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(EditGenreActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)

        home.findViewById<View>(R.id.navigation_explore).performClick()
        // Each pair is a tile's label and the fragment class that tapping it should put last in
        // the fragment manager.
        for ((tile, screen) in listOf("Audiobook" to AudioBookHomeFragment::class.java,
            "Top Ranking" to TopRankingFragment::class.java, "Komedi" to GenrePageFragment::class.java)) {
            tap(home, tile)
            waitFor { screen.isInstance(home.supportFragmentManager.fragments.last()) }
            // On failure, the message lists every fragment in the manager.
            assertTrue(home.supportFragmentManager.fragments.toString(), screen.isInstance(home.supportFragmentManager.fragments.last()))
            home.onBackPressedDispatcher.onBackPressed()
            // Waiting for an empty back stack means the next tile is looked up on the explore list
            // again, not on the page just opened.
            waitFor { home.supportFragmentManager.backStackEntryCount == 0 }
        }
    }

    /** Taps the explore tile named [name] (its card), scrolling the explore list to it. */
    private fun tap(home: HomeActivity, name: String) {
        // After the explore tab is clicked, the list may not be attached yet, so its lookup waits.
        waitFor { home.findViewById<RecyclerView>(R.id.recyclerSearch) != null }
        val list = home.findViewById<RecyclerView>(R.id.recyclerSearch)
        // The genreName id limits matches to tile labels. Explore shows Komedi as a tile, which
        // the feed also shows as a genre name.
        var tile = find(list) { (it as? TextView)?.text?.toString() == name && it.id == R.id.genreName }
        while (tile.findViewById<View>(R.id.tile) == null) tile = tile.parent as View
        tile.findViewById<View>(R.id.tile).performClick()
    }

    /** The first view under [list] matching [match], scrolling the list down until one shows it. */
    private fun find(list: RecyclerView, match: (View) -> Boolean): View {
        // Pre-order search: a view is tested before its children, and children go in index order,
        // so the first match is the topmost-listed one.
        fun under(v: View): View? = if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { under(g.getChildAt(it)) } }
        var found: View? = null
        waitFor {
            found = under(list)
            // Scrolls only on a miss, so new rows get bound. A row about 700 px below the list's
            // top is found after three misses.
            if (found == null) list.scrollBy(0, 300)
            found != null
        }
        // Reached with null only when waitFor returns without the block ever finding a match.
        return found ?: error("nothing matched under the list")
    }
}
