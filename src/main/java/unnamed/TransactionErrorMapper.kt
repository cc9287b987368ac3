/*
 * Turns a thrown failure into an error Resource emitted on the flow, choosing the form of the
 * Resource by the exception's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.generics.ErrorService
import noice.app.modules.coins.model.CoinTransaction
import noice.app.rest.ApiError
import noice.app.rest.Resource

private suspend fun FlowCollector<Resource<ApiResponse<CoinTransaction>>>.mapTransactionError(
    exception: Throwable
) {
    // Error subclasses are wrapped in a new Exception holding only their message, while any other
    // throwable is passed on cast to Exception.
    when (exception) {
        is ApiError -> {
            // The status code comes from the parsed HTTP body and falls back to 0 when the error
            // service or the body is missing.
            val errorBody: ErrorService.HttpBody? = exception.errorService?.parseHttpBody()
            emit(
                Resource.errorWithCode(
                    msg = exception.message,
                    err = exception,
                    code = errorBody?.statusCode ?: 0
                )
            )
        }
        is Error -> emit(
            Resource.error(
                message = exception.message.toString(),
                exception = Exception(exception.message.toString())
            )
        )
        else -> emit(
            Resource.error(
                message = exception.message.toString(),
                exception = exception as Exception
            )
        )
    }
}
