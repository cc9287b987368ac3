/*
 * Lends a MotionEvent to a block in one of two ways. The first is a fresh ACTION_CANCEL event at
 * one time, recycled afterwards. The second is the PointerEvent's own event, shifted by an offset
 * and optionally set to cancel, then shifted back with its action restored.
 */
package unnamed

import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.ui.input.pointer.PointerEvent

internal inline fun withCancelMotionEvent(time: Long, block: MotionEvent.() -> Unit) {
    MotionEvent.obtain(
        /* downTime = */ time,
        /* eventTime = */ time,
        /* action = */ MotionEvent.ACTION_CANCEL,
        /* x = */ 0f,
        /* y = */ 0f,
        /* metaState = */ 0
    ).apply {
        source = InputDevice.SOURCE_UNKNOWN
        block()
        // After recycle the pool may hand the event out again, so block must not keep a reference
        // to it.
        recycle()
    }
}

internal fun PointerEvent.toCancelMotionEventScope(
    eventTimeOffset: PointerOffset,
    block: MotionEvent.() -> Unit
) {
    applyMotionEvent(
        pointerEvent = this,
        eventTimeOffset = eventTimeOffset,
        block = block,
        isCancel = true
    )
}

internal fun PointerEvent.toMotionEventScope(
    eventTimeOffset: PointerOffset,
    block: MotionEvent.() -> Unit
) {
    applyMotionEvent(
        pointerEvent = this,
        eventTimeOffset = eventTimeOffset,
        block = block,
        isCancel = false
    )
}

private fun applyMotionEvent(
    pointerEvent: PointerEvent,
    eventTimeOffset: PointerOffset,
    block: MotionEvent.() -> Unit,
    isCancel: Boolean
) {
    val motionEvent = pointerEvent.motionEvent
    // Throws IllegalArgumentException when the PointerEvent carries no MotionEvent, before the
    // event is changed in any way.
    require(
        value = motionEvent != null,
        lazyMessage = { "The PointerEvent receiver cannot have a null MotionEvent." }
    )

    val tempAction = motionEvent.action

    if (isCancel) motionEvent.action = MotionEvent.ACTION_CANCEL

    // Moves the event by the negative offset. With offset (10, 20), a point at (50, 50) reads as
    // (40, 30) inside block, and the second call moves it back.
    motionEvent.offsetLocation(
        /* deltaX = */ (-eventTimeOffset.x).toFloat(),
        /* deltaY = */ (-eventTimeOffset.y).toFloat()
    )

    block(motionEvent)

    motionEvent.offsetLocation(
        /* deltaX = */ eventTimeOffset.x.toFloat(),
        /* deltaY = */ eventTimeOffset.y.toFloat()
    )

    motionEvent.action = tempAction // revert the event
}
