package unnamed

/** Packs two floats into one value, [val1] in the high 32 bits and [val2] in the low 32 bits. */
fun packFloats(val1: Float, val2: Float): Long =
    packFloatPair((val1.toBits().toLong() shl 32) or (val2.toBits().toLong() and 0xFFFFFFFFL))

/** Multiplies [packedSize] component-wise by the two factors packed in [multiplier]. */
fun multiplyPacked(packedSize: Long, multiplier: Long): Long = packSize(
    packedWidth(packedSize) * unpackFirstFloat(multiplier),
    packedHeight(packedSize) * unpackSecondFloat(multiplier)
)
