/*
 * Forwards each LiveRoom it receives, unchanged, to the wrapped room-selection callback.
 */
package noice.app.modules.profile.fragment.userprofile

import noice.app.modules.live.model.LiveRoom

class LiveRoomClickHandler(private val onRoomSelected: (LiveRoom) -> Unit) : (LiveRoom) -> Unit {
    override fun invoke(room: LiveRoom) {
        onRoomSelected(room)
    }
}
