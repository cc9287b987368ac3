/*
 * Shows a bottom sheet built by liveSheetColumn with two actions: open the community guidelines
 * for the room, or close the sheet. newInstance writes the room id and the callback straight into
 * the new fragment's fields, and the guidelines action reads the id back on tap.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R
import noice.app.modules.live.activity.CommunityGuidelinesActivity
import noice.app.modules.live.model.LiveRoom

/** The room settings' menu: the community guidelines, or close; onRoomCreated is kept for the host's new room. */
class RoomMenuDialog : BottomSheetDialogFragment() {
    private var roomId: String = ""
    private var onRoomCreated: ((LiveRoom?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        liveSheetColumn(
            requireContext(),
            null,
            emptyList(),
            listOf(
                getString(R.string.community_guidelines) to {
                    // The activity starts before the sheet is dismissed, while requireContext
                    // still has an attached fragment. dismissAllowingStateLoss also closes the
                    // sheet after the host's state is saved, where dismiss would throw.
                    startActivity(Intent(requireContext(), CommunityGuidelinesActivity::class.java).putExtra("roomId", roomId))
                    dismissAllowingStateLoss()
                },
                getString(R.string.tutup) to { dismissAllowingStateLoss() },
            ),
        )

    companion object {
        fun newInstance(roomId: String, onRoomCreated: (LiveRoom?) -> Unit): RoomMenuDialog =
            RoomMenuDialog().also {
                it.roomId = roomId
                it.onRoomCreated = onRoomCreated
            }
    }
}
