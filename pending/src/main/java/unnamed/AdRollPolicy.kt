/*
 * Models a closed integer range with step 1 that also serves as a comparable range; any range
 * whose first exceeds its last counts as empty.
 */
package unnamed

class AdRollPolicy(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ComparableRange<Int> {
    companion object {
        /**
         * Represents an empty range (there are no integer values `x` for which `start <= x <= endInclusive`).
         */
        val EMPTY = AdRollPolicy(1, 0)
    }

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    override fun equals(other: Any?): Boolean {
        return other is AdRollPolicy && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    /**
     * Every empty range hashes to -1 to agree with equals, so 1..0 and 5..2 are equal and share a
     * hash.
     */
    override fun hashCode() = if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty(): Boolean = first > last

    fun contains(value: Int): Boolean = first <= value && value <= last
    override fun toString(): String = "${first}..${last}"
}
