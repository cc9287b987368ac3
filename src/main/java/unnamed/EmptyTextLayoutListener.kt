package unnamed

import androidx.compose.ui.text.TextLayoutResult

/**
 * This shared default listener ignores every layout result.
 */
object EmptyTextLayoutListener : (TextLayoutResult) -> Unit {
    override fun invoke(p1: TextLayoutResult) {
        onTextLayout(p1)
    }

    private fun onTextLayout(it: TextLayoutResult) {
    }
}
