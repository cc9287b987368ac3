/*
 * Turns a failure caught in a channel flow into an error Resource and emits it to the same
 * collector. ApiError keeps the HTTP status code from its parsed body, an Error is wrapped in a
 * new Exception, and anything else is cast to Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.generics.ErrorService
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<Channel?>>?>.mapChannelFlowError(throwable: Throwable){
    when (throwable) {
        is ApiError -> {
            val error = throwable.errorService
            // A missing error service or body gives a null here, so the status code falls back to
            // 0.
            val errorBody: ErrorService.HttpBody? = error?.parseHttpBody()
            emit(
                Resource.errorWithCode(
                    throwable.message,
                    throwable,
                    errorBody?.statusCode ?: 0
                )
            )
        }
        is Error -> {
            // The Error is wrapped, not passed on, because the Resource takes an Exception; only
            // its message survives.
            emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
        }
        else -> {
            emit(
                Resource.error(
                    throwable.message.toString(),
                    throwable as Exception
                )
            )
        }
    }

}
