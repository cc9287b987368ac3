package unnamed

/**
 * Returns the number built from [high] shifted left by 27 bits plus [low], divided by `2^53`.
 */
fun toUnitDouble(high: Int, low: Int): Double {
    val highDecimal = high.toLong() shl 27
    val lowDecimal = low.toLong()
    // For example, high = 1 and low = 0 give 2^27 / 2^53 = 2^-26.
    return (highDecimal + lowDecimal) / 9.007199254740992E15
}
