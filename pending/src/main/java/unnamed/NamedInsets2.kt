/*
 * Wraps a replaceable Insets value as Compose WindowInsets. The value sits in snapshot state, so a
 * read of an edge during composition or layout observes later setInsets calls. Each edge is
 * returned as stored, regardless of density and layout direction. The name is used only for
 * hashing and for the text form.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.WindowInsets

class NamedInsets2(insets: Insets, private val name: String) :
    WindowInsets {
    private val insetsState = mutableStateOf(insets)

    val insets: Insets
        get() = this.insetsState.value

    fun setInsets(insets: Insets) {
        this.insetsState.value = insets
    }

    /**
     * Left and right are not swapped for right-to-left layouts.
     */
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int =
        this.insets.left

    override fun getTop(density: Density): Int = this.insets.top

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int =
        this.insets.right

    override fun getBottom(density: Density): Int = this.insets.bottom

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // An instance of any other type is never equal, even if it reports the same edges.
        if (other !is NamedInsets2) return false
        return this.insets == other.insets
    }

    // Hashes the name only, while equality compares the insets.
    override fun hashCode(): Int = this.name.hashCode()

    override fun toString(): String =
        "$name(left=${this.insets.left}, top=${this.insets.top}, right=${insets.right}, bottom=${insets.bottom})"
}
