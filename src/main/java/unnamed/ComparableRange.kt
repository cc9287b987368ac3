package unnamed

/**
 * A range whose bounds are [Comparable].
 */
interface ComparableRange<T : Comparable<T>> {
    val start: T

    /**
     * Upper bound, included in the range.
     */
    val endInclusive: T

    /**
     * True when the range holds no values.
     */
    fun isEmpty(): Boolean
}
