package unnamed

import noice.app.model.eventbus.PostAction
import retrofit2.Response

/**
 * call this method inside coroutine to send on events.
 */
suspend fun postEventCoroutine(action: PostAction): Response<ApiResponse<Any>> {
        // Suspends for the call instead of taking a callback, so callers must be inside a
        // coroutine.
        return ApiRepository.updateActions(action)
}
