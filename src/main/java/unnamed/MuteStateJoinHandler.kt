/*
 * Takes a participant list, sets its first entry's isMuted to the stored flag, and reports that
 * participant to the callback as a join presence.
 */
package unnamed

import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.stream.common.Presence

class MuteStateJoinHandler(private val muted: Boolean, private val callback: (Presence) -> Unit) : Function1<List<RoomParticipant>, Unit> {
    override fun invoke(userList: List<RoomParticipant>) {
        // An empty list makes no change and sends no callback.
        if (userList.isNotEmpty()) {
            val participant = userList.first()
            participant.isMuted = muted
            callback.invoke(Presence.Join(participant))
        }
    }
}
