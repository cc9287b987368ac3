/*
 * Exposes one window-insets type as a Compose WindowInsets whose edges are read from snapshot
 * state. Because update copies values from a WindowInsetsCompat, reads during composition follow
 * those changes.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

public class NamedInsets(public val type: Int, private val name: String) : WindowInsets {

    public var insets: Insets by mutableStateOf(Insets.NONE)
    public var visible: Boolean by mutableStateOf(true)

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int =
        insets.left

    override fun getTop(density: Density): Int =
        insets.top

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int =
        insets.right

    override fun getBottom(density: Density): Int =
        insets.bottom

    /**
     * types is a bitmask of changed types, and 0 means refresh regardless. For example, type 8
     * with types 9 matches (9 and 8 is 8) and updates, while types 2 leaves the state unchanged.
     */
    internal fun update(insetsCompat: WindowInsetsCompat, types: Int) {
        if (types == 0 || (types and type) != 0) {
            this.insets = insetsCompat.getInsets(type)
            this.visible = insetsCompat.isVisible(type)
        }
    }

    /**
     * Identity depends on type alone, so two instances with different names but the same type are
     * equal.
     */
    override fun hashCode(): Int = type

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is NamedInsets -> false
        else -> type == other.type
    }

    override fun toString(): String =
        "$name(${insets.left}, ${insets.top}, ${insets.right}, ${insets.bottom})"
}
