package unnamed

import noice.app.modules.live.model.RoomParticipant

/**
 * Resets moderation for the given participants by calling applyModerationState with false.
 */
class ResetSpeakersAction(private val manager: LiveStreamManager, private val participants: List<RoomParticipant>?) : () -> Unit {

    override fun invoke() = manager.applyModerationState(participants.orEmpty(), false)
}
