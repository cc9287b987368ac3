/*
 * Forwards reply data from the chat option dialog to the sheet's view model as a ReplyChat event.
 */
package noice.app.modules.live.stream.player

import java.util.HashMap
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.podcast.model.MentionUser
import unnamed.MentionTag

class ReplyHandler(
    private val sheet: LiveStreamSheet
) : Function3<List<MentionTag>, HashMap<String, MentionUser>, String, Unit> {
    override fun invoke(
        mentions: List<MentionTag>,
        list: HashMap<String, MentionUser>,
        mentionText: String
    ) {
        // The argument order is reversed here. Invoke receives mentions, map and text, but
        // ChatInputTextField takes text, map and mentions.
        sheet.viewModelOf.onLiveStreamEvent(
            LiveStreamEvent.ReplyChat(
                StreamState.ChatInputTextField(mentionText, list, mentions)
            )
        )
    }
}
