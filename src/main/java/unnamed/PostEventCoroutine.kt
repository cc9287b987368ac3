package unnamed

import noice.app.model.eventbus.PostAction

/**
 * call this method inside coroutine to send on events.
 */
suspend fun postEventCoroutine(action: PostAction): ApiResponse2<ApiResponse<Any>> {
        // Suspends for the call instead of taking a callback, so callers must be inside a
        // coroutine.
        return ApiRepository.updateActions(action)
}
