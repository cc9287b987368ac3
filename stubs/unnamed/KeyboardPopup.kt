// Stand-in for the emoji keyboard popup library the comment sheet uses (not served here): show()
// brings up the system keyboard for the edit text instead of an emoji panel, sets the toggle icon
// to the keyboard icon and reports onKeyboardOpen; the colours are kept but not drawn.
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

class KeyboardPopup(
    private val ctx: Context,
    private val root: View,
    private val editText: EditText,
    private val toggle: ImageView,
    private val keyboardColor: String,
    private val popupColor: String,
    private val pagerColor: String
) {
    interface KeyboardCallback {
        fun onKeyboardOpen()
        fun onKeyboardClose()
    }

    private var keyboardIcon = 0
    private var emojiIcon = 0
    private var listener: KeyboardCallback? = null

    fun setIcons(keyboardIcon: Int, emojiIcon: Int) {
        this.keyboardIcon = keyboardIcon
        this.emojiIcon = emojiIcon
    }

    fun setKeyboardListener(listener: KeyboardCallback) {
        this.listener = listener
    }

    fun show() {
        editText.requestFocus()
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        if (keyboardIcon != 0) toggle.setImageResource(keyboardIcon)
        listener?.onKeyboardOpen()
    }
}
