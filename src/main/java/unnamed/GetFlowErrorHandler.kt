/*
 * Maps a flow failure to one emitted Resource: an ApiError becomes apiError with a status code,
 * and other throwables become error with an Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

class GetFlowErrorHandler {

    suspend operator fun invoke(flowCollector: FlowCollector<Resource<ApiResponse<Any?>>>, ex: Throwable) {
        if (ex is ApiError) {
            val apiErrorResponse = ex.errorService?.parseHttpBody()
            // Zero when there is no error service or parsed body.
            val statusCode = apiErrorResponse?.statusCode ?: 0
            flowCollector.emit(Resource.apiError(ex.message, ex, statusCode))
        } else {
            if (ex is Error) {
               // An Error is not an Exception, so it is rewrapped.
               flowCollector.emit(Resource.error(ex.message.toString(), Exception(ex.message.toString())))
            }else{
                flowCollector.emit(Resource.error(ex.message.toString(), ex as Exception))
            }
            return
        }
    }

}
