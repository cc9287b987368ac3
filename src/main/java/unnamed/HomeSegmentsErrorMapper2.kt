/*
 * Turns a throwable caught from the home segments flow into one emitted Resource. ApiError becomes
 * an API error, Error a plain error with a new Exception, and anything else a plain error.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.rest.ApiError
import noice.app.rest.Resource

internal suspend fun FlowCollector<Resource<ApiResponse<List<HomeSegment>>?>>.mapHomeSegmentsError(
    throwable: Throwable
) {
    val result: Resource<ApiResponse<List<HomeSegment>>?> = when (throwable) {
        is ApiError -> {
            // The status code falls back to 0 when there is no error service or its parsed body
            // has no status code.
            val statusCode = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
            Resource.apiError(throwable.message, throwable, statusCode)
        }
        is Error -> {
            val errMsg = throwable.message.toString()
            Resource.error(errMsg, Exception(errMsg))
        }
        else -> Resource.error(throwable.message.toString(), throwable as Exception)
    }
    emit(result)
}
