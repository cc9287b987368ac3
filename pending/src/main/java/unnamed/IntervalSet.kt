/*
 * Keeps an unordered list of intervals with non-negative bounds, adds and removes them by value,
 * and reports the smallest start and largest end.
 */
package unnamed

import androidx.compose.runtime.collection.MutableVector

/** A set of intervals with start and end points. */
class IntervalSet {

    /**
     * Starts with room for 16 entries and size 0, then grows as intervals are added.
     */
    val intervals = MutableVector<Interval>(arrayOfNulls(16), 0)

    fun addInterval(start: Int, end: Int): Interval {
        val node = Interval(start, end)
        intervals.add(node)
        return node
    }

    fun removeInterval(interval: Interval) {
        // Matching uses Interval.equals, so the first interval with the same start and end is
        // removed.
        intervals.remove(interval)
    }

    val isEmpty: Boolean
        get() = intervals.isEmpty()

    /**
     * first() throws on an empty vector, so check isEmpty before calling this or minStart.
     */
    fun maxEnd(): Int {
        var max = intervals.first().end
        intervals.forEach { if (it.end > max) max = it.end }
        return max
    }

    fun minStart(): Int {
        var min = intervals.first().start
        intervals.forEach { if (it.start < min) min = it.start }
        require(min >= 0)
        return min
    }

    /**
     * Bounds are checked on creation: (3, 3) is accepted, while (5, 2) or a negative start fails
     * require.
     */
    class Interval(val start: Int, val end: Int) {

        init {
            require(start >= 0)
            require(end >= start)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Interval) return false

            if (start != other.start) return false
            if (end != other.end) return false

            return true
        }

        /**
         * For example, start 2 and end 5 give 31 * 2 + 5 = 67.
         */
        override fun hashCode(): Int {
            var result = start
            result = 31 * result + end
            return result
        }

        override fun toString(): String {
            return "Interval(start=$start, end=$end)"
        }
    }
}
