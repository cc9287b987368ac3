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

/** J16: a podcast's page opened from the shell shows the podcast. (Its follow does not reach the server yet.) */
@RunWith(RobolectricTestRunner::class)
class ChannelPageTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun channelPageShowsPodcast() {
        val home = openIndex("OPEN_CATALOG_PAGE", "ch-tawa")
        val page = home.supportFragmentManager.findFragmentByTag("ChannelPodcastFragment")!!
        waitFor { texts(page.view).contains("Tawa Pagi") }
        assertTrue(texts(page.view).toString(), texts(page.view).contains("Tawa Pagi"))
    }
}
