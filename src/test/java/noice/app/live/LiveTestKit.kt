package noice.app.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.robolectric.Shadows.shadowOf

// What the live job tests share: log a stub user in, idle until a condition holds, read the texts shown.

fun logIn(server: StubServer, userId: String) {
    val user = server.data().byId("users", userId)
    PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
    PrefUtils.saveUserId(userId)
    PrefUtils.setLoggedIn(true)
}

/** Logs the stub user out again: the app keeps its session in memory across the tests of one run. */
fun logOut() {
    PrefUtils.saveAccessToken(null)
    PrefUtils.saveUserId(null)
    PrefUtils.saveUser(null)
    PrefUtils.setLoggedIn(false)
}

fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50); runSomeTasks()
    }
}

/** Runs the main looper's next tasks one by one (a bounded number, as endless animations never let it idle). */
fun runSomeTasks() = repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }

fun texts(v: View): List<String> =
    if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

/** Idles the main looper until the texts shown under [root] satisfy [done] (30 s at most). */
fun waitForTexts(root: View, done: (List<String>) -> Boolean): List<String> {
    val end = System.currentTimeMillis() + 30_000
    var shown = texts(root)
    while (!done(shown) && System.currentTimeMillis() < end) {
        Thread.sleep(50); runSomeTasks(); shown = texts(root)
    }
    return shown
}
