package unnamed

/**
 * Identifies a color model, packed into a [Long]: the model id in the low
 * 32 bits and the component count in the high 32 bits.
 */
@JvmInline
value class ColorSpace private constructor(private val value: Long) {

    companion object {
        /**
         * Rgb, Xyz and Lab share component count 3 and differ only by the low id, so equality
         * depends on both halves of the packed value.
         */
        internal val Rgb = ColorSpace(pack(id = 0, modelId = 3))
        internal val Xyz = ColorSpace(pack(id = 1, modelId = 3))
        internal val Lab = ColorSpace(pack(id = 2, modelId = 3))
        private val Cmyk = ColorSpace(pack(id = 3, modelId = 4))
    }

    /**
     * Reads the high 32 bits, e.g. Cmyk packs 4 there and returns 4.
     */
    val componentCount: Int
        get() = (value shr 32).toInt()

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        return when (this) {
            Rgb -> "Rgb"
            Xyz -> "Xyz"
            Lab -> "Lab"
            Cmyk -> "Cmyk"
            else -> "Unknown"
        }
    }
}

private fun pack(id: Int, modelId: Int): Long {
    // Masking the id keeps a negative id from sign-extending into the high half, where it would
    // corrupt the component count.
    return (modelId.toLong() shl 32) or (id.toLong() and 0xffffffffL)
}
