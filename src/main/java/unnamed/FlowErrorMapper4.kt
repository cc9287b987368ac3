/*
 * Turns a caught throwable into exactly one Resource.error emission on the same collector type.
 * ApiError keeps the parsed HTTP status code, or 0 when none can be parsed.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.coins.model.CoinValidationResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper4 {
    suspend operator fun invoke(
        collector: FlowCollector<Resource<ApiResponse<CoinValidationResponse>>>,
        throwable: Throwable) {
        when (throwable) {
            is ApiError -> {
                val errorBody = throwable.errorService?.parseHttpBody()
                collector.emit(Resource.error(throwable.message, throwable, errorBody?.statusCode ?: 0))
            }

            is Error -> {
                // JVM Errors are wrapped in a new Exception with the same message.
                collector.emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
            }

            else -> {
                collector.emit(Resource.error(throwable.message.toString(), throwable as Exception))
            }
        }
    }

}
