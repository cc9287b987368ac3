package noice.app.ads

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import noice.app.host.deviceOnline
import noice.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
    private lateinit var server: StubServer
    private var proxy: AdServer? = null

    @Before
    fun start() {
        server = StubServer.start(0)
        deviceOnline(ApplicationProvider.getApplicationContext())
        System.setProperty("noice.api.base", server.baseUrl())
    }

    @After
    fun stop() {
        proxy?.stopServer()
        server.stop()
        System.clearProperty("noice.api.base")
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
