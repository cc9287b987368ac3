/*
 * Holds a visibility transition together with a mutable Compose size state that starts at
 * Size.Zero.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size

internal class TransitionState(var transition: Transition<VisibilityState>) : TransitionScope {
    val state= mutableStateOf(Size.Zero)
}
