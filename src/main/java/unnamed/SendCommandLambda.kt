/*
 * Callback that asks LiveTrigger to emit an open-block-list event for the captured roomId.
 */
package unnamed

import noice.app.modules.live.event.LiveTrigger

class SendCommandLambda(
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        LiveTrigger.emitOpenLiveBlockList(roomId)
    }
}
