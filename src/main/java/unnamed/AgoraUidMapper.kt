package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Helpers for the live-room dialogs opened from the shell. */
object AgoraUidMapper {
    /** Shows the dialog unless it (or another under this tag) is already showing. */
    @JvmStatic
    fun showDialogIfNotShown(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) {
        if (dialog.isAdded || fragmentManager.findFragmentByTag(tag) != null) return
        if (fragmentManager.isStateSaved) return
        dialog.show(fragmentManager, tag)
    }
}
