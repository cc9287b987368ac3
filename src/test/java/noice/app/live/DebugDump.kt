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

fun <T> dumpOnFail(root: () -> View, block: () -> T): T = try { block() } catch (e: Throwable) {
    println("DUMP " + dumpAll(root()))
    val act = (root().context as? android.content.ContextWrapper)
    fun frags(fm: androidx.fragment.app.FragmentManager, d: String): Unit = fm.fragments.forEach { f ->
        val vm = (f as? noice.app.modules.live.feature.details.RoomDetailsFragment)?.let { runCatching { it.javaClass.getDeclaredMethod("getViewModel").apply { isAccessible = true }.invoke(it) }.getOrNull() }
        println("FRAG $d ${f.javaClass.simpleName} added=${f.isAdded} resumed=${f.isResumed} view=${f.view?.let { it.width.toString() + "x" + it.height + " shown=" + it.isShown }} vmstate=${(vm as? noice.app.modules.live.feature.details.RoomDetailsViewModel)?.state?.value?.let { it.room?.title + "/" + it.buttonState }}")
        frags(f.childFragmentManager, "$d-")
    }
    (root().context as? androidx.fragment.app.FragmentActivity)?.let { frags(it.supportFragmentManager, "") }
    throw e
}
