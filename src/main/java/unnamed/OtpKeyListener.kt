package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/** Backspace on an empty OTP digit field clears [previous] and moves focus back to it. */
class OtpKeyListener(private val current: EditText, private val previous: EditText?) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DEL || event?.action != KeyEvent.ACTION_DOWN) return false
        if (current.text.isNullOrEmpty() && previous != null) {
            previous.text?.clear()
            previous.requestFocus()
            return true
        }
        return false
    }
}
