package unnamed

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.Modifier

/**
 * Element that creates nodes of type N and updates existing ones.
 */
abstract class AbstractInspectableNode<N : Modifier.Node> : Modifier.Element {
    private var _inspectorValues: InspectorInfo? = null

    // Creates a new node for this element.
    abstract fun create(): N

    /**
     * Returns true unless a subclass overrides it.
     */
    open fun isEnabled(): Boolean = true

    // Applies this element to an existing node and returns it.
    abstract fun update(node: N): N
}
