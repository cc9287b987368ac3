/*
 * Maps a Throwable from a Boolean-response flow to one emitted error resource, choosing the
 * resource kind by the throwable's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

// Turns a failure of the flow into an error resource.
suspend fun BooleanErrorHandler(
    collector: FlowCollector<Resource<ApiResponse<Boolean>>>,
    e: Throwable
) {
    when (e) {
        is ApiError -> {
            val errorService = e.errorService
            // A missing error service or HTTP body gives status code 0.
            val statusCode = errorService?.httpBody?.statusCode ?: 0
            collector.emit(Resource.apiError(e.message, e, statusCode))
        }
        is Error -> {
            // An Error is wrapped in a new Exception with the same message.
            collector.emit(Resource.error("${e.message}", Exception("${e.message}")))
        }
        else -> {
            collector.emit(Resource.error("${e.message}", e as Exception))
        }
    }
}
