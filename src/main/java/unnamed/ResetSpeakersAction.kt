package unnamed

import noice.app.modules.live.model.RoomParticipant

/**
 * Resets moderation for the given participants by calling applyModeration with false.
 */
class ResetSpeakersAction(private val manager: LiveStreamManager, private val participants: List<RoomParticipant>?) : () -> Unit {

    override fun invoke() = SpeakersHandler.applyModeration(manager, participants, false)
}
