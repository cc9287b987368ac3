package noice.app.onboarding

import android.os.Looper
import com.google.gson.JsonObject
import noice.app.host.StubBackend
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.robolectric.Shadows.shadowOf

/** The stub back end for the onboarding and profile job tests, with the device online and a session token. */
object OnbKit {
    fun start(userType: String = "guest", name: String = "Rina"): Pair<StubServer, JsonObject> {
        val server = StubBackend.start()
        val user = server.data().insert("users", JsonObject().apply {
            addProperty("id", "$userType-1"); addProperty("userType", userType); addProperty("role", userType)
            addProperty("displayName", name); addProperty("userName", name.lowercase())
        })
        PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
        if (userType != "guest") PrefUtils.saveUserId("$userType-1")
        return server to user
    }

    fun stop(server: StubServer) = StubBackend.stop(server)

    /** Runs the main looper until [until] holds, at most [timeoutMs] of wall time (background work is slow under load). */
    fun settle(timeoutMs: Long = 20_000, until: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(50)
        }
        return false
    }
}
