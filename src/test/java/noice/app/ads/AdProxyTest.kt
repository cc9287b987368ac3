package noice.app.ads

import android.os.Looper
import android.view.View
import com.google.android.exoplayer2.Player
import java.time.Duration
import noice.app.R
import noice.app.host.StubBackend
import noice.app.host.openIndex
import noice.app.host.texts
import noice.app.host.waitFor
import noice.app.player.service.MediaService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdServer
import unnamed.AdStatus
import unnamed.AdsController
import unnamed.EpisodeDetailFragment
import unnamed.ExperimentClientFactory
import unnamed.ExperimentConfigBuilder
import unnamed.QueueManager
import java.net.URL
import java.net.URLEncoder

/**
 * The player's local ad proxy runs on localhost and passes the ad server's VMAP (a pre-roll) through, reporting it
 * verified; a pre-roll'd episode played from its page asks its ad through the proxy, the stand-in loader plays none and
 * the content plays.
 */
@RunWith(RobolectricTestRunner::class)
class AdProxyTest {
    @get:Rule val backend = StubBackend("u-budi")
    private val server get() = backend.server
    private var proxy: AdServer? = null

    @After
    fun stop() {
        proxy?.stopServer()
        MediaService.instance?.onDestroy()
        QueueManager.resetQueue()
    }

    @Test
    fun prerollOnPlayGoesThroughTheProxyToTheLoaderAndContentPlays() {
        // the app's start fetches the experiment flags (ad-proxy-server on) from the stub, as BaseApplication does
        ExperimentClientFactory.initialize(RuntimeEnvironment.getApplication(), "", ExperimentConfigBuilder.builder().build()).fetch().get()
        val home = openIndex("OPEN_CONTENT_PAGE", "ep-cerita-1")
        val page = home.supportFragmentManager.findFragmentByTag(EpisodeDetailFragment::class.java.simpleName)!!
        waitFor { texts(page.view).contains("Rumah di Ujung Jalan") }
        page.requireView().findViewById<View>(R.id.playButton).performClick()
        val service = Robolectric.buildService(MediaService::class.java, shadowOf(home).nextStartedService).create().startCommand(0, 1).get()
        val player = service.player
        // the controller builds a new loader when the player attaches: the ad tag lands in the current one
        val loader = { AdsController.getInstance().adsLoader }
        // heard as it happens: under load the stand-in audio output can take the whole episode between two looks (it ended)
        var playedContent = false
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying && !player.isPlayingAd) playedContent = true }
        })
        val until = System.currentTimeMillis() + 30_000
        while (!(loader().requestedAdTags.isNotEmpty() && playedContent && player.currentPosition >= 1000) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(5)
        }
        val tag = loader().requestedAdTags.single()
        assertTrue(tag, tag.startsWith("http://localhost:") && "vmap%2Fcontent%2Fep-cerita-1%3Fplatform%3Dandroid%26ad_type%3Daudio" in tag)
        assertTrue("played", playedContent && player.currentPosition >= 1000)
        assertFalse(player.isPlayingAd)
    }

    @Test
    fun proxyPassesThePrerollVmapThrough() {
        val statuses = ArrayList<AdStatus>()
        proxy = AdServer().apply {
            addListener(object : AdServer.AdServerListener {
                override fun onAdLoaded(adStatus: AdStatus) { statuses.add(adStatus) }
                override fun onAdFailed(adStatus: AdStatus) { statuses.add(adStatus) }
            })
        }
        val base = proxy!!.baseUrl!!
        assertTrue(base, base.startsWith("http://localhost:"))
        assertEquals("running", URL(base + "status").readText())

        val tag = server.baseUrl() + "ads-api/vast/adc-preroll.xml"
        val vmap = URL(base + "ad?url=" + URLEncoder.encode(tag, "UTF-8")).readText()
        assertTrue(vmap, vmap.contains("breakId=\"preroll\"") && vmap.contains("adc-preroll-inline.xml"))
        val end = System.currentTimeMillis() + 20_000
        while (statuses.isEmpty()) {
            check(System.currentTimeMillis() < end) { "no status reported" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("Ad Verified", statuses.single().message)
    }
}
