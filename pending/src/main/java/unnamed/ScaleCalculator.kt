package unnamed

/**
 * Calculates scale and sample factors for scaling operations.
 */
object ScaleCalculator {

    /**
     * Calculate sample size based on target dimensions.
     *
     * @param srcWidth Source width
     * @param srcHeight Source height
     * @param dstWidth Desired width
     * @param dstHeight Desired height
     * @param scale How to scale
     * @return Sample size (power of 2, at least 1)
     */
    @JvmStatic
    fun calculateSampleSize(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: ScaleType
    ): Int {
        // Integer division then highestOneBit floors each ratio to a power of two, e.g. 1000/300 =
        // 3 gives 2. A zero destination size throws.
        val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
        // A source smaller than the destination gives 0 here, which is lifted to 1 below.
        val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)

        // FILL takes the smaller ratio so both sides stay at least the target size; FIT takes the
        // larger so both fit inside it.
        val sampleSize = when (scale) {
            ScaleType.FILL -> minOf(widthRatio, heightRatio)
            ScaleType.FIT -> maxOf(widthRatio, heightRatio)
        }

        // Keeps the result at least 1, so sampling never upscales.
        return sampleSize.coerceAtLeast(1)
    }

    /**
     * Calculate scale factor for a source to fit/fill a destination.
     *
     * @param srcWidth Source width
     * @param srcHeight Source height
     * @param dstWidth Destination width
     * @param dstHeight Destination height
     * @param scale How to scale
     * @return Scale factor
     */
    @JvmStatic
    fun calculateScale(
        srcWidth: Double,
        srcHeight: Double,
        dstWidth: Double,
        dstHeight: Double,
        scale: ScaleType
    ): Double {
        // Zero source sizes yield infinity or NaN rather than throwing.
        val widthScale = dstWidth / srcWidth
        val heightScale = dstHeight / srcHeight

        return when (scale) {
            // FILL covers the destination, e.g. 200x100 into 100x100 gives max(0.5, 1.0) = 1.0;
            // FIT gives 0.5.
            ScaleType.FILL -> maxOf(widthScale, heightScale)
            ScaleType.FIT -> minOf(widthScale, heightScale)
        }
    }

    /**
     * Calculate scale factor with integer dimensions.
     */
    @JvmStatic
    fun calculateScaleFromInts(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: ScaleType
    ): Double {
        val widthScale = dstWidth.toDouble() / srcWidth
        val heightScale = dstHeight.toDouble() / srcHeight

        return when (scale) {
            ScaleType.FILL -> maxOf(widthScale, heightScale)
            ScaleType.FIT -> minOf(widthScale, heightScale)
        }
    }
}
