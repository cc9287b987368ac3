/*
 * Turns a throwable into an error Resource and emits it to the coin package flow collector,
 * choosing the form by the throwable's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.coins.model.CoinPackage
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ErrorMappingCollector {
    suspend operator fun invoke(
        flowCollector: FlowCollector<Resource<ApiResponse<List<CoinPackage>>>>,
        error: Throwable
    ) {
        when (error) {
            is ApiError -> {
                // For an ApiError the status code comes from the parsed error body, or 0 when no
                // error service or parsed body is present.
                val body = error.errorService?.parseHttpBody()
                flowCollector.emit(Resource.apiError(error.message, error, body?.statusCode ?: 0))
            }
            is Error -> {
                // An Error is not an Exception, so it is wrapped in a new Exception; a null
                // message becomes the text "null".
                flowCollector.emit(Resource.error(error.message.toString(), Exception(error.message.toString())))
            }
            else -> {
                // Any other throwable is emitted as is, cast to Exception, with its message text.
                flowCollector.emit(Resource.error(error.message.toString(), error as Exception))
            }
        }
    }
}
