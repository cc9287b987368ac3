package noice.app.coins

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Coins on the stand-in back end are spent for real: enough coins unlock, too few are refused. */
class MoneyRoutesTest {
    private val s = StubServer.start(0)
    private val token = s.data().issueTokens(s.data().byId("users", "u-budi"))["accessToken"].asString

    private fun call(method: String, path: String, body: String = ""): Pair<Int, JsonObject> {
        val b = HttpRequest.newBuilder(URI(s.baseUrl() + path)).header("Authorization", token)
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        val r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString())
        return r.statusCode() to JsonParser.parseString(r.body()).asJsonObject
    }

    @Test
    fun purchaseSpendsCoinsAndShortBalanceIsRefused() {
        val buy = """{"entityId":"ep-buku-2","userId":"u-budi","entityType":"content"}"""
        assertFalse(call("GET", "catalog-api/content/ep-buku-2").second["data"].asJsonObject["hasPurchased"].asBoolean)
        val (status, bought) = call("POST", "accounting-api/transaction/purchase", buy)
        assertEquals(200, status)
        assertEquals(90, bought["data"].asJsonObject["wallet"].asJsonObject["coinBalance"].asInt) // 20 free + 30 paid of 50
        assertTrue(call("GET", "catalog-api/content/ep-buku-2").second["data"].asJsonObject["hasPurchased"].asBoolean)
        assertEquals(1128, call("POST", "accounting-api/transaction/purchase", buy).second["statusCode"].asInt)

        val vip = call("POST", "accounting-api/transaction/purchase", """{"entityId":"spp-vip-30","entityType":"subscription"}""")
        assertEquals(400, vip.first)
        assertEquals(90, call("GET", "accounting-api/wallet").second["data"].asJsonObject["coinBalance"].asInt)
        assertEquals(0, call("GET", "subscription-api/user-subscription").second["data"].asJsonArray.size())

        call("POST", "live-api/room/room-ngobrol/gifts", """{"giftId":"gift-rose","quantity":2}""")
        assertEquals(80, call("GET", "accounting-api/wallet").second["data"].asJsonObject["coinBalance"].asInt)
        val board = call("GET", "live-api/room/room-ngobrol/leaderboard").second["data"].asJsonObject
        assertEquals(10.0, board["currentUser"].asJsonObject["coins"].asDouble, 0.0)
        assertEquals(listOf("GIFT", "PURCHASE", "TOP_UP"),
            call("GET", "accounting-api/wallet-transaction?page=1&limit=10").second["data"].asJsonArray.map { it.asJsonObject["type"].asString })
        val tag = call("GET", "catalog-api/v2/ads-config").second["data"].asJsonArray[0].asJsonObject["url"].asString
        val vmap = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(tag)).build(), HttpResponse.BodyHandlers.ofString()).body()
        assertTrue(vmap.contains("vmap:AdTagURI") && vmap.contains("adc-preroll-inline.xml"))
        s.stop()
    }
}
