/*
 * Wraps an AnchoredDraggableState of DrawerValue, exposing its current value, open flag and drag
 * offset, and animating to Closed in close. The Saver keeps only currentValue, so a restored
 * drawer starts at rest with no offset or running animation.
 */
package unnamed

import androidx.compose.material.AnchoredDraggableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.DrawerValue

class DrawerState(initialValue: DrawerValue, confirmStateChange: (DrawerValue) -> Boolean) {
    internal val state = AnchoredDraggableState(
        initialValue = initialValue,
        animationSpec = DrawerDefaults.animationSpec,
        confirmValueChange = confirmStateChange,
        velocityThreshold = DrawerDefaults.velocityThreshold,
    )

    val isOpen: Boolean
        get() = currentValue == DrawerValue.Open

    val currentValue: DrawerValue
        get() = state.currentValue

    val offset: Float
        get() = state.offset

    suspend fun close() {
        state.animateTo(DrawerValue.Closed)
    }

    companion object {
        /**
         * confirmStateChange must be passed again because only the DrawerValue is saved, not the
         * lambda.
         */
        fun Saver(
            confirmStateChange: (DrawerValue) -> Boolean,
        ) = Saver<DrawerState, DrawerValue>(
            save = { it.currentValue },
            restore = { DrawerState(it, confirmStateChange) },
        )
    }
}
