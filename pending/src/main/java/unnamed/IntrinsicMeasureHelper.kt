/*
 * Answers intrinsic size queries for a layout node that can only measure, by running a real
 * measure pass in which the child is wrapped so that it reports its intrinsic size as its measured
 * size. Each of the four entry points picks min or max and width or height for the wrapper, limits
 * the given cross axis in the constraints, and calls node.measure with a MeasureScopeImpl built
 * from the intrinsic scope and its layout direction. It then reads back one dimension of the
 * node's result. The wrapper forwards intrinsic queries and parentData unchanged, and its
 * placeable only carries a size and cannot be placed.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope

object IntrinsicMeasureHelper {

    fun maxIntrinsicHeight(
        node: IntrinsicLayoutNode,
        instrinsicMeasureScope: IntrinsicMeasureScope,
        intrinsicMeasurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        val measurable = IntrinsicSizeWrapper(
            intrinsicMeasurable,
            IntrinsicMinMax.Max,
            IntrinsicDimension.Height
        )
        // Only the width is passed; the wrapper later reads it back as maxWidth to ask the child
        // for its height at that width.
        val constraints = ConstraintsFactory.create(
            maxWidth = width
        )
        // The node lays itself out around a child that appears exactly as tall as its max
        // intrinsic height, and the node's own resulting height is the answer.
        return node.measure(
            MeasureScopeImpl(instrinsicMeasureScope, instrinsicMeasureScope.layoutDirection),
            measurable,
            constraints
        ).height
    }

    fun maxIntrinsicWidth(
        node: IntrinsicLayoutNode,
        instrinsicMeasureScope: IntrinsicMeasureScope,
        intrinsicMeasurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        // Same path as maxIntrinsicHeight with the axes swapped: the given height bounds the child
        // and the node's resulting width is returned.
        val measurable = IntrinsicSizeWrapper(
            intrinsicMeasurable,
            IntrinsicMinMax.Max,
            IntrinsicDimension.Width
        )
        val constraints = ConstraintsFactory.create(
            maxHeight = height
        )
        return node.measure(MeasureScopeImpl(instrinsicMeasureScope, instrinsicMeasureScope.layoutDirection), measurable, constraints).width
    }

    fun minIntrinsicHeight(
        node: IntrinsicLayoutNode,
        instrinsicMeasureScope: IntrinsicMeasureScope,
        intrinsicMeasurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        // Same as maxIntrinsicHeight, except the wrapped child reports its min intrinsic height.
        val measurable = IntrinsicSizeWrapper(
            intrinsicMeasurable,
            IntrinsicMinMax.Min,
            IntrinsicDimension.Height
        )
        val constraints = ConstraintsFactory.create(
            maxWidth = width
        )
        return node.measure(MeasureScopeImpl(instrinsicMeasureScope, instrinsicMeasureScope.layoutDirection), measurable, constraints).height
    }

    fun minIntrinsicWidth(
        node: IntrinsicLayoutNode,
        instrinsicMeasureScope: IntrinsicMeasureScope,
        intrinsicMeasurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        val measurable = IntrinsicSizeWrapper(
            intrinsicMeasurable,
            IntrinsicMinMax.Min,
            IntrinsicDimension.Width
        )
        val constraints = ConstraintsFactory.create(
            maxHeight = height
        )
        return node.measure(MeasureScopeImpl(instrinsicMeasureScope, instrinsicMeasureScope.layoutDirection), measurable, constraints).width
    }

    enum class IntrinsicMinMax {
        Min,
        Max
    }

    enum class IntrinsicDimension {
        Width,
        Height
    }

    /**
     * Stands in for the real child during an intrinsic pass: every intrinsic query goes straight
     * to the wrapped measurable, while measure skips normal sizing and answers with an intrinsic
     * size.
     */
    class IntrinsicSizeWrapper(
        val measurable: IntrinsicMeasurable,
        val minMax: IntrinsicMinMax,
        val widthHeight: IntrinsicDimension
    ) : Measurable {
        override fun minIntrinsicWidth(height: Int): Int {
            return measurable.minIntrinsicWidth(height)
        }

        override fun maxIntrinsicWidth(height: Int): Int {
            return measurable.maxIntrinsicWidth(height)
        }

        /**
         * The cross axis takes the incoming max and the chosen axis takes the child's min or max
         * intrinsic at that max; for example, Height/Max with maxWidth 200 and a child whose
         * maxIntrinsicHeight(200) is 48 gives a 200 x 48 placeable.
         */
        override fun measure(constraints: Long): Placeable {
            if (widthHeight == IntrinsicDimension.Width) {
                val width = if (minMax == IntrinsicMinMax.Max) {
                    measurable.maxIntrinsicWidth(ConstraintsValue.maxHeight(constraints))
                } else {
                    measurable.minIntrinsicWidth(ConstraintsValue.maxHeight(constraints))
                }
                return FixedSizePlaceable(width, ConstraintsValue.maxHeight(constraints))
            } else {
                val height = if (minMax == IntrinsicMinMax.Max) {
                    measurable.maxIntrinsicHeight(ConstraintsValue.maxWidth(constraints))
                } else {
                    measurable.minIntrinsicHeight(ConstraintsValue.maxWidth(constraints))
                }
                return FixedSizePlaceable(ConstraintsValue.maxWidth(constraints), height)
            }
        }

        override fun maxIntrinsicHeight(width: Int): Int {
            return measurable.maxIntrinsicHeight(width)
        }

        /**
         * Forwarded so the node reads the same parent data during an intrinsic pass as during a
         * real measure.
         */
        override val parentData: Any?
            get() = measurable.parentData

        override fun minIntrinsicHeight(width: Int): Int {
            return measurable.minIntrinsicHeight(width)
        }
    }

    /**
     * Exists only to carry a measured size back to the node; placing it does nothing.
     */
    class FixedSizePlaceable(width: Int, height: Int) : Placeable() {
        init {
            setMeasuredSize(IntSizeFactory.create(width, height))
        }

        override fun placeAt(
            position: Long,
            zIndex: Float,
            layerBlock: ((GraphicsLayerScope) -> Unit)?
        ) {
            //no-op
        }

        /**
         * Int.MIN_VALUE is the Compose value for an unspecified alignment line, so the node sees
         * no alignment lines from this child.
         */
        override fun get(alignmentLine: AlignmentLine): Int {
            return Int.MIN_VALUE
        }

    }
}
