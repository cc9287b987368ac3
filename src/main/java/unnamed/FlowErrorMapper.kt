/*
 * Maps a flow's failure cause to an error Resource and emits it, so it can serve as a flow catch
 * handler. It works like the channel error mapper but is generic over the payload type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper<T> : suspend (FlowCollector<Resource<T>>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Resource<T>>, cause: Throwable) {
        // ApiError carries the status code from its parsed HTTP body, or 0 if none; an Error is
        // wrapped in a new Exception; anything else is cast to Exception.
        when (cause) {
            is ApiError -> collector.emit(
                Resource.createError(
                    cause.message,
                    cause,
                    cause.errorService?.parseHttpBody()?.statusCode ?: 0
                )
            )
            is Error -> collector.emit(
                Resource.createError(cause.message.toString(), Exception(cause.message.toString()))
            )
            else -> collector.emit(Resource.createError(cause.message.toString(), cause as Exception))
        }
    }
}
