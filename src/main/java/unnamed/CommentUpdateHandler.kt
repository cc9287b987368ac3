/*
 * Stamps an incoming chat message with its timetoken, blanks it out when the fetch item reports a
 * deletion, stores it in the chat list, then dispatches Leave and Cancel in that order.
 */
package unnamed

import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.stream.common.Action

class CommentUpdateHandler(
    private val manager: LiveStreamManager
) : Function3<LiveMessage?, Long?, PNFetchMessageItem?, Unit> {
    override fun invoke(message: LiveMessage?, timetoken: Long?, fetchItem: PNFetchMessageItem?) {
        message?.timetoken = timetoken
        if (fetchItem?.hasDeletedMessage().isTrue()) {
            message?.isActive = false
            // MessageActionHandler compares against this same literal, so the two strings must
            // stay identical.
            message?.chatText = "Komentar dihapus host"
        }
        manager.state.value.chatsObservable.addSort(message)
        manager.handleAction(Action.Leave)
        manager.handleAction(Action.Cancel)
    }
}
