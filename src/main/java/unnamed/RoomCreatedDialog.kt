package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import noice.app.R
import noice.app.modules.live.model.LiveRoom

/**
 * Tells the host their room is scheduled (details: the status text) and offers to share it. The room
 * and the details are kept in the arguments, so a dialog that the system recreates comes back.
 */
class RoomCreatedDialog : BaseDialogFragment() {
    private val room by lazy { requireArguments().getParcelable<LiveRoom>("ROOM") }
    private val details by lazy { requireArguments().getString("DETAILS") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        liveSheetColumn(
            requireContext(),
            room?.title,
            listOf(details, DateTimeUtils.convertFormat(room?.scheduledTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy - HH:mm", "HH:mm")),
            listOf(
                getString(R.string.share) to {
                    shareRoom(requireContext(), room)
                    dismissAllowingStateLoss()
                },
                getString(R.string.tutup) to { dismissAllowingStateLoss() },
            ),
        )

    companion object {
        fun newInstance(room: LiveRoom?, details: String?): RoomCreatedDialog =
            RoomCreatedDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("ROOM", room)
                    putString("DETAILS", details)
                }
            }
    }
}
