/*
 * Each invoke wraps the text and mention data in a ChatInputTextField and passes it to the sheet's
 * manager as a ChatInputTempSave action.
 */
package noice.app.modules.live.stream.player

import java.util.ArrayList
import java.util.HashMap
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.podcast.model.MentionUser
import unnamed.MentionTag

class ChatInputSaver(
    private val text: String,
    private val mentions: HashMap<String, MentionUser>,
    private val mentionable: ArrayList<MentionTag>,
    private val sheet: LiveStreamSheet,
) : () -> Unit {

    override fun invoke() {
        with(StreamState.ChatInputTextField(text, mentions, mentionable)) {
            sheet.manager.handleAction(Action.ChatInputTempSave(this))
        }
    }

}
