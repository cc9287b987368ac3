package noice.app.catalog

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** The catalog endpoints of the stand-in back end answer from stored data and keep what the app posts. */
class CatalogRoutesTest {
    private val s = StubServer.start(0)
    private val token = s.data().issueTokens(s.data().byId("users", "u-budi"))["accessToken"].asString

    private fun call(method: String, path: String, body: String = ""): JsonObject {
        val b = HttpRequest.newBuilder(URI(s.baseUrl() + path)).header("Authorization", token)
            .header("Content-Type", "application/json")
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        val r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString())
        return JsonParser.parseString(r.body()).asJsonObject
    }

    @Test
    fun channelCommentsAndPlaylist() {
        val channel = call("GET", "catalog-api/catalog/ch-cerita")["data"].asJsonObject
        assertEquals(2, channel["contentCount"].asInt)
        assertEquals("ep-cerita-2", channel["contents"].asJsonArray[0].asJsonObject["id"].asString)
        val oldest = call("GET", "catalog-api/content?catalogId=ch-cerita&sort=ASC&page=1&limit=10")["data"].asJsonArray
        assertEquals("ep-cerita-1", oldest[0].asJsonObject["id"].asString)

        call("POST", "community-api/v1/post", """{"type":"comment","message":"Keren","parentId":"ep-cerita-1","mentions":{}}""")
        val comments = call("GET", "community-api/v1/post/ep-cerita-1?page=1&limit=10")["data"].asJsonArray
        assertEquals("Keren", comments[0].asJsonObject["message"].asString)
        assertEquals("budi_dengar", comments[0].asJsonObject["user"].asJsonObject["userName"].asString)
        assertEquals(2, call("GET", "catalog-api/content/ep-cerita-1")["data"].asJsonObject["meta"].asJsonObject["aggregations"].asJsonObject["comments"].asInt)

        call("POST", "playlist-api/playlist/pl-malam/content", """{"contentId":"ep-tawa-1"}""")
        val list = call("GET", "playlist-api/playlist/pl-malam/content?page=1&limit=10")["data"].asJsonArray
        assertEquals(listOf("ep-cerita-1", "ep-tawa-1"), list.map { it.asJsonObject["id"].asString })
        val followed = call("GET", "community-api/v1/user-actions/collection?entityType=catalog&entitySubType=podcast&page=1&limit=10")["data"].asJsonArray
        assertTrue(followed.any { it.asJsonObject["id"].asString == "ch-cerita" })
        s.stop()
    }
}
