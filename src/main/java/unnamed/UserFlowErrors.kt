/*
 * Turns a throwable into a single Resource emission. An ApiError becomes an API-error Resource
 * whose status code is parsed from its error body, defaulting to 0. A kotlin Error is wrapped in a
 * new Exception, and any other throwable is cast to Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.user.User
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<User>>?>.mapFlowError(throwable: Throwable) {
    when (throwable) {
        is ApiError -> {
            val code = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
            emit(Resource.apiError(throwable.message, throwable as Exception?, code))
        }
        is kotlin.Error -> {
            emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
        }
        else -> {
            emit(Resource.error(throwable.message.toString(), throwable as Exception))
        }
    }
}
