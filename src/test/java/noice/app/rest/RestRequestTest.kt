/*
 * Inserts a user into the stub back end, issues tokens for it, and builds the notification service
 * through RetrofitFactory. A call with that bearer token must succeed and return the user's
 * notifications. A second call, with no token and an empty query, must fail with 401.
 */
package noice.app.rest

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import noice.app.rest.apiinterfaces.NotificationApiInterface
import noice.app.host.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.RetrofitFactory

/** A request through the app's own Retrofit setup (RetrofitFactory/RetrofitProvider) against the stub back end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RestRequestTest {

    @get:Rule val backend = StubBackend()
    private val server get() = backend.server

    @Test
    fun notificationsComeBackForTheTokensUser() = runBlocking {
        val user = JsonObject().apply { addProperty("id", "u-test"); addProperty("userType", "user") }
        server.data().insert("users", user)
        val token = server.data().issueTokens(user).get("accessToken").asString
        val api = RetrofitFactory.createNotificationService(NotificationApiInterface::class.java)

        // Query parameters go in as a map; the stub answers nt-2 before nt-1, all unread and owned
        // by u-test.
        val response = api.getNotifications("Bearer $token", hashMapOf("page" to "1", "limit" to "10"))
        assertTrue(response.isSuccessful)
        val list = response.body()!!.data!!
        assertEquals(listOf("nt-2", "nt-1"), list.map { it.notificationId })
        assertTrue(list.all { it.userId == "u-test" && it.isRead == false })

        val anonymous = api.getNotifications(null, hashMapOf())
        assertFalse(anonymous.isSuccessful)
        assertEquals(401, anonymous.code())
        // The error body is read as raw text, so the check is a substring match on the serialized
        // statusCode field.
        assertTrue(anonymous.errorBody()!!.string().contains("\"statusCode\":600"))
    }
}
