package noice.app.ads

import android.os.Looper
import noice.app.host.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdServer
import unnamed.AdStatus
import java.net.URL
import java.net.URLEncoder

/** J24: the player's local ad proxy runs on localhost and passes the ad server's VMAP (a pre-roll) through, reporting it verified. */
@RunWith(RobolectricTestRunner::class)
class AdProxyTest {
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server
    private var proxy: AdServer? = null

    @After
    fun stop() {
        proxy?.stopServer()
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
