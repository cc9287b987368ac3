package noice.app.workmanager

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import noice.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** The stand-in back end keeps the queue and the listening events the background sync sends (J26). */
class CoreRoutesTest {
    private val s = StubServer.start(0)
    private val token = s.data().issueTokens(JsonObject().apply { addProperty("id", "u-sync") }
        .also { s.data().insert("users", it) })["accessToken"].asString

    private fun call(method: String, path: String, body: String = ""): JsonObject {
        val b = HttpRequest.newBuilder(URI(s.baseUrl() + path)).header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        return JsonParser.parseString(HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    @Test
    fun queueAndEventsAreKeptPerUser() {
        call("PUT", "content-playback-api/queue",
            """{"userId":"u-sync","queueObject":{"entitySubType":"podcast","currentPlaying":{"id":"ep-1"},"manualQueue":[{"id":"ep-2"}]}}""")
        val queue = call("GET", "content-playback-api/queue")["data"].asJsonObject
        assertEquals("ep-1", queue["currentPlaying"].asJsonObject["id"].asString)

        val stored = call("POST", "content-playback-api/v1/content-playback",
            """{"events":[{"eventName":"play","contentId":"ep-1"},{"eventName":"pause","contentId":"ep-1"}]}""")
        assertEquals(2, stored["data"].asJsonObject["stored"].asInt)
        val events = call("GET", "content-playback-api/v1/content-playback/events")["data"].asJsonArray
        assertEquals(listOf("play", "pause"), events.map { it.asJsonObject["eventName"].asString })
        s.stop()
    }
}
