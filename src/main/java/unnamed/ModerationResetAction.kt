/*
 * Dispatches Unfollow and then Report to the manager, in that order.
 */
package unnamed

import noice.app.modules.live.stream.common.Action

class ModerationResetAction(
    private val manager: LiveStreamManager
) : () -> Unit {
    override fun invoke() {
        manager.handleAction(Action.Unfollow)
        manager.handleAction(Action.Report)
    }
}
