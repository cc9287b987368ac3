package unnamed

import androidx.compose.ui.geometry.Offset

/**
 * The three flags arrive as plain booleans, not as counts or button masks.
 */
interface ScrollDeltaProvider {

    /** Returns the delta for the given offset and flags. */
    fun computeScrollDelta(
        offset: Offset,
        pointer: Boolean,
        buttons: Boolean,
        keyboardModifiers: Boolean
    ): Offset
}
