/*
 * Turns a caught throwable into one Resource.error emission on a video quality flow, choosing the
 * error code and exception by the throwable's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.media.model.VideoQuality
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<List<VideoQuality>>>?>.apiErrorMapper(
throwable: Throwable
) {
    when (throwable) {
        is ApiError -> {
            emit(
                Resource.error(
                    message = throwable.message,
                    exception = throwable,
                    errorCode = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
                )
            )
        }
        is Error -> {
            // An Error is not an Exception, so its message text is wrapped in a new Exception.
            emit(
                Resource.error(
                    message = throwable.message.toString(),
                    exception = Exception(throwable.message.toString())
                )
            )
        }
        else -> {
            emit(
                Resource.error(
                    message = throwable.message.toString(),
                    exception = throwable as Exception
                )
            )
        }
    }
}
