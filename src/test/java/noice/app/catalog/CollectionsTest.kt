/*
 * Puts follow rows for two catalogs into the stub, opens the shell and switches to the collection
 * page through the bottom navigation item. For each of four tabs it selects the tab, waits for the
 * pager to reach it, and checks that the tab's fragment shows an expected text. Tab fragments are
 * looked up by "f" plus the position, which is FragmentStateAdapter's tag when item ids equal
 * positions. The series tab is also tapped through to its page and back, before the last tab is
 * checked.
 */
package noice.app.catalog

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import noice.app.host.openShell
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CollectionPageFragment

/**
 * The user's collections show what they follow (podcasts, radio, audio series) and their listening
 * history, one tab each of the collection page that the shell's Koleksi item opens.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun collectionsShowFollowedAndListened() {
        // The follows go in before openShell, so the collection page's first load already sees
        // them.
        for (id in listOf("ch-radio", "ch-serial")) server.data().insert("follows", JsonObject().apply {
            addProperty("userId", "u-budi"); addProperty("entityType", "catalog"); addProperty("entityId", id)
        })
        val home = openShell()
        home.findViewById<View>(noice.app.R.id.navigation_collection).performClick()
        // HOME_TAB is the tag of whichever tab is shown, so the wait checks the fragment's type
        // rather than only its presence.
        waitFor { home.supportFragmentManager.findFragmentByTag("HOME_TAB") is CollectionPageFragment }
        val page = home.supportFragmentManager.findFragmentByTag("HOME_TAB")!!
        val pager = page.requireView().findViewById<ViewPager2>(noice.app.R.id.viewPager)
        // Selects tab number `tab`, then waits on two conditions: the pager must have moved to
        // that item, and that tab's fragment must show `text`.
        fun shows(tab: Int, text: String) {
            page.requireView().findViewById<TabLayout>(noice.app.R.id.tabLayout).getTabAt(tab)!!.select()
            waitFor { pager.currentItem == tab && texts(page.childFragmentManager.findFragmentByTag("f$tab")?.view).contains(text) }
            val screen = page.childFragmentManager.findFragmentByTag("f$tab")!!
            assertTrue("${screen.javaClass.simpleName}: ${texts(screen.view)}", texts(screen.view).contains(text))
        }
        shows(0, "Cerita Malam")
        shows(1, "Radio Kota")
        // The expected count text comes from the app's own resource filled with "1", so the check
        // follows the app's wording for one episode.
        shows(2, home.getString(noice.app.R.string.number_episode, "1")) // a row shows the cover and count
        val row = page.requireView().findViewById<RecyclerView>(noice.app.R.id.audioSeriesRecycler).getChildAt(0)
        assertTrue(texts(row).toString(), texts(row).contains("Serial Hujan")) // and the series' title
        // clickable finds the view that holds the row's click listener, since the row's root may
        // have none.
        clickable(row)!!.performClick() // opens the followed series
        waitFor { texts(home.supportFragmentManager.findFragmentByTag("AudioSeriesFragment")?.view).contains("Serial Hujan") }
        assertTrue(texts(home.supportFragmentManager.findFragmentByTag("AudioSeriesFragment")?.view).contains("Serial Hujan"))
        // Back pops the series page, so the collection page is showing again when the last tab is
        // selected.
        home.onBackPressedDispatcher.onBackPressed()
        shows(3, "Suara dari Loteng")
    }

    /**
     * Depth-first search that returns the view itself when it has a click listener, otherwise the
     * first match among its descendants. It returns null when none has one.
     */
    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
}
