/*
 * Opens an episode page with openIndex and waits until both the episode title and its podcast's
 * title are among the page's texts. It then counts the loading views shown inside the page's error
 * view.
 */
package noice.app.catalog

import android.view.View
import android.view.ViewGroup
import noice.app.R
import noice.app.host.openIndex
import noice.app.host.startShell
import noice.app.host.stopShell
import noice.app.host.texts
import noice.app.host.waitFor
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.EpisodeDetailFragment

/** An episode's page shows the episode and the podcast it belongs to. */
@RunWith(RobolectricTestRunner::class)
class EpisodeDetailTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun episodePageShowsEpisodeAndItsPodcast() {
        val home = openIndex("OPEN_CONTENT_PAGE", "ep-cerita-1")
        val page = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Rumah di Ujung Jalan") && texts(page.view).contains("Cerita Malam") }
        // The assertion repeats the wait's condition, with all page texts as its message for a
        // failure.
        assertTrue(texts(page.view).toString(), texts(page.view).containsAll(listOf("Rumah di Ujung Jalan", "Cerita Malam")))
        // its error view (from the page's layout) holds its layout once: no loading view left showing over the page
        fun loadingShown(v: View): Int = (if (v.id == R.id.loadingView && v.isShown) 1 else 0) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { loadingShown(g.getChildAt(it)) } } ?: 0)
        // loadingShown walks the tree recursively and adds 1 for each view with the loading id
        // whose isShown is true. isShown also requires every ancestor to be visible. One shown
        // loading view anywhere under errorView gives 1 and fails the test.
        assertEquals(0, loadingShown(page.requireView().findViewById(R.id.errorView)))
    }
}
