/*
 * Forwards only the first participant whose type is not "listener" as a speakers update. For
 * example, [listener A, speaker B, host C] sends only B. An empty or all-listener list sends
 * nothing.
 */
package unnamed

import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.Presence

class ParticipantsHandler(
    private val manager: LiveStreamManager
) : (List<RoomParticipant>) -> Unit {
    override fun invoke(data: List<RoomParticipant>) {
        val filtered = data.filter { it.type != "listener" }
        if (filtered.isNotEmpty())
            manager.handleAction(Action.SpeakersUpdated(Presence.SisterPnpres(filtered.first())))
    }
}
