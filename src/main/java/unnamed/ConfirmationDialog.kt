/*
 * A Builder fills the private fields of a fresh dialog and show() adds it under a fixed tag;
 * onCreateDialog then reads those fields into an AlertDialog. The fields are plain properties, not
 * arguments, so a dialog the system recreates comes back with no title or message, default button
 * texts and no listener.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A yes/no dialog: title, message, a positive and a negative button. The listener gets true with
 * code 88 for the positive button and false with code 89 for the negative one.
 */
class ConfirmationDialog : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * When this is null, both buttons only close the dialog.
     */
    private var listener: ItemClickListener<Boolean>? = null

    class Builder {
        private val dialog = ConfirmationDialog()

        fun setTitle(title: String?) = apply { dialog.title = title }
        fun setMessage(message: String?) = apply { dialog.message = message }
        fun setPositiveText(text: String?) = apply { dialog.positiveText = text }
        fun setNegativeText(text: String?) = apply { dialog.negativeText = text }
        fun setListener(listener: ItemClickListener<Boolean>?) = apply { dialog.listener = listener }

        fun show(fragmentManager: FragmentManager): ConfirmationDialog {
            dialog.show(fragmentManager, "ConfirmationDialog")
            return dialog
        }
    }

    /**
     * A null button text falls back to the platform's OK and Cancel strings; back or a tap outside
     * closes the dialog without calling the listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText ?: getString(android.R.string.ok)) { _, _ -> listener?.onClick(true, 88) }
            .setNegativeButton(negativeText ?: getString(android.R.string.cancel)) { _, _ -> listener?.onClick(false, 89) }
            .create()
}
