package noice.app.live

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

/** The live endpoints of the stand-in back end answer from its stored data and remember changes. */
class LiveRoutesTest {
    private val s = StubServer.start(0)
    private val token = s.data().issueTokens(s.data().byId("users", "u-budi"))["accessToken"].asString

    private fun call(method: String, path: String, body: String = ""): JsonObject {
        val b = HttpRequest.newBuilder(URI(s.baseUrl() + path)).header("Authorization", token)
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        val r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString())
        return JsonParser.parseString(r.body()).asJsonObject
    }

    @Test
    fun liveTabRoomDetailsAndReminder() {
        val segs = call("GET", "segment-api/segment?page=livestream&offset=1&limit=4")["data"].asJsonArray
        assertEquals("livestream", segs[0].asJsonObject["viewOptions"].asJsonObject["viewType"].asString)
        assertEquals("Ngobrol Malam", segs[0].asJsonObject["content"].asJsonArray[0].asJsonObject["title"].asString)
        call("POST", "live-api/v2/room/room-radio/reminders")
        val room = call("GET", "live-api/room/room-radio")["data"].asJsonObject
        assertTrue(room["meta"].asJsonObject["reminderOptIn"].asBoolean)
        assertEquals("host", room["roomHost"].asJsonObject["type"].asString)
        call("DELETE", "live-api/v2/room/room-radio/participants/u-budi/reminders")
        assertTrue(!call("GET", "live-api/room/room-radio")["data"].asJsonObject["meta"].asJsonObject["reminderOptIn"].asBoolean)
        val token = call("GET", "live-api/room/room-ngobrol/token")["data"].asJsonObject
        assertEquals("listener", token["type"].asString)
        assertEquals(3, call("GET", "live-api/room/room-ngobrol/participant?page=1&limit=10")["data"].asJsonArray.size())
        s.stop()
    }
}
