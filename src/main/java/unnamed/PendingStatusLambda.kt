/*
 * Sends the pending action for the participant to onAction, then sets pendingState to true. The
 * flag changes only after onAction returns, so if onAction throws, the flag stays as it was.
 */
package unnamed

import androidx.compose.runtime.MutableState

import noice.app.modules.live.model.RoomParticipant

class PendingStatusLambda(
    private val onAction: (String, RoomParticipant) -> Unit,
    private val participant: RoomParticipant,
    private val pendingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onAction("pending", participant)
        pendingState.value = true
    }
}
