package unnamed

fun defaultFlags(): Int {
    return FlagValues.of(0)
}

/**
 * 0x21 is the mask for bits 0x01 and 0x20.
 */
fun hasFlagBits(flags: Int): Boolean {
    // True when either the 0x01 or the 0x20 bit is set.
    return (flags and 0x21) != 0
}
