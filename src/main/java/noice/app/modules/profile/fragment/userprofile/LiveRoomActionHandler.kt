/*
 * Forwards each LiveRoom it receives, unchanged, to the wrapped action callback.
 */
package noice.app.modules.profile.fragment.userprofile

import noice.app.modules.live.model.LiveRoom

class LiveRoomActionHandler(private val onRoomAction: (LiveRoom) -> Unit) : (LiveRoom) -> Unit {
    override fun invoke(room: LiveRoom) {
        onRoomAction(room)
    }
}
