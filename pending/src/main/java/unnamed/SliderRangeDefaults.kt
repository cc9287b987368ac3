/*
 * Holds fixed defaults: a spring spec with stiffness 400 and two provider lambdas.
 */
package unnamed

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

object SliderRangeDefaults {
    val sliderRange: SpringSpec<Float> = spring(
        stiffness = 400f
    )

    /**
     * Ignores its first two arguments and returns the third.
     */
    val thirdIntProvider: (e4a, Int, Int) -> Int =
        { _, _, to -> to }

    val maxValueProvider: (e4a) -> Float =
        { Float.MAX_VALUE }
}
