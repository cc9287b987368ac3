package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * True if no pointer of the current event is pressed.
 */
val AwaitPointerEventScope.isAllPointersUp: Boolean
    get() = currentEvent.changes.none { it.pressed }

/**
 * Waits until no pointer is pressed. Returns immediately if no pointer of the current event
 * is pressed.
 */
suspend fun AwaitPointerEventScope.awaitAllPointersUp() {
    if (isAllPointersUp) {
        return
    }
    do {
        // The Final pass sees each event after the earlier passes have handled it.
        val event = awaitPointerEvent(PointerEventPass.Final)
    } while (event.changes.any { it.pressed })
}

/**
 * Runs [block] for each gesture while the calling coroutine is active, waiting for all
 * pointers to be up after each run.
 *
 * If [block] is cancelled while the calling coroutine is still active, this waits for all
 * pointers to be up and starts again; otherwise the cancellation is rethrown.
 */
suspend fun PointerInputScope.awaitEachGesture(
        block: suspend AwaitPointerEventScope.() -> Unit
) {
    // Captured before entering awaitPointerEventScope, so the loop and the catch test whether the
    // calling coroutine is active.
    val currentContext = coroutineContext
    awaitPointerEventScope {
        // Once the caller stops being active, the loop ends and returns normally.
        while (currentContext.isActive) {
            try {
                block()
                // Waiting for release keeps the next block() from starting while pointers of this
                // gesture are still pressed.
                awaitAllPointersUp()
            } catch (e: CancellationException) {
                // Only propagate the exception if the calling coroutine itself is no longer active.
                if (currentContext.isActive) {
                    awaitAllPointersUp()
                } else {
                    throw e
                }
            }
        }
    }
}
