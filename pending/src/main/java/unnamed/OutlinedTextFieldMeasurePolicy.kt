/*
 * Measures and places an outlined text field from children tagged by layoutId: "Leading",
 * "Trailing", "Label", "TextField", "Hint" and "border". The order matters: the leading icon is
 * measured first, the trailing icon gets the width the leading icon left, and then the label, the
 * text field and the hint get the space both icons and the padding leave. The total size comes
 * from calculateWidth and calculateHeight, and the border is stretched to exactly that size. The
 * intrinsic-size overrides reuse the same two helpers with each child's intrinsic sizes instead of
 * measured placeables. Each measure pass reports the label's size through the callback.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import kotlin.math.max

/**
 * An animationProgress below 1 means the label is in transition, and this changes how much width
 * the label may take in both measure and widthIntrinsics.
 */
class OutlinedTextFieldMeasurePolicy(
    private val onLabelMeasured: (Size2) -> Unit,
    private val singleLine: Boolean,
    private val animationProgress: Float,
    private val paddingValues: PaddingValues
) : LayoutState {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val topPadding = paddingValues.calculateTopPadding().roundToPx()
        // Dropping the minimums lets optional slots such as icons and the label be smaller than
        // the field itself.
        val relaxedConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val leadingPlaceable =
            measurables
                .firstOrNull { it.layoutId == "Leading" }
                ?.measure(relaxedConstraints)
        // This is a running total of width used by icons. For example, with a maxWidth of 300 and
        // a 48-wide leading icon, the trailing icon may take at most 252.
        var occupiedSpaceHorizontally = widthOrZero(leadingPlaceable)
        val trailingPlaceable =
            measurables
                .firstOrNull { it.layoutId == "Trailing" }
                ?.measure(
                    relaxedConstraints.offset(
                        horizontal = -occupiedSpaceHorizontally,
                    )
                )
        val isLabelInTransition = animationProgress < 1
        occupiedSpaceHorizontally += widthOrZero(trailingPlaceable)
        val paddingHorizontal = paddingValues.calculateLeftPadding(layoutDirection).roundToPx() +
            paddingValues.calculateRightPadding(layoutDirection).roundToPx()
        // While the label is in transition it also gives up the icons' width, and once settled it
        // gives up only the padding. For example, with 16+16 padding and two 48-wide icons, the
        // offset is -128 in transition and -32 once settled.
        val labelInlineOffsetHorizontal = if (isLabelInTransition) {
            -occupiedSpaceHorizontally - paddingHorizontal
        } else {
            -paddingHorizontal
        }
        val labelConstraints =
            relaxedConstraints.offset(horizontal = labelInlineOffsetHorizontal, vertical = -topPadding)

        val labelPlaceable =
            measurables
                .firstOrNull { it.layoutId == "Label" }
                ?.measure(labelConstraints)
        // The callback runs only when a Label child exists, and it receives the label's width and
        // height packed as floats.
        if (labelPlaceable != null) {
            onLabelMeasured(
                Size2(packSize(labelPlaceable.width.toFloat(), labelPlaceable.height.toFloat()))
            )
        }
        // This uses integer division, so a label 21 high gives 10.
        val inlineLabelHeightHalf = heightOrZero(labelPlaceable) / 2
        // This starts from the original constraints, not the relaxed ones, so the field keeps its
        // minimum width less the icons. The height shrinks by the top padding plus the larger of
        // half the label and the bottom padding. For example, with top 8, label 20 and bottom 16,
        // that is -8 - max(10, 16) = -24.
        val innerTextFieldConstraints = constraints
            .offset(
                horizontal = -occupiedSpaceHorizontally,
                vertical = -topPadding - max(
                    inlineLabelHeightHalf,
                    paddingValues.calculateBottomPadding().roundToPx()
                )
            )
            .copy(minHeight = 0)
        // Unlike the optional slots, a missing TextField child makes first throw
        // NoSuchElementException.
        val textFieldPlaceable =
            measurables
                .first { it.layoutId == "TextField" }
                .measure(innerTextFieldConstraints)
        // The hint shares the text field's box but may be narrower than the field's minimum width.
        val hintConstraints = innerTextFieldConstraints
            .copy(minWidth = 0)
        val placeholderPlaceable = measurables
            .firstOrNull { it.layoutId == "Hint" }
            ?.measure(hintConstraints)
        val width = calculateWidth(
            leadingPlaceableWidth = widthOrZero(leadingPlaceable),
            trailingPlaceableWidth = widthOrZero(trailingPlaceable),
            textFieldPlaceableWidth = textFieldPlaceable.width,
            labelPlaceableWidth = widthOrZero(labelPlaceable),
            placeholderPlaceableWidth = widthOrZero(placeholderPlaceable),
            isLabelInTransition = isLabelInTransition,
            constraints = constraints,
            density = density,
            paddingValues = paddingValues
        )
        val height = calculateHeight(
            heightOrZero(leadingPlaceable),
            heightOrZero(trailingPlaceable),
            textFieldPlaceable.height,
            heightOrZero(labelPlaceable),
            heightOrZero(placeholderPlaceable),
            constraints,
            density,
            paddingValues
        )

        // The border must be measured at the final size exactly. A Constraints minimum cannot be
        // Infinity, so an unbounded side falls back to a minimum of 0. A missing "border" child
        // throws, as it does for TextField.
        val borderPlaceable =
            measurables
                .first { it.layoutId == "border" }
                .measure(
                    Constraints(
                        minWidth = if (width != Constraints.Infinity) width else 0,
                        maxWidth = width,
                        minHeight = if (height != Constraints.Infinity) height else 0,
                        maxHeight = height
                    )
                )
        // The layout reports the computed size, and positioning is delegated to place, with its
        // deprecation warning suppressed.
        return layout(width, height) {
            @Suppress("DEPRECATION")
            place(
                height,
                width,
                leadingPlaceable,
                trailingPlaceable,
                textFieldPlaceable,
                labelPlaceable,
                placeholderPlaceable,
                borderPlaceable,
                animationProgress,
                singleLine,
                density,
                layoutDirection,
                paddingValues
            )
        }
    }

    /**
     * Each intrinsic override passes the matching child query into the shared helper, so min and
     * max differ only in how children are asked.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ) =
        widthIntrinsics(measurables, height) { measurable, h ->
            measurable.minIntrinsicWidth(h)
        }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ) =
        widthIntrinsics(measurables, height) { measurable, h ->
            measurable.maxIntrinsicWidth(h)
        }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ) =
        heightIntrinsics(measurables, width) { measurable, w ->
            measurable.minIntrinsicHeight(w)
        }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ) =
        heightIntrinsics(measurables, width) { measurable, w ->
            measurable.maxIntrinsicHeight(w)
        }

    /**
     * Each slot is queried at the given width, with missing optional slots counting as 0 and
     * TextField required. The sum is then formed by calculateHeight under unboundedConstraint, so
     * no incoming limit clips the result.
     */
    private fun IntrinsicMeasureScope.heightIntrinsics(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
        intrinsicHeight: (IntrinsicMeasurable, Int) -> Int
    ): Int {
        val textFieldHeight =
            intrinsicHeight(measurables.first { it.layoutId == "TextField" }, width)
        val labelHeight =
            measurables.find { it.layoutId == "Label" }?.let { intrinsicHeight(it, width) }
                ?: 0
        val trailingHeight =
            measurables.find { it.layoutId == "Trailing" }?.let { intrinsicHeight(it, width) }
                ?: 0
        val leadingHeight =
            measurables.find { it.layoutId == "Leading" }?.let { intrinsicHeight(it, width) }
                ?: 0
        val placeholderHeight =
            measurables.find { it.layoutId == "Hint" }?.let { intrinsicHeight(it, width) }
                ?: 0
        return calculateHeight(
            leadingHeight,
            trailingHeight,
            textFieldHeight,
            labelHeight,
            placeholderHeight,
            unboundedConstraint,
            density,
            paddingValues
        )
    }

    /**
     * This mirrors heightIntrinsics for widths and passes the same animationProgress < 1 test that
     * measure uses, so intrinsic and measured widths follow one rule.
     */
    private fun IntrinsicMeasureScope.widthIntrinsics(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
        intrinsicWidth: (IntrinsicMeasurable, Int) -> Int
    ): Int {
        val textFieldWidth =
            intrinsicWidth(measurables.first { it.layoutId == "TextField" }, height)
        val labelWidth =
            measurables.find { it.layoutId == "Label" }?.let { intrinsicWidth(it, height) }
                ?: 0
        val trailingWidth =
            measurables.find { it.layoutId == "Trailing" }?.let { intrinsicWidth(it, height) }
                ?: 0
        val leadingWidth =
            measurables.find { it.layoutId == "Leading" }?.let { intrinsicWidth(it, height) }
                ?: 0
        val placeholderWidth =
            measurables.find { it.layoutId == "Hint" }?.let { intrinsicWidth(it, height) }
                ?: 0
        return calculateWidth(
            leadingWidth,
            trailingWidth,
            textFieldWidth,
            labelWidth,
            placeholderWidth,
            animationProgress < 1,
            unboundedConstraint,
            density,
            paddingValues
        )
    }
}
