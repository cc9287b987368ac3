/*
 * Maps a throwable from the purchase flow to one emitted error Resource: ApiError keeps its
 * message and parsed status code (0 if none), Error is wrapped in a new Exception, and anything
 * else is passed on as the exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun mapFlowError(flowCollector: FlowCollector<Resource<ApiResponse<PurchaseResponse>>>, e: Throwable) {
    when (e) {
        is ApiError -> {
            flowCollector.emit(Resource.errorWithCode(e.message, e, e.errorService?.parseHttpBody()?.statusCode ?: 0))
        }
        is Error -> {
            flowCollector.emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
        }
        else -> {
            flowCollector.emit(Resource.error(e.message.toString(), e as Exception))
        }
    }
}
