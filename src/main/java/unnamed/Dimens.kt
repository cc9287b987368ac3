package unnamed

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.dp

object Dimens {

    val SPACING_DP = 4.dp

    /** Horizontal padding inside a full-width button (Material's default button padding). */
    val buttonHorizontalPadding = 16.dp

    /**
     * Arguments are damping ratio 1, stiffness 50 and visibility threshold 0.001.
     */
    val sliderRange = SpringSpec(1f, 50f, 0.001f)
}
