package noice.app.host

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import com.google.gson.Gson
import com.google.gson.JsonObject
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test set-up for the shell's screens: the stub back end, an online device and a session, as the start leaves them. */
fun startShell(userId: String? = null): StubServer {
    val server = StubBackend.start()
    val user = userId?.let { server.data().byId("users", it) }
        ?: JsonObject().apply { addProperty("id", "u-guest"); addProperty("userType", "guest") }.also { server.data().insert("users", it) }
    PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
    if (userId != null) {
        PrefUtils.user = Gson().fromJson(user, User::class.java)
        PrefUtils.setLoggedIn(true)
    }
    return server
}

/** The shells a test opened: each is ended (its Compose frames with it) when the test stops (StubBackend.stop). */
internal val opened = ArrayList<org.robolectric.android.controller.ActivityController<HomeActivity>>()

fun stopShell(server: StubServer) = StubBackend.stop(server)

/** Opens the shell (with [intent], if any); it is ended when the test stops. */
fun openShell(intent: Intent? = null): HomeActivity =
    Robolectric.buildActivity(HomeActivity::class.java, intent).also { opened += it }.setup().get()

/** Opens the shell with an OPEN_INDEX_ACTION intent, as a push or deep link does. */
fun openIndex(eventId: String, entityId: String?): HomeActivity {
    val intent = Intent(HomeActivity.OPEN_INDEX_ACTION).putExtra("EVENT_ID", eventId).putExtra("ENTITY_ID", entityId)
    return openShell(intent)
}

/** Runs the main looper until [done] holds (or 10 s pass). */
fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
    }
}

/** Every text shown under [v]. */
fun texts(v: View?): List<String> = when (v) {
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
    else -> emptyList()
}
