/*
 * Fetches speaker data for a single user id in the current room. The result goes to a
 * ParticipantsHandler, which forwards the first non-listener.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class UserIdSubmitHandler(
    private val manager: LiveStreamManager,
    private val scope: CoroutineScope
) : (String) -> Unit {
    override fun invoke(userId: String) {
        manager.speakerRepository.fetchSpeakersForUsers(
            room = manager.state.value.room,
            userIds = arrayListOf(userId),
            scope = scope,
            onSpeakers = ParticipantsHandler(manager)
        )
    }
}
