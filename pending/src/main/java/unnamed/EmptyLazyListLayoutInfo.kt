/*
 * Describes a list layout with nothing in it: no visible items, a zero-size vertical viewport, and
 * every padding and offset set to zero, so readers of the snapshot see an empty list.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Size

private object EmptyLazyListLayoutInfo : LazyListStateSnapshot {
    override val visibleItemsInfo: List<LazyItemInfo> = listOf()
    override val orientation: Orientation = Orientation.Vertical
    override val viewportSize: Size = Size.Zero
    override val beforeContentPadding: Int = 0
    override val afterContentPadding: Int = 0
    override val viewportStartOffset = 0
    override val viewportEndOffset = 0
}
