/*
 * The sheet's view comes from liveSheetColumn, with the room title, no extra rows and two actions.
 * Share shares the room and then dismisses; close only dismisses. The room is parsed from the
 * arguments again on every access.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R
import noice.app.modules.live.model.LiveRoom

/** The room details' more-options sheet (arguments LIVE_ROOM, EPISODE, ENTITY_SUB_TYPE, PAGE_SOURCE): share or close. */
class OptionsBottomSheet : BottomSheetDialogFragment() {
    private val room: LiveRoom?
        get() = arguments?.let {
            // API 33 and later use the typed getParcelable; older releases use the deprecated
            // untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("LIVE_ROOM", LiveRoom::class.java)
            else @Suppress("DEPRECATION") it.getParcelable("LIVE_ROOM")
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        liveSheetColumn(
            requireContext(),
            room?.title,
            emptyList(),
            listOf(
                getString(R.string.share) to {
                    shareRoom(requireContext(), room)
                    // dismissAllowingStateLoss does not throw when the fragment's state has
                    // already been saved.
                    dismissAllowingStateLoss()
                },
                getString(R.string.tutup) to { dismissAllowingStateLoss() },
            ),
        )
}
