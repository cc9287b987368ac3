/*
 * Checks the home feed's see-all links, the top-ranking charts, the trending episodes and a themed
 * page against a stub server started and stopped around each test. seeAll scrolls the feed to a
 * segment, finds its header by id and title, and taps the see-all icon in the nearest ancestor
 * that has one. listed scrolls a list through every position and gathers all its texts, because a
 * RecyclerView binds only rows near the screen. The second test first adds items to segments on
 * the server, so paging must append a second page below the first.
 */
package noice.app.home

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.host.openShell
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.stub.StubServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.HomeLihatSemuaFragment
import unnamed.ThemePageView
import unnamed.TopRankingFragment

/** A home segment's see-all opens the whole list, the top-ranking segment's the charts, and trending and themed pages open, with the server's items. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // the stand-in layouts stack their toolbars: a tall screen shows the lists under them
class SeeAllTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell() }
    @After fun stop() = stopShell(server)

    @Test
    fun seeAllAndTopRankingListTheServersItems() {
        val home = openShell()
        val feed = home.findViewById<RecyclerView>(R.id.forYouRecycler)

        seeAll(feed, 1, "Episode Terbaru")
        // The newest fragment in the manager is the one the tap added; the cast fails the test if
        // some other screen opened instead.
        val seeAll = home.supportFragmentManager.fragments.last() as HomeLihatSemuaFragment
        val episodes = listOf("Suara dari Loteng", "Senin Lagi", "Rumah di Ujung Jalan")
        val list = seeAll.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { listed(list).containsAll(episodes) }
        assertTrue(listed(list).toString(), listed(list).containsAll(episodes))

        home.onBackPressedDispatcher.onBackPressed()
        seeAll(feed, 2, "Top Podcast")
        val charts = home.supportFragmentManager.fragments.last() as TopRankingFragment
        // Ranked rows carry their position, as in "1. Tawa Pagi". The raw key top_ranking_podcast
        // must not appear as a title.
        val ranked = listOf("Podcast Teratas", "1. Tawa Pagi", "2. Cerita Malam")
        fun shown() = charts.view?.findViewById<RecyclerView>(R.id.recyclerTrending)?.let { texts(charts.view) + listed(it) }.orEmpty()
        waitFor { shown().containsAll(ranked) }
        assertTrue(shown().toString(), shown().containsAll(ranked))
        assertFalse(shown().toString(), "top_ranking_podcast" in shown())

        // Trending episodes (as the search tab's genre tiles open them) and a themed page (as a home row's themed tile opens it).
        val tile = ThemePageView(home, "Home").apply {
            // The tile is built and bound with a themepage collection item outside the feed, so
            // its click can be driven directly.
            bindItem(Gson().fromJson("""{"entityType":"collection","entitySubType":"themepage","value":"tema-malam","title":"Tema Malam"}""", HomeContent::class.java), 0)
        }
        // Each pair is an action that opens a page and the texts that page must show. Going back
        // first leaves the previous page before the next one opens.
        for ((open, expected) in listOf(
            { EventBus.getDefault().post(OpenIndexEvent("OPEN_TRENDING_EPISODE", "OPEN_TRENDING_EPISODE", "Search")) } to listOf("1. Senin Lagi", "2. Suara dari Loteng"),
            { tile.viewHolder.clickableLayout.performClick() } to listOf("Teman Tidur", "Rumah di Ujung Jalan"),
        )) {
            home.onBackPressedDispatcher.onBackPressed()
            open()
            waitFor { texts(home.supportFragmentManager.fragments.last().view).containsAll(expected) }
            assertTrue(texts(home.supportFragmentManager.fragments.last().view).toString(), texts(home.supportFragmentManager.fragments.last().view).containsAll(expected))
        }
    }

    /** A see-all list, a top chart and the trending episodes each get a second page, shown under the first, not in its place. */
    @Test
    fun aNextPageIsAddedUnderTheFirst() {
        for ((segment, source) in listOf("seg-rank-podcast" to "channels", "seg-trending" to "contents")) {
            // Adds twelve items to each chart segment. Each item is inserted into its source
            // collection and the returned id is appended to the segment's itemIds.
            server.data().byId("segments", segment).add("itemIds", JsonArray().apply {
                for (i in 1..12) add(server.data().insert(source, JsonObject().apply { addProperty("title", "$source $i"); addProperty("catalogId", "ch-tawa") }).get("id"))
            })
        }
        // Twenty extra episodes make the see-all list longer than its page size of 15.
        server.data().byId("segments", "seg-episodes").add("itemIds", JsonArray().apply {
            for (i in 1..20) add(server.data().insert("contents", JsonObject().apply { addProperty("title", "episode $i"); addProperty("catalogId", "ch-tawa") }).get("id"))
        })
        val home = openShell()
        // the home's see-all asks for pages of 15: the second is added under the first
        seeAll(home.findViewById(R.id.forYouRecycler), 1, "Episode Terbaru")
        val episodes = home.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { (episodes.adapter?.itemCount ?: 0) >= 15 }
        // Scrolling to the 15th row asks for the next page, and the count moving off 15 shows it
        // arrived. Finding both episode 1 and episode 20 shows the page was added below, not
        // swapped in.
        episodes.scrollToPosition(14)
        waitFor { episodes.adapter?.itemCount != 15 }
        assertTrue(listed(episodes).toString(), listed(episodes).containsAll(listOf("episode 1", "episode 20")))
        home.onBackPressedDispatcher.onBackPressed()
        for ((open, source) in listOf({ seeAll(home.findViewById(R.id.forYouRecycler), 2, "Top Podcast") } to "channels",
            { EventBus.getDefault().post(OpenIndexEvent("OPEN_TRENDING_EPISODE", "OPEN_TRENDING_EPISODE", "Search")) } to "contents")) {
            open()
            val list = { home.supportFragmentManager.fragments.last().view?.findViewById<RecyclerView>(R.id.recyclerTrending) }
            // Same check for the charts: with at least 11 rows loaded, scrolling to the 11th must
            // load more. Rows 1 and 12 both showing proves the pages were joined.
            waitFor { (list()?.adapter?.itemCount ?: 0) >= 11 }
            list()?.scrollToPosition(10)
            waitFor { list()?.adapter?.itemCount != 11 }
            assertTrue(listed(list()!!).toString(), listed(list()!!).containsAll(listOf("1. $source 1", "12. $source 12")))
            home.onBackPressedDispatcher.onBackPressed()
        }
    }

    /** Every text the list shows as it is scrolled through. */
    private fun listed(list: RecyclerView): Set<String> = (0 until (list.adapter?.itemCount ?: 0)).flatMap {
        // Scrolling to each position and idling 100 ms binds that row. Texts are gathered after
        // every scroll and merged into a set, so order and duplicates are lost, and the list ends
        // up scrolled to its last row.
        list.scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        texts(list)
    }.toSet()

    /** Scrolls the feed to its [position]th segment, titled [title], and taps its see-all icon. */
    private fun seeAll(feed: RecyclerView, position: Int, title: String) {
        fun header(v: View): View? = if ((v as? TextView)?.text?.toString() == title && v.id == R.id.headerText) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { header(g.getChildAt(it)) } }
        // Waits until the feed has more than position items, so scrollToPosition has a row to go
        // to.
        waitFor { feed.adapter?.itemCount ?: 0 > position }
        feed.scrollToPosition(position)
        waitFor { header(feed) != null }
        var row = header(feed)!!
        // Climbs from the header text to the first ancestor that contains the see-all icon, which
        // is the segment's header row.
        while (row.findViewById<View>(R.id.image_lihat_semua) == null) row = row.parent as View
        row.findViewById<View>(R.id.image_lihat_semua).performClick()
        // One idle lets the fragment transaction started by the click finish before callers read
        // the fragment list.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
