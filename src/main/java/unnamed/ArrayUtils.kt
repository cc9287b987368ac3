/*
 * Empty array constants, plus a binary search over a sorted IntArray prefix.
 */
package unnamed

val EMPTY_INTS = IntArray(0)
val EMPTY_OBJECTS: Array<Any> = emptyArray()

fun IntArray.binarySearch(size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi) ushr 1
        val midVal = this[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid
        }
    }
    // A missing value gives -(insertion point)-1, so searching 5 in [1,3,7] gives -3.
    return lo.inv()
}
