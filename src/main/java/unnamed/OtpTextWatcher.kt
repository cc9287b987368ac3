package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** One OTP digit field: once it holds a digit, focus moves on to [next] (if any). */
class OtpTextWatcher(private val current: EditText, private val next: EditText?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        if (text.length > 1) {
            // Keep one digit a field; the last typed one wins.
            current.setText(text.takeLast(1))
            current.setSelection(1)
            return
        }
        if (text.length == 1) next?.requestFocus()
    }
}
