/*
 * Turns a caught throwable into an error Resource and emits it to a collector of home banner
 * responses: an ApiError keeps its status code, an Error is wrapped in a new Exception, and any
 * other throwable is cast to Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<List<HomeBanner>>>>.flowErrorHandler(
    throwable: Throwable,
) {
    when (throwable) {
        is ApiError -> {
            val errorBody = throwable.errorService?.parseHttpBody()
            // The status code falls back to 0 when there is no error service or its HTTP body
            // parses to null.
            val statusCode = errorBody?.statusCode ?: 0
            emit(
                Resource.errorWithCode(
                    throwable.message, throwable, statusCode
                )
            )
        }

        is Error -> {
            // An Error is not an Exception, so its message is copied into a fresh Exception; a
            // null message becomes the text "null" through toString.
            emit(
                Resource.error(
                    throwable.message.toString(), Exception(
                        throwable.message.toString()
                    )
                )
            )
        }

        else -> {
            emit(Resource.error(throwable.message.toString(), throwable as Exception))
        }
    }
}
