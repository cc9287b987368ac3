/*
 * Turns moderation input events into chat draft saves and message sends. It keeps a shared
 * ChatFlag that records whether a send has happened.
 */
package noice.app.modules.live.stream.player

import java.util.ArrayList
import java.util.HashMap
import noice.app.modules.live.stream.common.Action
import noice.app.modules.podcast.model.MentionUser
import unnamed.ChatFlag
import unnamed.MentionTag
import unnamed.ModerationEventListener

class ChatInputListener(
    private val flag: ChatFlag,
    private val sheet: LiveStreamSheet,
) : ModerationEventListener<String> {

    override fun onMessageEvent(
        data: String,
        event: Int,
        mentionList: HashMap<String, MentionUser>,
        mentionableList: ArrayList<MentionTag>
    ) {
        // A fresh saver for each event captures that event's text and mention collections.
        val saver = ChatInputSaver(data, mentionList, mentionableList, sheet)
        when (event) {
            // Event 186 saves the draft only while the flag is unset.
            186 -> if (!flag.sent) {
                saver()
            }
            // Event 189 sets the flag, saves the draft and then sends it. Any other code is
            // ignored.
            189 -> {
                flag.sent = true
                saver()
                sheet.manager.handleAction(Action.SendMessage)
            }
        }
    }
}
