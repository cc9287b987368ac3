package unnamed

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

/**
 * Defines a corner size as a percentage of the smallest dimension of the container.
 *
 * @param percent Percent of the smallest dimension of the container used for the corner radius,
 * has to be between 0% and 100%
 */
private data class PercentCornerSize(val percent: Float) :
    CornerSize {
    init {
        // Rejects values outside 0 to 100 at construction, so toPx never gets a negative or
        // oversized radius.
        require(percent in 0f..100f) { "The percent should be in the range of [0, 100]" }
    }

    override fun toPx(shapeSize: Size, density: Density): Float {
        // For a 200x80 shape at 25 percent: 80 * 0.25 = 20 px.
        return shapeSize.minDimension * (percent / 100f)
    }

    override fun toString(): String {
        return "CornerSize(size = $percent%)"
    }
}
