/*
 * A bottom sheet built by liveSheetColumn from the VIP room title, one line of voucher hint text
 * and one close button that dismisses it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R

/** Explains VIP (ticketed) live rooms. */
class InfoBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        liveSheetColumn(
            requireContext(),
            getString(R.string.vip_room),
            listOf(getString(R.string.voucher_hint)),
            listOf(getString(R.string.tutup) to { dismissAllowingStateLoss() }),
        )

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The class name serves as the fragment tag. show is skipped when hasFragment reports
            // that tag already in the manager.
            if (!fragmentManager.hasFragment(InfoBottomSheet::class.java.name)) {
                InfoBottomSheet().show(fragmentManager, InfoBottomSheet::class.java.name)
            }
        }
    }
}
