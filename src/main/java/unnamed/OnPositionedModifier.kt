/*
 * A modifier that passes an element's layout coordinates to a callback each time Compose reports
 * global positioning, and carries inspector info for tooling.
 */
package unnamed

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.OnGloballyPositionedModifier

class OnPositionedModifier(
    val callback: (LayoutCoordinates) -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), OnGloballyPositionedModifier {
    override fun onGloballyPositioned(coordinates: LayoutCoordinates) = callback(coordinates)
    /**
     * Equality and hashing use only the callback, so two modifiers that hold the same lambda
     * compare equal whatever their inspector info.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPositionedModifier) return false

        return callback == other.callback
    }
    override fun hashCode(): Int = callback.hashCode()
}
