/*
 * Puts the raw bits of two floats into one Long, first in the high 32 bits, and wraps the result
 * with PrimaryPackedFloatPair or SecondaryPackedFloatPair.
 */
package unnamed

fun packFloatPairPrimary(first: Float, second: Float): Long =
    PrimaryPackedFloatPair.encode(
        (first.toBits().toLong() shl 32) or (second.toBits().toLong() and 0xFFFFFFFFL)
    )

fun packFloatPairSecondary(first: Float, second: Float): Long =
    SecondaryPackedFloatPair.encode(
        (first.toBits().toLong() shl 32) or (second.toBits().toLong() and 0xFFFFFFFFL)
    )
