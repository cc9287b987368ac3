/*
 * Implements KeyboardHandler for one view by forwarding to the platform InputMethodManager.
 * Showing and hiding go through a helper picked once at construction by API level: ModernHelper on
 * Android R and above, LegacyHelper below. Extracted-text, selection and restart calls go straight
 * to the manager with the view. The manager is looked up lazily from the view's context on first
 * use.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputMethodManager

class KeyboardController(
    private val view: View
) : KeyboardHandler {
    /**
     * The lazy is unsynchronized, so it must be first touched from one thread only, such as the UI
     * thread.
     */
    private val inputMethodManager by lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private val inputConnection: InputConnectionHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ModernHelper(view)
        } else {
            LegacyHelper(view)
        }

    override fun showKeyboard() {
        inputConnection.showKeyboard(inputMethodManager)
    }

    override fun hideKeyboard() {
        inputConnection.hideKeyboard(inputMethodManager)
    }

    override fun updateExtractedText(token: Int, extractedText: ExtractedText) {
        inputMethodManager.updateExtractedText(view, token, extractedText)
    }

    override fun updateSelection(
        selectionStart: Int,
        selectionEnd: Int,
        compositionStart: Int,
        compositionEnd: Int
    ) {
        inputMethodManager.updateSelection(
            view,
            selectionStart, selectionEnd,
            compositionStart, compositionEnd
        )
    }

    override fun restartInput() {
        inputMethodManager.restartInput(view)
    }
}
