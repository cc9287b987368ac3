/*
 * Records the constraints of each measure pass in a state flow, and size() suspends until one of
 * them converts to a size. The order matters: measure() must run with usable constraints before
 * size() can resume.
 */
package unnamed

import coil.size.Size

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

/**
 * A [SizeResolver] that resolves the size from the constraints of the most recent measure pass.
 */
internal class ConstraintsSizeResolver : SizeResolver, IntrinsicSizeModifier {

    private val constraintsFlow = MutableStateFlow(zeroConstraints)

    /**
     * mapNotNull skips constraints whose toSize() is null, and first() then returns the earliest
     * one that converts, whether it is already held or arrives in a later pass.
     */
    override suspend fun size(): Size {
        return constraintsFlow
            .mapNotNull { it.toSize() }
            .first()
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Storing the constraints before measuring the child lets a waiting size() call resume
        // from this pass.
        constraintsFlow.value = constraints
        val placeable = measurable.measure(constraints)

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
