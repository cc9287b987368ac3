/*
 * Shows a two-button alert dialog about ending the live room. Batal only dismisses it, while
 * Akhiri emits the room-ended trigger, tagged with this dialog's TAG. The static show method opens
 * at most one copy at a time.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import noice.app.R
import noice.app.modules.live.event.LiveTrigger

/** Asks the host whether to end the live room; ending it tells every screen the room ended. */
class StopLiveDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.akhiri_live)
            .setMessage(R.string.all_participants_will_leave_and_room_closed)
            .setNegativeButton(R.string.batal) { _, _ -> dismissAllowingStateLoss() }
            .setPositiveButton(R.string.akhiri) { _, _ -> LiveTrigger.emitRoomEnded(tag = TAG) }
            .create()

    companion object {
        const val TAG = "StopLiveDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // Returns without showing when a dialog with TAG is already attached or the state is
            // saved, since showing after the state is saved throws IllegalStateException.
            if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) return
            StopLiveDialog().show(fragmentManager, TAG)
        }
    }
}
