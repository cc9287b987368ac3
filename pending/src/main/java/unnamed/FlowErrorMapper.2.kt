/*
 * Turns a caught throwable into an error Resource and emits it to the collector. An ApiError keeps
 * its message and takes the status code parsed from its error body, or 0; an Error is wrapped in a
 * new Exception; anything else is cast to Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<List<CoinTransactionHistory>>>>.FlowErrorMapper(throwable: Throwable) {
    if (throwable is ApiError) {
        emit(
            Resource.error(
                throwable.message,
                throwable,
                throwable.errorService?.parseHttpBody()?.statusCode ?: 0,
            ),
        )
    } else if (throwable is Error) {
        emit(
            Resource.error(
                throwable.message.toString(),
                Exception(throwable.message.toString()),
            ),
        )
    } else {
        emit(Resource.error(throwable.message.toString(), throwable as Exception))
    }
}
