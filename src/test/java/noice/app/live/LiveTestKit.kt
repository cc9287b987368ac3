package noice.app.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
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
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50); runSomeTasks()
    }
}

/** Runs the main looper's next tasks one by one (a bounded number, as endless animations never let it idle). */
fun runSomeTasks() = repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }

fun SemanticsNode.text(): String? =
    config.getOrNull(SemanticsProperties.Text)?.joinToString("") ?: config.getOrNull(SemanticsProperties.EditableText)?.text

private fun composeRoots(v: View): List<ViewRootForTest> =
    (if (v is ViewRootForTest) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList()

/** The Compose nodes under [root] (merged, as a user reads them). */
fun composeNodes(root: View): List<SemanticsNode> = composeRoots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

/** The texts Compose shows under [root] once [done] holds for them (or after 10 s). */
fun waitForComposeTexts(root: View, done: (List<String>) -> Boolean): List<String> {
    runCatching { waitUntil { done(composeNodes(root).mapNotNull { it.text() }) } }
    return composeNodes(root).mapNotNull { it.text() }
}

fun texts(v: View): List<String> =
    if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

/** Idles the main looper until the texts shown under [root] satisfy [done] (10 s at most). */
fun waitForTexts(root: View, done: (List<String>) -> Boolean): List<String> {
    val end = System.currentTimeMillis() + 10_000
    var shown = texts(root)
    while (!done(shown) && System.currentTimeMillis() < end) {
        Thread.sleep(50); runSomeTasks(); shown = texts(root)
    }
    return shown
}
