/*
 * Turns a throwable caught from a wallet flow into one emitted error Resource, choosing the
 * variant by the throwable's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.coins.model.Wallet
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper2 {
    suspend fun map(collector: FlowCollector<Resource<ApiResponse<Wallet>>>, cause: Throwable) {
        if (cause is ApiError) {
            // A null at any step of the parse chain gives a status code of 0.
            val statusCode = cause.getErrorService()?.parseHttpBody()?.getStatusCode() ?: 0
            collector.emit(
                Resource.apiError(
                    cause.message,
                    cause,
                    statusCode
                )
            )
        } else if (cause is Error) {
            // An Error is not an Exception, so its message is wrapped in a new one, and a null
            // message becomes the text "null".
            val errorMessage = cause.message.toString()
            collector.emit(
                Resource.error(
                    errorMessage,
                    Exception(errorMessage)
                )
            )
        } else {
            collector.emit(
                Resource.error(
                    cause.message.toString(),
                    cause as Exception
                )
            )
        }
    }
}
