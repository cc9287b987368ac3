/*
 * Detects back-key events that map to Escape, and defines an empty no-op function.
 */
package unnamed

import android.view.KeyEvent

internal fun KeyEvent.cancelsTextSelection(): Boolean {
  return keyCode == KeyEvent.KEYCODE_BACK && KeyEventMapper.toKey(this) == Key.Escape
}

internal fun noOp() {
}
