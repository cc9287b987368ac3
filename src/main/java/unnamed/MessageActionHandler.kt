/*
 * Applies a message action to the chat list. It finds the message whose timetoken matches the
 * action's timetoken and replaces that message's text with the action value.
 */
package unnamed

import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import noice.app.BaseApplication
import noice.app.modules.live.model.message.LiveMessage

class MessageActionHandler(
    private val manager: LiveStreamManager
) : (PNMessageAction?) -> Unit {
    override fun invoke(action: PNMessageAction?) {
        val list = ArrayList<LiveMessage>(manager.state.value.chatsObservable)
        BaseApplication.getInstance()
        // Messages are matched by their timetoken
        val idx = list.indexOf(LiveMessage(action?.messageTimetoken))
        // When no message has that timetoken, the action is dropped and nothing changes.
        if (idx.isMinusOne()) return
        val msg = list[idx]
        if (action?.value == "Komentar dihapus host") msg.isActive = false
        msg.chatText = action?.value
        list[idx] = msg
        // The index was taken from a copy of this same list, so it points at the same entry here.
        manager.state.value.chatsObservable[idx] = msg
    }
}
