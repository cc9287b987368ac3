/*
 * Holds shared selection-handle sizes, a semantics key for SelectionHandleInfo, and an Offset
 * extension that moves a point one unit up by lowering its y.
 */
package unnamed

import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.unit.dp

object SelectionHandleDefaults {
    val handleSize = 25.dp
    val handleSizeInner = 25.dp
    val SelectionHandleInfoKey = SemanticsPropertyKey<SelectionHandleInfo>("SelectionHandleInfo")

    fun Offset.shiftUpByOne(): Offset {
        return Offset(x = this.x, y = this.y - 1f)
    }
}
