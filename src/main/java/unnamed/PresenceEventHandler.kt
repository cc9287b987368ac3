/*
 * Passes each presence event to the speaker repository along with the given scope and the room as
 * it is at call time. A PresenceForwarder is supplied as the onSpeaker callback, which turns
 * speaker presences into SpeakersUpdated actions.
 */
package unnamed

import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import kotlinx.coroutines.CoroutineScope

class PresenceEventHandler(
    private val manager: LiveStreamManager,
    private val scope: CoroutineScope
) : (PNPresenceEventResult) -> Unit {
    override fun invoke(event: PNPresenceEventResult) {
        manager.speakerRepository.handlePresenceEvent(
            result = event,
            room = manager.state.value.room,
            scope = scope,
            onSpeaker = PresenceForwarder(manager)
        )
    }
}
