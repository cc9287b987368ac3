package noice.app.home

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

/** Search, notification read state and notification preferences of the stand-in back end. */
class HomeRoutesTest {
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
    fun searchMarkReadAndPreferences() {
        val found = call("GET", "search-api/search?q=cerita&page=1&limit=20")["data"].asJsonArray
        assertTrue(found.any { it.asJsonObject["entityType"].asString == "catalog" &&
            it.asJsonObject["catalog"].asJsonObject["id"].asString == "ch-cerita" })

        val unread = call("GET", "notification-api/v1/user-notification/me?page=1&limit=10&isRead=false")["data"].asJsonArray
        assertTrue(unread.size() > 0)
        call("PUT", "notification-api/v1/user-notification/me", """{"ids":[${unread[0].asJsonObject["notificationId"]}],"isRead":true}""")
        val after = call("GET", "notification-api/v1/user-notification/me?page=1&limit=10&isRead=false")["data"].asJsonArray
        assertEquals(unread.size() - 1, after.size())

        call("PUT", "notification-api/v1/notification-preference/me", """{"notificationType":"liveNotification","isEnabled":false}""")
        val prefs = call("GET", "notification-api/v1/notification-preference/me")["data"].asJsonObject["preferences"].asJsonArray
        assertFalse(prefs.first { it.asJsonObject["notificationType"].asString == "liveNotification" }.asJsonObject["isEnabled"].asBoolean)
        s.stop()
    }
}
