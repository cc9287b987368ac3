package noice.app.coins

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Taps the first clickable Compose node under [root] that [match] accepts, as a user's tap would. */
fun tapNode(root: View, match: (SemanticsNode) -> Boolean) {
    val node = findNode(root) { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) } ?: error("nothing to tap")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The first Compose node under [root] that [match] accepts. */
fun findNode(root: View, match: (SemanticsNode) -> Boolean): SemanticsNode? {
    fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
    fun find(n: SemanticsNode): SemanticsNode? = if (match(n)) n else n.children.firstNotNullOfOrNull { find(it) }
    return roots(root).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
}

fun SemanticsNode.shows(text: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

/** Taps the Compose node showing [text]. */
fun tapText(root: View, text: String) =
    tapNode(root) { it.shows(text) }
