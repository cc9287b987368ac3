package unnamed

import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Read once, when this file's top-level properties are initialised.
 */
val scrollFriction = ViewConfiguration.getScrollFriction()

/**
 * Create and remember spline decay for compose with the current density
 */
@Composable
fun <T> rememberSplineBasedDecay(): DecaySpec<T> {
    val density = LocalDisplayDensity.current
    // Keyed on the density value, so a density change rebuilds the spec.
    return remember(density.density) {
        DecayAnimationSpecFactory.create(SplineFloatDecaySpec(density))
    }
}
