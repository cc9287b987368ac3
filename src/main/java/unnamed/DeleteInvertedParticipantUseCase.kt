/*
 * Collects the repository's delete flow in a coroutine started in the caller's scope and hands
 * each emitted Resource to the optional callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.rest.Resource

class DeleteInvertedParticipantUseCase(
    private val repository: InvertedParticipantRepository
) {
    operator fun invoke(
        scope: CoroutineScope,
        onResult: ((Resource<ApiResponse<Boolean>>) -> Unit)? = null
    ): Job {
        // The returned Job lets the caller cancel collection; with a null onResult the flow is
        // still collected and its results discarded.
        return scope.launch {
            repository.deleteInvertedParticipant().collect { result ->
                onResult?.invoke(result)

            }
        }
    }
}
