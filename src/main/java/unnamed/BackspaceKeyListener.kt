package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import noice.app.R

/**
 * Backspace is listened, by previous Edit-Text, when the current Edit-Text is empty.
 *
 * @property currentView Current Edit-Text.
 * @property previousView Previous Edit-Text.
 */
class BackspaceKeyListener(
    private val currentView: EditText,
    private val previousView: EditText?
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down counts, so one press acts once. The first field, editText1, has no earlier
        // field to go back to.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && currentView.id != R.id.editText1 && currentView.text.isEmpty()){
            previousView?.setText(null)
            previousView?.requestFocus()
            // The event is consumed even when previousView is null.
            return true
        }
        return false
    }

}
