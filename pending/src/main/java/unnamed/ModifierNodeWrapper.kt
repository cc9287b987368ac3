/*
 * Acts as the innermost wrapper of a layout node. It measures the node's children through the
 * node's measure policy, draws and hit-tests them in z order, and forwards intrinsic-size queries
 * to the node's layout delegate. MeasurePassDelegate repeats the measuring for a separate pass
 * using childPassMeasurables and the OfChildren intrinsics, and records the alignment lines it
 * reports.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.PaintingStyle

internal class ModifierNodeWrapper(layoutNode: LayoutNode) : LayoutNodeWrapper(layoutNode) {

    private val tailModifier = TailModifier()

    init {
        // tail is overridden below to return tailModifier, which is initialised above this block,
        // so it is already set when updateWrapper runs.
        tail.updateWrapper(this)
    }

    override fun createMeasurePassDelegate(scope: RootContainer): MeasureDelegate {
        return MeasurePassDelegate(scope)
    }

    override fun minIntrinsicWidth(height: Int): Int {
        return layoutNode.layoutDelegate.minIntrinsicWidth(height)
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        return layoutNode.layoutDelegate.maxIntrinsicWidth(height)
    }

    override val tail: Modifier.Node
        get() = tailModifier

    override fun placeAt(
        position: Long,
        zIndex: Float,
        layerBlock: (GraphicsLayerScope.() -> Unit)?
    ) {
        super.placeAt(position, zIndex, layerBlock)
        // After the base placement, an invalid placement drops the layer and asks the node to lay
        // out again.
        if (!isValidPlacement()) {
            invalidateLayer()
            layoutNode.requestRelayout()
        }
    }

    override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
        // Prefers the wrapped wrapper's value, then the line from the last measure result, and
        // falls back to Int.MIN_VALUE when neither has it.
        return wrapped?.calculateAlignmentLine(alignmentLine)
            ?: measureResult.alignmentLines[alignmentLine] ?: Int.MIN_VALUE
    }

    override fun <T : TypeSystemContext> hitTestChild(
        hitTestSource: HitTestSource<T>,
        pointerPosition: Long,
        hitTestResult: HitTestResult<T>,
        isTouchEvent: Boolean,
        isInLayer: Boolean
    ) {
        var inLayer = isInLayer
        val isHit = when {
            !hitTestSource.shouldHitTestChildren(layoutNode) -> false
            isPointerInBounds(pointerPosition) -> true
            // For touch events, a pointer outside the bounds still counts when distanceToBounds,
            // given hitTestDistance, yields a finite, non-NaN value.
            isTouchEvent && distanceToBounds(
                pointerPosition,
                hitTestDistance()
            ).let { !it.isInfinite() && !it.isNaN() } -> {
                // hit outside the bounds but within the touch distance
                inLayer = false
                true
            }
            else -> false
        }
        if (!isHit) {
            return
        }
        // Size before the children are probed; the result is set back to this size at the end.
        val i = hitTestResult.size
        val children = layoutNode.zSortedChildren()
        // Walks from the last z-sorted child down, so the topmost child is tested first.
        for (index in children.size - 1 downTo 0) {
            val child: LayoutNode = children[index]
            if (child.isAttached()) {
                hitTestSource.childHitTest(
                    child,
                    pointerPosition,
                    hitTestResult,
                    isTouchEvent,
                    inLayer
                )
                if (hitTestResult.isHit()) {
                    // stop at the first hit child unless it has a touch target
                    if (!child.nodes.hasTouchTarget()) {
                        break
                    }
                    hitTestResult.cancel()
                }
            }
        }
        hitTestResult.setSize(i)
    }

    override fun measure(constraints: Long): Placeable {
        measureRequested(constraints)
        val children = layoutNode.children()
        // Each child's usage is reset to NotUsed before the measure policy runs, so no usage from
        // an earlier measure carries over.
        if (children.size > 0) {
            children.forEach { child ->
                child.measuredByParent = LayoutNode.UsageByParent.NotUsed
            }
        }
        setMeasureResult(
            layoutNode.measurePolicy
                .measure(this, layoutNode.childMeasurables, constraints)
        )
        onMeasured()
        return this
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        return layoutNode.layoutDelegate.maxIntrinsicHeight(width)
    }

    override fun draw(canvas: DrawCommands) {
        val owner = requireOwner(layoutNode)
        val children = layoutNode.zSortedChildren()
        if (children.size > 0) {
            children.forEach {
                if (it.isAttached()) it.draw(canvas)
            }
        }
        // The owner's showLayoutBounds flag decides whether a red outline is drawn after the
        // children.
        if (owner.showLayoutBounds) {
            drawBounds(canvas, debugPaint)
        }
    }

    override fun minIntrinsicHeight(width: Int): Int {
        return layoutNode.layoutDelegate.minIntrinsicHeight(width)
    }

    companion object {
        /**
         * One stroke paint shared by all instances, used for the debug bounds outline.
         */
        private val debugPaint = PaintFactory.create().apply {
            this.color = Color.Red
            this.strokeWidth = 1f
            this.style = PaintingStyle.Stroke
            this.filterQuality = FilterQuality.Companion.Low
        }
    }

    private class TailModifier : Modifier.Node() {
        override fun toString(): String = "<tail>"
    }

    internal inner class MeasurePassDelegate(scope: RootContainer) :
        MeasureDelegate(this@ModifierNodeWrapper, scope) {

        override fun minIntrinsicWidth(height: Int): Int {
            return layoutNode.layoutDelegate.minIntrinsicWidthOfChildren(height)
        }

        override fun maxIntrinsicWidth(height: Int): Int {
            return layoutNode.layoutDelegate.maxIntrinsicWidthOfChildren(height)
        }

        override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
            // Missing lines become Int.MIN_VALUE, and that value is recorded as well before it is
            // returned.
            val result = alignmentLines.alignmentLines[alignmentLine] ?: Int.MIN_VALUE
            recordedAlignmentLines()[alignmentLine] = result
            return result
        }

        override fun measure(constraints: Long): Placeable {
            measureRequested(constraints)
            val children = layoutNode.children()
            if (children.size > 0) {
                children.forEach { child ->
                    child.measuredByParentInPass = LayoutNode.UsageByParent.NotUsed
                }
            }
            setMeasureResult(
                layoutNode.measurePolicy
                    .measure(this, layoutNode.childPassMeasurables, constraints)
            )
            // Unlike the outer measure, this pass returns without calling onMeasured.
            return this
        }

        override fun maxIntrinsicHeight(width: Int): Int {
            return layoutNode.layoutDelegate.maxIntrinsicHeightOfChildren(width)
        }

        override fun onMeasured() {
            // The !! throws if the node has no measure-pass delegate. Marking alignment lines
            // dirty afterwards forces them to be recalculated.
            layoutNode.layoutState.measurePassDelegate!!.onMeasured()
            alignmentLines.markDirty()
        }

        override fun minIntrinsicHeight(width: Int): Int {
            return layoutNode.layoutDelegate.minIntrinsicHeightOfChildren(width)
        }
    }
}
