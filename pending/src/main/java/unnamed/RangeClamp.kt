/*
 * Keeps a target index within range steps of the current index; velocity, page size and page count
 * are ignored.
 */
package unnamed

internal class RangeClamp(private val range: Int) : ClampStrategy {

    override fun clamp(currentIndex: Int, targetIndex: Int, velocity: Float, pageSize: Int, pageCount: Int): Int {
        // Example: current 5, range 2, target 9 gives 7.
        return targetIndex.coerceIn(currentIndex - range, currentIndex + range)
    }

    override fun equals(other: Any?): Boolean {
        return other is RangeClamp && range == other.range
    }

    override fun hashCode(): Int {
        return range
    }
}
