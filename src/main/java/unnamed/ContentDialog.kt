package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import noice.app.R

/** A dialog opened with arguments ("title", "source"); it shows the title and closes on its button. */
class ContentDialog : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, args: Bundle): ContentDialog =
            ContentDialog().apply {
                arguments = args
                show(fragmentManager, "ContentDialog")
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString("title").orEmpty())
            .setPositiveButton(R.string.tutup, null)
            .create()
}
