/*
 * Builds an AlertDialog, shows it and returns it in one call, so the caller gets a dialog that is
 * already visible and can keep it to dismiss later.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A two-button confirmation dialog. */
object DialogUtils {
    /**
     * The negative button only dismisses. The positive button runs positiveButtonListener, after
     * which AlertDialog closes itself as it does for any button.
     */
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        negativeButtonText: String?,
        positiveButtonText: String?,
        positiveButtonListener: () -> Unit,
    ): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(negativeButtonText) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(positiveButtonText) { _, _ -> positiveButtonListener() }
            .show()
}
