package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import noice.app.R
import org.greenrobot.eventbus.EventBus

/** The clips screen's intro dialog; closing it tells the clips screen the intro was seen (event 166). */
class ClipsDialog : DialogFragment() {

    companion object {
        fun create(): ClipsDialog = ClipsDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
            .setTitle(R.string.clips_intro_title)
            .setMessage(R.string.clips_intro_message)
            .setPositiveButton(R.string.okay) { _, _ -> EventBus.getDefault().post(EventMessage(true, 166)) }
            .create()
}
