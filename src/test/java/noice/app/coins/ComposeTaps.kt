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
    fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
    fun find(n: SemanticsNode): SemanticsNode? =
        if (n.config.getOrNull(SemanticsActions.OnClick) != null && match(n)) n else n.children.firstNotNullOfOrNull { find(it) }
    val node = roots(root).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) } ?: error("nothing to tap")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the Compose node showing [text]. */
fun tapText(root: View, text: String) =
    tapNode(root) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
