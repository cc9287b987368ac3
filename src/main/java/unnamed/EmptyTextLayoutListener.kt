/*
 * Default layout listener whose invoke forwards each result to an empty private method, so layout
 * results are ignored.
 */
package unnamed

import androidx.compose.ui.text.TextLayoutResult

object EmptyTextLayoutListener : (TextLayoutResult) -> Unit {
    override fun invoke(result: TextLayoutResult) {
        onTextLayout(result)
    }

    private fun onTextLayout(result: TextLayoutResult) {
    }
}
