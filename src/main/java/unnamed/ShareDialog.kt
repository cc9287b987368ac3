package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom

/** Shares a live room: its title and host, and a share button that opens the system chooser. */
class ShareDialog : BaseDialogFragment() {
    private var room: LiveRoom? = null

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
            ShareDialog().also { it.room = room }
    }
}
