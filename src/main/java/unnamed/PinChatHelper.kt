/*
 * Turns the typed text into a pinned host chat message built from the stored user, the trimmed
 * text and the current time, and pairs it with that user.
 */
package unnamed

import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.message.LiveMessage
import noice.app.utils.PrefUtils

/** The host's pinned message typed while creating a room; null when nothing was typed. */
object PinChatHelper {
    fun toPinChat(text: String?): PinChat? {
        // For example, "   " gives null, while " hi " gives the text "hi".
        if (text.isNullOrBlank()) return null
        val user = PrefUtils.getUser()
        val message = LiveMessage().apply {
            userId = user?.id
            name = user?.displayName
            userName = user?.userName
            userImage = user?.smallImage
            role = "host"
            type = "chat"
            chatText = text.trim()
            // The time token is the wall-clock time in milliseconds at the moment of the call.
            timetoken = System.currentTimeMillis()
        }
        return PinChat(message, user)
    }
}
