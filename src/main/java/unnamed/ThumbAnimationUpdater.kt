/*
 * Copies the Animatable's value into the shared progress state on each animation frame.
 * Composables that read progress then recompose, and the live ring's alpha follows the animation.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

class ThumbAnimationUpdater(private val progress: MutableState<Float>) : Function1<Animatable<Float, AnimationVector1D>, Unit> {
    public override operator fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        writeProgress(this.progress, animatable.value)
    }
}
