package unnamed

import android.os.Bundle

/**
 * The live room's info sheet opened from the content action menu (written from its one caller,
 * ContentActionMenu: newInstance with the room id and the listener that ends the room).
 */
class RoomInfoDialog : BaseBottomSheet() {
    private var listener: BooleanCallback<Any>? = null

    companion object {
        fun newInstance(roomId: String, listener: BooleanCallback<Any>): RoomInfoDialog {
            return RoomInfoDialog().apply {
                arguments = Bundle().apply { putString("ROOM_ID", roomId) }
                this.listener = listener
            }
        }
    }
}
