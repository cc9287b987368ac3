package unnamed

/** Whether the chat input already sent its message for the current moderation check. */
class ChatFlag(var sent: Boolean = false)
