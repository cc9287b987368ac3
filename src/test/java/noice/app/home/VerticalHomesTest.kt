package noice.app.home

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

/** J12: the podcast, audiobook and radio homes show their own segments from the server. */
@RunWith(RobolectricTestRunner::class)
class VerticalHomesTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell() }
    @After fun stop() = stopShell(server)

    @Test
    fun verticalHomesShowTheirSegments() {
        for ((vertical, expected) in listOf(
            "podcast" to listOf("Podcast Populer", "Tawa Pagi"),
            "audiobook" to listOf("Buku Pilihan", "Buku Suara: Laut"),
            "radio" to listOf("Radio Populer", "Radio Kota"),
        )) {
            val home = openIndex("OPEN_VERTICALS_SCREEN", vertical)
            val page = home.supportFragmentManager.fragments.last()
            waitFor { texts(page.view).containsAll(expected) }
            assertTrue("$vertical: " + texts(page.view), texts(page.view).containsAll(expected))
        }
    }
}
