/*
 * Reads the campaigns and an ad placement through the app's Retrofit services against the stub
 * back end. The token is issued by the stub's own data for u-budi, then sent as a bearer header.
 */
package noice.app.gifts

import kotlinx.coroutines.runBlocking
import noice.app.host.StubBackend
import noice.app.rest.apiinterfaces.AdsApiInterface
import noice.app.rest.apiinterfaces.CampaignApiInterface
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.RetrofitFactory

/** Campaigns and ad placements, read through the app's own Retrofit services from the stub back end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CampaignRestTest {
    /**
     * No signed-in user is set here, so the token is built by hand below.
     */
    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun hostCampaignAndPagePlacement() = runBlocking {
        // The services take the raw Authorization value, hence the "Bearer " prefix.
        val token = "Bearer " + server.data().issueTokens(server.data().byId("users", "u-budi"))["accessToken"].asString
        // Asks for u-rina's campaigns, where one titled "Bintang Malam" is expected. For u-budi
        // the list is empty.
        val campaigns = RetrofitFactory.createCampaignService(CampaignApiInterface::class.java).getCampaigns(token, "u-rina")
        assertEquals(listOf("Bintang Malam"), campaigns.body()!!.data!!.map { it.title })
        assertEquals(0, RetrofitFactory.createCampaignService(CampaignApiInterface::class.java).getCampaigns(token, "u-budi").body()!!.data!!.size)
        // Asks for the "page" placement named catalogDetail, and the response echoes that value.
        val ads = RetrofitFactory.ads(AdsApiInterface::class.java).getAds(token, "page", "catalogDetail")
        assertEquals("catalogDetail", ads.body()!!.data!!.adsEntityValue)
    }
}
