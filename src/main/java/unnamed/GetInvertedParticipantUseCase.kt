package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import noice.app.modules.live.model.InvertedUser
import noice.app.rest.Resource

class GetInvertedParticipantUseCase constructor(private val repository: InvertedParticipantRepository) {
    /**
     * Collects the inverted participant from the repository and passes each response to a collector
     * that reports the result through the callbacks.
     *
     * @param roomId Unique identifier of the room.
     * @param scope CoroutineScope to launch the flow in.
     * @param onParticipantUpdate Callback when the user matches the current audience, provides room ID, Agora UID and session ID.
     * @param onNoUser Callback if no user data is found.
     * @param onUnmatched Callback if the user does not match the current audience.
     * @param onError Callback for errors during the fetch process.
     * @return A Job representing the coroutine executing the flow.
     */
    operator fun invoke(
            roomId: String,
            scope: CoroutineScope,
            onParticipantUpdate: ((String, Int, String) -> Unit)? = null,
            onNoUser: (() -> Unit)? = null,
            onUnmatched: (() -> Unit)? = null,
            onError: ((Exception) -> Unit)? = null
    ): Job {
        // The flow is collected inside the launched job, so cancelling the returned Job stops
        // collection and no callback fires after that.
        return scope.launch {
            repository.getInvertedParticipant().collect(
                    InvertedParticipantCollector(
                            onNoUser,
                            roomId,
                            onParticipantUpdate,
                            onUnmatched,
                            onError
                    )
            )
        }
    }

    private class InvertedParticipantCollector(
            private val onNoUser: (() -> Unit)?,
            private val roomId: String,
            private val onParticipantUpdate: ((String, Int, String) -> Unit)?,
            private val onUnmatched: (() -> Unit)?,
            private val onError: ((Exception) -> Unit)?
    ) : FlowCollector<Resource<ApiResponse<InvertedUser>>> {
        override suspend fun emit(value: Resource<ApiResponse<InvertedUser>>) {

            when (value.status) {
                ResourceStatus.SUCCESS -> {
                    val user = value.data?.data
                    if (user == null) {
                        onNoUser?.invoke()
                        return
                    }

                    // A user counts as the current audience only when its device id equals the
                    // audience value held by AppUtils.
                    val isAudience = user.deviceId == AppUtils.instance.audience

                    when {
                        // Same room: the caller's roomId is passed back, with a missing Agora UID
                        // sent as 0 and a missing session id as an empty string.
                        isAudience && user.roomId == roomId ->
                            onParticipantUpdate?.invoke(roomId, user.agoraUid ?: 0, user.sessionId ?: "")
                        // Different room: the user's own room id is passed through string
                        // templates, so a null room or session id arrives as the text "null",
                        // unlike the branch above.
                        isAudience && user.roomId != roomId ->
                            onParticipantUpdate?.invoke("${user.roomId}", user.agoraUid ?: 0, "${user.sessionId}")
                        (user.deviceId != AppUtils.instance.audience && user.roomId == roomId) -> onUnmatched?.invoke()
                        else -> onUnmatched?.invoke()
                    }
                }
                ResourceStatus.ERROR -> {
                    // Only ERROR reaches onError; every other status, such as loading, is ignored
                    // without a callback.
                    onError?.invoke(value.exception ?: Exception(value.message))
                }
                else -> {}
            }
        }
    }
}
