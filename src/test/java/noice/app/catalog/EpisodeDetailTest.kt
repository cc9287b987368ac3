package noice.app.catalog

import noice.app.host.openIndex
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
        assertTrue(texts(page.view).toString(), texts(page.view).containsAll(listOf("Rumah di Ujung Jalan", "Cerita Malam")))
    }
}
