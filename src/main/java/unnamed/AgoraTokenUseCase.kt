package unnamed

import androidx.lifecycle.asFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import noice.app.modules.live.model.AgoraToken
import noice.app.rest.Resource

class AgoraTokenUseCase constructor(private val repository: AgoraTokenRepository) {
    /**
     * Retrieves the Agora token for the given room ID from the repository
     * and passes each response to a collector that triggers the callbacks.
     *
     * @param roomId Unique identifier of the room.
     * @param scope CoroutineScope to launch the flow in.
     * @param onSuccess Callback when the token is successfully retrieved.
     * @param onError Callback for errors during the fetch process, or with null when the response has no status.
     * @return A Job representing the coroutine executing the flow.
     */
    operator fun invoke(
            roomId: String,
            scope: CoroutineScope,
            onSuccess: (AgoraToken?) -> Unit,
            onError: (String?) -> Unit
    ): Job {
        return scope.launch {
            // The token is requested for the given roomId, and each emission of the adapted flow
            // is handed to the collector.
            repository.getAgoraToken(roomId).asFlow().collect(
                    AgoraTokenCollector(onSuccess, onError)
            )
        }
    }

    private class AgoraTokenCollector(
            private val onSuccess: (AgoraToken?) -> Unit,
            private val onError: (String?) -> Unit
    ) : FlowCollector<Resource<ApiResponse<AgoraToken>>> {
        override suspend fun emit(value: Resource<ApiResponse<AgoraToken>>) {
            when (value.status) {
                ResourceStatus.SUCCESS -> {
                    val token = value.data?.data
                    // A success whose payload is missing still calls onSuccess, with a null token,
                    // not onError.
                    onSuccess.invoke(token)
                }
                ResourceStatus.ERROR -> {
                    onError.invoke(value.message)
                }
                // A response with no status calls onError with null, so callers cannot tell it
                // from an error that carries no message.
                null -> onError.invoke(null)
                else -> {}
            }
        }
    }
}
