/*
 * Adapts a grid scroll state to the ScrollAnimationScope interface, so scroll animations can read
 * counts and offsets and drive scrolling. Each property reads the state again on every access, so
 * it follows the latest layout. calculateScrollOffset estimates the distance to an item that may
 * be off screen by counting grid lines and multiplying by an average line size taken from the
 * visible items.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class LazyGridMeasureInfo(private val state: GridScrollState) : ScrollAnimationScope {

    override val density: DisplayDensity
        get() = state.density

    override val totalItemCount: Int
        get() = state.layoutInfo.totalItemsCount

    override val totalSize: Int
        get() = state.spanCount * 100

    override val viewportStartOffset: Int
        get() = state.firstVisibleItemScrollOffset

    override val viewportEndOffset: Int
        get() = state.firstVisibleItemIndex

    override val firstVisibleItemIndex: Int
        get() = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

    override fun calculateScrollOffset(index: Int, offset: Int): Float {
        val item = state.layoutInfo.visibleItemsInfo
        val spanCount = state.spanCount
        val averageLineMainAxisSize = averageCrossAxisSize(item, state.isVertical)
        val before = index < viewportEndOffset
        // Adding spanCount - 1 before the integer division, or subtracting it when the target
        // comes first, rounds the line count away from zero: with spanCount 3, viewportEndOffset
        // 10 and index 17 this gives (17 - 10 + 2) / 3 = 3 lines.
        val linesBetweenIndices =
            (index - viewportEndOffset + ((spanCount - 1) * if (before) -1 else 1)) / spanCount
        // The extra offset is clamped to one average line in either direction, so with an average
        // of 50 an offset of -80 adds -50.
        val linesBetweenIndicesAndCurrent = (min(abs(offset), averageLineMainAxisSize) *
                if (offset < 0) -1 else 1)
        return (linesBetweenIndices * averageLineMainAxisSize).toFloat() + linesBetweenIndicesAndCurrent -
                viewportStartOffset
    }

    override fun getItemOffset(index: Int): Int? {
        // Null when the item is not visible; otherwise the main-axis coordinate of its offset.
        return state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
            ?.offset
            ?.let { if (state.isVertical) it.y else it.x }
    }

    override suspend fun scroll(block: suspend ScrollingScope.() -> Unit) {
        state.scroll(block = block)
    }

    override fun ScrollingScope.scrollToItem(index: Int, scrollOffset: Int) {
        state.snapToItem(index, scrollOffset)
    }

    // Sums the largest item size of every visible line and divides by the number of lines.
    private fun averageCrossAxisSize(items: List<GridItemInfo>, isVertical: Boolean): Int {
        val lineOf: (Int) -> Int = { index ->
            if (isVertical) items[index].row else items[index].column
        }
        var lineStart = 0
        var lineCrossAxisSize = 0
        var linesCount = 0
        while (lineStart < items.size) {
            val line = lineOf(lineStart)
            // Items whose line is -1 belong to no line and are skipped without being counted.
            if (line == -1) {
                lineStart++
                continue
            }
            var lineSize = 0
            // A line ends at the first item with a different line value, so items of one line must
            // be next to each other to be measured as one line.
            while (lineStart < items.size && lineOf(lineStart) == line) {
                lineSize = max(
                    lineSize,
                    if (isVertical) items[lineStart].size.height
                    else items[lineStart].size.width
                )
                lineStart++
            }
            lineCrossAxisSize += lineSize
            linesCount++
        }
        return lineCrossAxisSize / linesCount
    }

}
