package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom

/**
 * Shares a live room: its title and host, and a share button that opens the system chooser. The room
 * is kept in the arguments, so a dialog that the system recreates comes back.
 */
class ShareDialog : BaseDialogFragment() {
    private val room by lazy { requireArguments().getParcelable<LiveRoom>("ROOM") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        liveSheetColumn(
            requireContext(),
            room?.title,
            listOf(room?.host?.displayName),
            listOf(
                getString(R.string.share) to {
                    shareRoom(requireContext(), room)
                    dismissAllowingStateLoss()
                },
                getString(R.string.batal) to { dismissAllowingStateLoss() },
            ),
        )

    companion object {
        fun newInstance(room: LiveRoom?, extras: ExtraData? = null, listener: Any? = null): ShareDialog =
            ShareDialog().apply { arguments = Bundle().apply { putParcelable("ROOM", room) } }
    }
}
