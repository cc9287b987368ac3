/*
 * Emits one error Resource when a Boolean-result request fails, choosing the status code and the
 * exception by the kind of throwable.
 */
package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Resource<ApiResponse<Boolean>>>.mapError(e: Throwable) {
    when (e) {
        is ApiError -> {
            // For an ApiError the status code comes from its parsed error body; if that yields
            // nothing, 0 is emitted instead.
            val statusCode = e.errorService?.parseHttpBody()?.statusCode
            statusCode?.let {
                emit(Resource.error(e.message, e, it))
            } ?: emit(Resource.error(e.message, e, 0))
        }

        is Error -> {
            emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
        }

        else -> {
            emit(Resource.error(e.message.toString(), e as Exception))
        }
    }
}
