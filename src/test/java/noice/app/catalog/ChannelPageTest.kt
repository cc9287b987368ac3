package noice.app.catalog

import android.Manifest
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J16: a podcast's page shows the podcast, and following it is stored for the user. */
@RunWith(RobolectricTestRunner::class)
class ChannelPageTest {
    private lateinit var server: StubServer

    @Before fun start() { server = startShell("u-budi") }
    @After fun stop() = stopShell(server)

    @Test
    fun channelPageShowsPodcastAndFollows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = openIndex("OPEN_CATALOG_PAGE", "ch-cerita")
        val page = home.supportFragmentManager.findFragmentByTag("ChannelPodcastFragment")!!
        waitFor { texts(page.view).contains("Cerita Malam") }
        assertTrue(texts(page.view).toString(), texts(page.view).contains("Cerita Malam"))

        home.findViewById<android.view.View>(noice.app.R.id.layoutFollow).performClick()
        waitFor { server.data().where("follows", "entityId", "ch-cerita").any { it.get("userId").asString == "u-budi" } }
        assertEquals(1, server.data().where("follows", "entityId", "ch-cerita").count { it.get("userId").asString == "u-budi" })
    }
}
