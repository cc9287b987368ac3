/*
 * Contract for a handler that takes each pointer event with its pass and bounds, reports its
 * state, and can be cancelled.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

internal interface PointerInputHandler : TypeSystemContext {

    abstract val isHandling: Boolean

    abstract fun cancel()

    abstract fun isValid(): Boolean

    abstract fun handlePointerEvent(event: PointerEvent, pass: PointerEventPass, bounds: Long)
}
