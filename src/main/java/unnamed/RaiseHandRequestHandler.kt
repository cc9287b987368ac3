/*
 * Routes raise-hand and invitation updates by role. Hosts get the pending-request banner and the
 * latest requester. Other users react to remote accepts, remote rejects and pending invitations.
 * The branches are tried in order and at most one runs.
 */
package unnamed

import noice.app.R
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.stream.common.Action

class RaiseHandRequestHandler(
    private val manager: LiveStreamManager
) : Function2<Boolean, RaiseHand, Unit> {
    override fun invoke(isRemote: Boolean, rawRequest: RaiseHand) {
        // The host branch ignores isRemote and skips any type other than "raisehand".
        if (manager.state.value.isHost) {
            if (rawRequest.type == "raisehand") {
                // Shown only for a pending status with a positive count; a pending request with
                // totalRaiseHands 0 hides the banner.
                manager.viewState.showRaisedHandsNotification.set(
                    isPendingStatus(rawRequest.status)
                            && rawRequest.totalRaiseHands.isPositive()
                )
                // If raiseHand currently holds null, the copy yields null and it stays empty.
                manager.viewState.raiseHand.set(
                    manager.viewState.raiseHand.get()?.copy(
                        user = rawRequest.user,
                        totalRaiseHands = rawRequest.totalRaiseHands
                    )
                )
            }
        } else if (isRemote && isAcceptAction(rawRequest.status)
            && (rawRequest.type == "raisehand" || rawRequest.type == "invitation")
        ) {
            manager.state.value.run {
                // Dismiss runs before the snackbar, and the snackbar text depends on whether a
                // raise-hand or an invitation was accepted.
                manager.handleAction(Action.Dismiss)
                manager.handleAction(
                    Action.TrySnackBar(
                        if (rawRequest.type ==
                            "raisehand"
                        ) R.string.speaker_request_accepted
                        else R.string.cant_wait_to_listen
                    )
                )
            }
        } else if (isRemote && isRejectStatus(rawRequest.status)
            && (rawRequest.type == "raisehand" || rawRequest.type == "invitation")
        ) {
            manager.state.value.run {
                manager.handleAction(
                    Action.TrySnackBar(
                        if (rawRequest.type ==
                            "raisehand"
                        ) R.string.speaker_request_rejected_listener_copy
                        else R.string.speaker_request_rejected
                    )
                )
                manager.viewState.run {
                    // A rejection re-enables the hand/mute control, hides the speaker proposal and
                    // clears isHandRaised.
                    handOrMuteClickable.set(true)
                    showSpeakerProposed.set(false)
                }
                manager.setState(manager.state.value.copy(isHandRaised = false))
            }
        } else if (manager.state.value.isListener && rawRequest.type == "invitation" && isPendingStatus(rawRequest.status)) {
            // Reached only when no branch above matched; unlike the accept and reject branches,
            // isRemote is not required here.
            manager.viewState.showSpeakerProposed.set(true)
        }
    }
}
