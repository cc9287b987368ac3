/*
 * Exposes a list of interval chunks to a lazy layout by mapping each global item index to the
 * chunk holding it, and to a local offset inside that chunk. Item content, keys and content types
 * are all resolved through `intervals[index]` and that offset. The key-to-index map is built once,
 * at construction, and only for indices inside `nearestItemsRange`.
 */
package unnamed

import androidx.compose.runtime.Composable
import kotlin.math.max
import kotlin.math.min
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider

/** An implementation of [LazyLayoutItemProvider] based on [IntervalContent] */
internal class DefaultLazyLayoutItemsProvider<IntervalContent : LazyLayoutIntervalContent>(
    private val itemContentProvider: @Composable (ChunkedList.Chunk<IntervalContent>, Int) -> Unit,
    private val intervals: ChunkedList<IntervalContent>,
    nearestItemsRange: AdRollPolicy
) : LazyLayoutItemProvider {
    override val itemCount: Int get() = intervals.size

    /**
     * Computed once when the provider is created, so items added to `intervals` later are not in
     * this map; a key outside the range is simply absent.
     */
    override val keyToIndexMap: Map<Any, Int> =
        buildKeyToIndexMap(nearestItemsRange, intervals)

    @Composable
    override fun Item(index: Int) {
        val intervalContent = intervals[index]
        itemContentProvider(
            intervalContent,
            index
        )
    }

    override fun getKey(index: Int): Any {
        val intervalContent = intervals[index]
        // Offset inside the chunk; for example, a chunk starting at 10 gives index 13 the local
        // index 3.
        val localIntervalIndex = index - intervalContent.startIndex
        val key = intervalContent.data.key?.invoke(localIntervalIndex)
        // Falls back to `getDefaultKey(index)` when the chunk has no key function, or when that
        // function yields null.
        return key ?: getDefaultKey(index)
    }

    override fun getContentType(index: Int): Any? {
        val intervalContent = intervals[index]
        val localIntervalIndex = index - intervalContent.startIndex
        return intervalContent.data.type(localIntervalIndex)
    }
}

/**
 * Builds a map between a key and an index that said key relates to.
 */
private fun buildKeyToIndexMap(
    range: AdRollPolicy,
    intervals: ChunkedList<out LazyLayoutIntervalContent>
): Map<Any, Int> {
    val first = range.getMin()
    // A negative start makes `check` throw `IllegalStateException`.
    check(first >= 0)
    // Clamps the end to the last valid index; for example, a range of 0..50 over 20 items ends at
    // 19.
    val last = min(range.getMax(), intervals.size - 1)

    // Covers an empty list (last is -1) and a range that begins past the end.
    if (last < first) {
        return emptyMap()
    }

    val map = HashMap<Any, Int>()
    intervals.forEachChunk(
        fromIndex = first,
        toIndex = last,
        block = { chunk: ChunkedList.Chunk<out LazyLayoutIntervalContent> ->
            if (chunk.data.key != null) {
                val key = requireNotNull(chunk.data.key)

                // Clips the chunk's span to the requested window; for example, a chunk at 8 of
                // size 5 covers 8..12, and with the range 10..20 only 10..12 is visited.
                val fromIndex = max(first, chunk.startIndex)

                val toIndex = min(last, (chunk.startIndex + chunk.size) - 1)

                for (current in fromIndex..toIndex) {

                    val localIntervalIndex = current - chunk.startIndex
                    val itemKey = key.invoke(localIntervalIndex)
                    // If two items produce the same key, the later index overwrites the earlier
                    // one.
                    map[itemKey] = current

                }
            }
        }
    )
    return map
}
