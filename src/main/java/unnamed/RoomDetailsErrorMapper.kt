/*
 * Turns a throwable into an error result emitted to the room-details collector. An ApiError keeps
 * its message and gets the status code parsed from its error body, or 0 when there is none; other
 * throwables become plain error results.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.Resource

private suspend fun FlowCollector<Resource<ApiResponse<LiveRoom>>>.mapError(throwable: Throwable) {
    if (throwable is ApiError) {
        emit(
            Resource.errorWithCode(
                throwable.message,
                throwable,
                throwable.errorService?.parseHttpBody()?.statusCode ?: 0
            )
        )
    } else if (throwable is Error) {
        // Error is not an Exception, so its message is wrapped in a new Exception.
        emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
    } else {
        emit(Resource.error(throwable.message.toString(), throwable as Exception))
    }
}
