/*
 * Adapts the manager into an (Action) -> Unit function that hands every action straight to
 * handleAction.
 */
package noice.app.modules.live.stream.player

import noice.app.modules.live.stream.common.Action
import unnamed.LiveStreamManager

class ActionHandler(
    private val receiver: LiveStreamManager,
) : ((Action) -> Unit) {

    override fun invoke(action: Action) {
        receiver.handleAction(action)
    }
}
