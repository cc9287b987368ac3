/*
 * Holds four fixed Int paddings and reports them through PaddingValues. Density and the
 * LayoutDirection2 argument are ignored, so left and right never swap. Equality, hashing and the
 * string form all use all four values.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.PaddingValues

class Insets(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
    PaddingValues {

    override fun calculateTopPadding(density: Density) = top
    override fun calculateRightPadding(density: Density, layoutDirection: LayoutDirection2) = right

    override fun calculateBottomPadding(density: Density) = bottom
    override fun calculateLeftPadding(density: Density, layoutDirection: LayoutDirection2) = left

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Insets) return false

        return left == other.left && top == other.top && right == other.right && bottom == other.bottom
    }

    override fun hashCode(): Int {
        // Folds the values in with 31 as the multiplier. Example: Insets(1, 2, 3, 4) gives 1, then
        // 33, then 1026, then 31810.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "Insets(left=$left, top=$top, right=$right, bottom=$bottom)"
    }
}
