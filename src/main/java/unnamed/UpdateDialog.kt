/*
 * Shows a dialog with fixed title and message strings, whose OK button closes it. newInstance is
 * the static factory, callable from Java through @JvmStatic.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import noice.app.R

/** Tells the listener that the live room they were in has been left. */
class UpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.leave_the_room)
            .setMessage(R.string.live_room_ended)
            .setPositiveButton(android.R.string.ok) { _, _ -> dismissAllowingStateLoss() }
            .create()

    companion object {
        @JvmStatic
        fun newInstance(): UpdateDialog = UpdateDialog()
    }
}
