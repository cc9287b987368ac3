/*
 * Stores the new offset in the shared state first, then runs the animation, which reads that
 * stored value.
 */
package noice.app.modules.live.stream.player

import androidx.compose.runtime.MutableState

class OffsetApplier(
    private val animate: () -> Boolean,
    private val offset: MutableState<Int>,
) : ((Int) -> Unit) {

    override fun invoke(newOffset: Int) {
        offset.value = newOffset
        animate()
    }
}
