/*
 * Converts a failure in the moderated-users flow into one emitted error resource whose kind
 * depends on the throwable's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.rest.ApiError
import noice.app.rest.Resource

// Turns a failure of the flow into an error resource.
suspend fun ModeratedUsersErrorHandler(
    collector: FlowCollector<Resource<ApiResponse<List<ModeratedUser>>>>,
    e: Throwable
) {
    when (e) {
        is ApiError -> {
            val errorService = e.errorService
            // The status code comes from parseHttpBody() on the error service, and falls back to 0
            // when either is null.
            val statusCode = errorService?.parseHttpBody()?.statusCode ?: 0
            collector.emit(Resource.apiError(e.message, e, statusCode))
        }
        is Error -> {
            collector.emit(Resource.error("${e.message}", Exception("${e.message}")))
        }
        else -> {
            collector.emit(Resource.error("${e.message}", e as Exception))
        }
    }
}
