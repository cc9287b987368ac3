package noice.app.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import noice.app.coins.findNode
import noice.app.coins.shows
import com.google.gson.Gson
import noice.app.model.user.User
import noice.app.utils.PrefUtils
import noice.stub.StubServer
import org.robolectric.Shadows.shadowOf

// What the live job tests share: log a stub user in (token, id and profile), idle until a condition holds, read the texts shown.

fun logIn(server: StubServer, userId: String) {
    val user = server.data().byId("users", userId)
    PrefUtils.saveAccessToken(server.data().issueTokens(user).get("accessToken").asString)
    PrefUtils.saveUserId(userId)
    PrefUtils.saveUser(Gson().fromJson(user, User::class.java))
    PrefUtils.setLoggedIn(true)
}

/** Logs the stub user out again: the app keeps its session in memory across the tests of one run. */
fun logOut() {
    PrefUtils.saveAccessToken(null)
    PrefUtils.saveUserId(null)
    PrefUtils.saveUser(null)
    PrefUtils.setLoggedIn(false)
}

/** Ends the screen and lets its last frame run: Compose's frame dispatcher outlives the test, a lost frame stalls later ones. */
fun endScreen(screen: org.robolectric.android.controller.ActivityController<*>) {
    screen.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

/** Taps the Compose node showing [text] under [root], then lets the screen's time go on a little (a live screen never idles). */
fun tapShown(root: View, text: String) {
    val node = findNode(root) { it.config.getOrNull(SemanticsActions.OnClick) != null && it.shows(text) } ?: error("no $text to tap")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Lets the main looper's time go on in short steps (frames, animations) until [done] holds (20 s at most). */
fun waitLive(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
