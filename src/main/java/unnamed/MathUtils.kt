package unnamed

/**
 * Round a float value away from zero.
 *  - For positive values, uses ceil
 *  - For negative values, uses floor
 */
fun Float.roundAwayFromZero(): Float = if (this >= 0f) {
        kotlin.math.ceil(this)
    } else {
        kotlin.math.floor(this)
    }

/**
 * Returns the value rounded away from zero as an integer: 1.2 gives 2 and -1.2 gives -2.
 */
fun Float.roundAwayFromZeroToInt(): Int = roundAwayFromZero().toInt()
