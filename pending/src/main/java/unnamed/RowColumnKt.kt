/*
 * Supplies the intrinsic-size and measure logic for a row or column layout. Each intrinsic query
 * picks a block from `IntrinsicMeasureBlocks` by orientation through the `get*ArrangementFor`
 * wrappers. The full measure pass hands every child to `RowColumnMeasureHelper`, which fills a
 * shared placeables array that its `place` step later reads. `measureSizes` routes to one of two
 * algorithms. It sums main-axis sizes when the queried orientation equals the layout orientation;
 * otherwise it takes the largest cross-axis size, with weighted children sharing the space left
 * over.
 */
package unnamed

import androidx.compose.foundation.layout.CrossAxisAlignment
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Yields the max-height block for horizontal and the vertical max-height block otherwise;
 * `maxIntrinsicHeight` is the caller.
 */
internal fun getStartArrangementPolicy(
    orientation: Orientation
): (List<IntrinsicMeasurable>, Int, Int) -> Int {
    return if (orientation == Orientation.Horizontal) IntrinsicMeasureBlocks.horizontalMaxHeight else IntrinsicMeasureBlocks.verticalMaxHeight
}

/**
 * Yields the min-width blocks; `minIntrinsicWidth` is the caller.
 */
internal fun getCenterArrangementPolicy(
    orientation: Orientation
): (List<IntrinsicMeasurable>, Int, Int) -> Int {
    return if (orientation == Orientation.Horizontal) IntrinsicMeasureBlocks.horizontalMinWidth else IntrinsicMeasureBlocks.verticalMinWidth
}

/**
 * Yields the max-width blocks; `maxIntrinsicWidth` is the caller.
 */
internal fun getEndArrangementPolicy(
    orientation: Orientation
): (List<IntrinsicMeasurable>, Int, Int) -> Int {
    return if (orientation == Orientation.Horizontal) IntrinsicMeasureBlocks.horizontalMaxWidth else IntrinsicMeasureBlocks.verticalMaxWidth
}

/**
 * Yields the min-height blocks; `minIntrinsicHeight` is the caller.
 */
internal fun getSpaceEvenlyArrangementPolicy(
    orientation: Orientation
): (List<IntrinsicMeasurable>, Int, Int) -> Int {
    return if (orientation == Orientation.Horizontal) IntrinsicMeasureBlocks.horizontalMinHeight else IntrinsicMeasureBlocks.verticalMinHeight
}

internal fun getStartArrangementFor(
    orientation: Orientation
) = getStartArrangementPolicy(orientation)

internal fun getCenterArrangementFor(
    orientation: Orientation
) = getCenterArrangementPolicy(orientation)

internal fun getEndArrangementFor(
    orientation: Orientation
) = getEndArrangementPolicy(orientation)

internal fun getSpaceEvenlyArrangementFor(
    orientation: Orientation
) = getSpaceEvenlyArrangementPolicy(orientation)

internal fun measureSizes(
    items: List<IntrinsicMeasurable>,
    mainAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    crossAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    mainAxisSpace: Int,
    spacing: Int,
    orientation: Orientation,
    layoutOrientation: Orientation
) = measureWithArrangement(
    items,
    mainAxisSize,
    crossAxisSize,
    mainAxisSpace,
    spacing,
    orientation,
    layoutOrientation
)

/**
 * False when there is no parent data or no cross-axis alignment.
 */
internal val RowColumnParentData?.isRelativeToParent: Boolean
    get() = this.crossAxisAlignment?.isRelative ?: false

internal val RowColumnParentData?.crossAxisAlignment: CrossAxisAlignment?
    get() = this?.getCrossAxisAlignment()

/**
 * A child without `RowColumnParentData` is treated as filling the cross axis.
 */
internal val RowColumnParentData?.fillCrossAxis: Boolean
    get() = this?.getFillCrossAxis() ?: true;

/**
 * Null when the child's parent data is absent or of another type; the weight and alignment
 * extensions then fall back to their defaults.
 */
internal val IntrinsicMeasurable.remainMainAxis: RowColumnParentData?
    get() = this.parentData as? RowColumnParentData?

internal val RowColumnParentData?.getRowColumnParentData: Float
    get() = this?.getWeight() ?: 0f

/**
 * Returns the largest cross-axis size among the children, or 0 for an empty list. Because
 * `measureWithArrangement` passes its two size functions in swapped order, the function named
 * `mainAxisSize` here is the caller's `crossAxisSize`, and the reverse.
 */
private fun measureWeighted(
    list: List<IntrinsicMeasurable>,
    mainAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    crossAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    mainAxisSpace: Int,
    spacing: Int,
): Int {
    // Largest cross axis size among the children
    var crossAxisMaxSize = 0;
    // To sum up all children weight in main axis
    var totalCompositionWeight = 0f;
    // Main axis space taken by the spacing and the unweighted children
    var totalMainAxisSizeRemaining = min((list.size - 1) * spacing, mainAxisSpace);
    // Measure the unweighted children and sum up the weights
    for (child in list.indices) {
        val currentChild = list[child];
        val childRowColumnParentData = currentChild.remainMainAxis.getRowColumnParentData;
        // Any composition that didn't have the weight from parent will measure here
        if (childRowColumnParentData == 0f) {
            // `Int.MAX_VALUE` asks for the child's size with no limit, before it is clamped to the
            // space left.
            val childMainAxis = mainAxisSize(currentChild, Int.MAX_VALUE);
            // For example, with 100 available and 30 already used, a child wanting 90 is limited
            // to 70.
            val actualMainAxis = min(childMainAxis, mainAxisSpace - totalMainAxisSizeRemaining);
            crossAxisMaxSize = maxOf(crossAxisMaxSize, crossAxisSize(currentChild, actualMainAxis));
            totalMainAxisSizeRemaining += actualMainAxis;
        } else if (childRowColumnParentData > 0f) {
            // Only positive weights count; a negative weight fails both tests, so that child is
            // neither measured nor weighted.
            totalCompositionWeight += childRowColumnParentData;
        }
    }
    // Main axis space per unit of weight
    val mainAxisForAdditionMainAxisWeightedTotalWeight =
        if (totalCompositionWeight == 0f) 0
        else if (mainAxisSpace == Int.MAX_VALUE) Int.MAX_VALUE
        else (maxOf(mainAxisSpace - totalMainAxisSizeRemaining, 0) / totalCompositionWeight).roundToInt();
    // Measure the weighted children with their share of the remaining main axis space
    for (child in list.indices) {
        val currentChild = list[child];
        val cartesianWeight = currentChild.remainMainAxis.getRowColumnParentData;
        if (cartesianWeight > 0) {
            // For example, weight 2 with 20 per unit yields 40; an unbounded share is passed
            // through as `Int.MAX_VALUE` rather than scaled.
            val mainAxisTotalWeight =
                if (mainAxisForAdditionMainAxisWeightedTotalWeight != Int.MAX_VALUE) (mainAxisForAdditionMainAxisWeightedTotalWeight * cartesianWeight).roundToInt()
                else Int.MAX_VALUE;
            crossAxisMaxSize = maxOf(crossAxisMaxSize, crossAxisSize(currentChild, mainAxisTotalWeight));
        }
    }

    return crossAxisMaxSize
}

/**
 * Returns the main-axis size needed to fit every child at its own intrinsic size, weighted
 * children included.
 */
private fun measureUnweighted(
    list: List<IntrinsicMeasurable>,
    mainAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    mainAxisSpace: Int,
    spacing: Int,
): Int {
    // Loop to measure all the children and calculate the main axis to measure the composition
    var totalCompositionWeight = 0f;
    var totalCompositionWeightedUnMeasure = 0;
    var totalMainAxisRemained = 0;
    val childrenSize = list.size;

    for (child in 0 until childrenSize) {
        val currentChild = list[child];
        val childWeight = currentChild.remainMainAxis.getRowColumnParentData;
        // Each child is measured with the full cross-axis space `mainAxisSpace`, whether or not it
        // is weighted.
        val unModifiedWeightForRemainMainAxis = mainAxisSize(currentChild, mainAxisSpace);

        if (childWeight == 0f) {
            totalMainAxisRemained += unModifiedWeightForRemainMainAxis;
        } else if (childWeight > 0f) {
            totalCompositionWeight += childWeight;
            // Keeps the largest size per unit of weight; for example, sizes 30 at weight 1 and 40
            // at weight 2 give max(30, 20) = 30, so the weighted part needs 30 × 3 = 90.
            totalCompositionWeightedUnMeasure = maxOf(totalCompositionWeightedUnMeasure, (unModifiedWeightForRemainMainAxis / childWeight).roundToInt());
        }
    }
    // Unweighted sizes, plus the largest size per unit of weight times the total weight, plus the spacing
    return totalMainAxisRemained + (totalCompositionWeightedUnMeasure * totalCompositionWeight).roundToInt() + (list.size - 1) * spacing
}

private fun measureWithArrangement(
    list: List<IntrinsicMeasurable>,
    mainAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    crossAxisSize: Function2<IntrinsicMeasurable, Int, Int>,
    mainAxisSpace: Int,
    spacing: Int,
    orientation: Orientation,
    layoutOrientation: Orientation
): Int {
    // Same orientation means the query is along the layout's main axis, so sizes are summed;
    // otherwise the cross-axis maximum is taken.
    return if (orientation == layoutOrientation) {
        measureUnweighted(
            list, mainAxisSize, mainAxisSpace, spacing
        )
    } else {
        measureWeighted(
            list, crossAxisSize, mainAxisSize, mainAxisSpace, spacing
        )
    }
}

/**
 * Builds the policy that a row or column uses for both its intrinsic queries and its real
 * measurement, with one shared spacing and alignment setup.
 */
fun rowColumnMeasurePolicy(
    orientation: Orientation,
    arrangement: Function5<Int, IntArray, LayoutDirection, Density, IntArray, Unit>,
    arrangementSpacing: Float,
    crossAxisSize: SizeMode,
    crossAxisAlignment: CrossAxisAlignment
): LayoutState {
    return object : LayoutState {
        override fun IntrinsicMeasureScope.minIntrinsicWidth(
            measurables: List<IntrinsicMeasurable>,
            height: Int
        ): Int {
            // Spacing is converted to pixels with the density of the current scope on every query.
            return getCenterArrangementFor(orientation).invoke(
                measurables,
                height,
                arrangementSpacing.roundToPx()
            ).toInt()
        }

        override fun IntrinsicMeasureScope.minIntrinsicHeight(
            measurables: List<IntrinsicMeasurable>,
            width: Int
        ): Int {
            return getSpaceEvenlyArrangementFor(orientation).invoke(
                measurables,
                width,
                arrangementSpacing.roundToPx()
            ).toInt()
        }

        override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int {
            return getEndArrangementFor(orientation).invoke(
                measurables,
                height,
                arrangementSpacing.roundToPx()
            ).toInt()
        }

        override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int {
            return getStartArrangementFor(orientation).invoke(
                measurables,
                width,
                arrangementSpacing.roundToPx()
            ).toInt()
        }

        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // Starts as all nulls; the helper's `measure` fills it, and `place` reads it from the
            // same helper.
            val placeables = arrayOfNulls<Placeable>(measurables.size)

            val measureHelper = RowColumnMeasureHelper(
                orientation, arrangement, arrangementSpacing, crossAxisSize, crossAxisAlignment,
                measurables, placeables
            )

            // The whole child list is measured as one range, 0 until `measurables.size`.
            val measureResult = measureHelper.measure(
                measureScope = this,
                constraints = constraints,
                startIndex = 0,
                endIndex = measurables.size
            )

            val layoutWidth: Int
            val layoutHeight: Int

            // `measureResult.width` is treated as the main-axis extent, so for a vertical layout
            // width and height are swapped.
            when (orientation) {
                Orientation.Horizontal -> {
                    layoutWidth = measureResult.width
                    layoutHeight = measureResult.height
                }
                else -> {
                    layoutWidth = measureResult.height
                    layoutHeight = measureResult.width
                }
            }

            return layout(layoutWidth, layoutHeight) {
                measureHelper.place(
                    placeableScope = this,
                    measureResult = measureResult,
                    startIndex = 0,
                    layoutDirection = this@measure.layoutDirection
                )
            }
        }
    }
}
