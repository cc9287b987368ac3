package unnamed

/**
 * Default minIntrinsicWidth for an [IntrinsicSizeModifier], measured through [IntrinsicSizeCalculator].
 */
fun IntrinsicSizeModifier.minIntrinsicWidth(
    intrinsicMeasureScope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = IntrinsicSizeCalculator.minIntrinsicWidth(
    this,
    intrinsicMeasureScope,
    measurable,
    height
)

/**
 * Default maxIntrinsicWidth for an [IntrinsicSizeModifier], measured through [IntrinsicSizeCalculator].
 */
fun IntrinsicSizeModifier.maxIntrinsicWidth(
    intrinsicMeasureScope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = IntrinsicSizeCalculator.maxIntrinsicWidth(
    this,
    intrinsicMeasureScope,
    measurable,
    height
)

/**
 * Default minIntrinsicHeight for an [IntrinsicSizeModifier], measured through [IntrinsicSizeCalculator].
 */
fun IntrinsicSizeModifier.minIntrinsicHeight(
    intrinsicMeasureScope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = IntrinsicSizeCalculator.minIntrinsicHeight(
    this,
    intrinsicMeasureScope,
    measurable,
    width
)

/**
 * Default maxIntrinsicHeight for an [IntrinsicSizeModifier], measured through [IntrinsicSizeCalculator].
 */
fun IntrinsicSizeModifier.maxIntrinsicHeight(
    intrinsicMeasureScope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = IntrinsicSizeCalculator.maxIntrinsicHeight(
    this,
    intrinsicMeasureScope,
    measurable,
    width
)
