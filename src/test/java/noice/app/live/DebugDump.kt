package noice.app.live

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

fun dumpAll(root: View): String {
    fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
    val out = mutableListOf<String>()
    fun walk(n: SemanticsNode) { n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }; n.children.forEach { walk(it) } }
    roots(root).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    return "compose=" + out + " views=" + texts(root)
}

fun <T> dumpOnFail(root: () -> View, block: () -> T): T = try { block() } catch (e: Throwable) { println("DUMP " + dumpAll(root())); throw e }
