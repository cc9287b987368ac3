/*
 * Zero-argument click handler that calls onClick with the participant captured at construction.
 */
package unnamed

import noice.app.modules.live.model.RoomParticipant

class ParticipantClickLambda(
    private val onClick: (RoomParticipant) -> Unit,
    private val participant: RoomParticipant
) : () -> Unit {
    override fun invoke() {
        onClick(participant)
    }
}
