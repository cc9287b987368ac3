/*
 * Wraps each Presence it receives in Action.SpeakersUpdated and hands it to the manager.
 */
package unnamed

import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.Presence

class PresenceForwarder(
    private val manager: LiveStreamManager
) : (Presence) -> Unit {
    override fun invoke(presence: Presence) {
        manager.handleAction(Action.SpeakersUpdated(presence))
    }
}
