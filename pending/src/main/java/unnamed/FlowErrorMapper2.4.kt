/*
 * Turns a flow failure into one error resource emitted to the collector, building it according to
 * the kind of throwable.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.user.User
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper {
    suspend operator fun invoke(
            collect: FlowCollector<Resource<ApiResponse<User>?>?>,
            it: Throwable
    ) {
        if (it is ApiError) {
            // For an ApiError, the status code comes from the parsed HTTP body, or is 0 when
            // either is absent.
            val parsedHttpBody = it.errorService?.parseHttpBody()
            collect.emit(
                    Resource.error(
                            it.message,
                            it,
                            parsedHttpBody?.statusCode ?: 0
                    )
            )
        } else if (it is Error) {
            // An Error is not an Exception, so its message is wrapped in a new Exception.
            collect.emit(Resource.error(it.message.toString(), Exception(it.message.toString())))
        } else {
            collect.emit(Resource.error(it.message.toString(), it as Exception))
        }
    }
}
