/*
 * Wraps a platform KeyEvent as an inline value class.
 */
package unnamed

import android.view.KeyEvent

@JvmInline
internal value class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
