package unnamed

class LastTimetokenProvider(
    private val manager: LiveStreamManager
) : () -> Long? {
    override fun invoke(): Long? {
        val chats = manager.getState().value.chatsObservable
        // Returns the newest message's timetoken, or null when there are no chats.
        return if (!chats.isEmpty()) chats[chats.lastIndex].timetoken else null
    }
}
