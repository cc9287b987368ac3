package unnamed

/** Orders nullable values with nulls first (kotlin.comparisons.compareValues under the name the comparators call). */
object BooleanComparator {
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
