/*
 * Turns a failure into an error Resource emitted on the flow, and picks the variant by throwable
 * type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.generics.ErrorService
import noice.app.modules.onboarding.models.Genre
import noice.app.rest.ApiError
import noice.app.rest.Resource

internal suspend fun FlowCollector<Resource<ApiResponse<List<Genre>>>?>.mapError(
    throwable: Throwable
) {
    when (throwable) {
        is ApiError -> {
            // The status falls back to 0 when there is no error service or no parsed body.
            val status = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
            emit(Resource.errorWithCode(throwable.message, throwable, status))
        }

        is Error -> {
            emit(
                Resource.error(
                    throwable.message.toString(),
                    Exception(throwable.message.toString())
                )
            )
        }

        else -> {
            emit(Resource.error(throwable.message.toString(), throwable as Exception))
        }
    }
}
