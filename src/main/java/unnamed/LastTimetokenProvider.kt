/*
 * Returns the timetoken of the last chat entry, or null when the chat list is empty.
 */
package unnamed

class LastTimetokenProvider(
    private val manager: LiveStreamManager
) : () -> Long? {
    override fun invoke(): Long? {
        val chats = manager.state.value.chatsObservable
        return if (!chats.isEmpty()) chats[chats.lastIndex].timetoken else null
    }
}
