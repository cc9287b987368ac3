/*
 * Emits a failure from a live-room request as an error Resource. An ApiError keeps its message and
 * the status code parsed from its error service, or 0 when either is null. A JVM Error is wrapped
 * in a new Exception, and any other throwable is cast to Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<LiveRoom>>>.liveRoomError(
    throwable: Throwable
) {
    when (throwable) {

        is ApiError -> {
            val statusCode = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
            emit(
                Resource.errorWithCode(
                    throwable.message, throwable, statusCode
                )
            )
        }

        is Error -> {
            emit(
                Resource.error(throwable.message.toString(), Exception(throwable.message.toString()))
            )
        }

        else -> {
            emit(
                Resource.error(throwable.message.toString(), throwable as Exception)
            )
        }
    }

}
