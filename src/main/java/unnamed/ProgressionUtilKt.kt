/*
 * Finds the last element that a stepped progression actually reaches at or before its end bound,
 * with Int and Long versions. It uses a mod helper that turns negative remainders into
 * non-negative ones.
 */
package unnamed

fun progressionDistance(first: Int, last: Int, step: Int): Int
        = mod((mod(first, step) - mod(last, step)), step)

fun progressionDistanceLong(first: Long, last: Long, step: Long): Long
        = modLong((modLong(first, step) - modLong(last, step)), step)

/**
 * Example: value 1, end 10 and step 4 give a distance of mod(2 - 1, 4) = 1, so the last element is
 * 9 (1, 5, 9); a zero step throws.
 */
public fun getProgressionLastElement(value: Int, end: Int, step: Int): Int {
    if (step > 0) {
        return if (value < end) (end - progressionDistance(end, value, step)) else end
    } else if (step < 0) {
        return if (value > end) (end + progressionDistance(value, end, -step)) else end
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

public fun getProgressionLastElementLong(value: Long, end: Long, step: Long): Long {
    if (step> 0) {
        return if (value < end) (end - progressionDistanceLong(end, value, step)) else end
    } else if (step < 0) {
        return if (value > end) (end + progressionDistanceLong(value, end, -step)) else end
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Kotlin's % keeps the sign of value, so a negative remainder is moved up by divisor; -3 and 4
 * give -3 + 4 = 1.
 */
fun mod(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}

fun modLong(value: Long, divisor: Long): Long {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}
