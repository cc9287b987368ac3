/*
 * Turns the manager into an action callback that passes each action unchanged to its handleAction
 * method.
 */
package noice.app.modules.live.stream.player

import noice.app.modules.live.stream.common.Action
import unnamed.LiveStreamManager

class ActionForwarder(
    private val receiver: LiveStreamManager,
) : ((Action) -> Unit) {

    override fun invoke(action: Action) {
        receiver.handleAction(action)
    }
}
