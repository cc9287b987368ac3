/*
 * Maps a failure into an error Resource for an AppCDNConfig flow and emits it to the given
 * collector, so downstream code receives the error as a value rather than an exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.AppCDNConfig
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper {
    suspend operator fun invoke(
        collector: FlowCollector<Resource<AppCDNConfig>?>,
        error: Throwable
    ) {
        var resource: Resource<AppCDNConfig>?
        if (error is ApiError) {
            if (error?.errorService != null) {
                val errorModel = (error as ApiError)?.errorService?.parseHttpBody()
                // A missing parsed body or status code becomes 0, the same code used when no error
                // service is attached.
                val code: Int = errorModel?.statusCode ?: 0
                resource = Resource.error(error?.message, error as java.lang.Exception, code)
            } else {
                resource = Resource.error(error?.message, error as java.lang.Exception, 0)
            }
        } else if (error is Error){
            // Error is not an Exception subtype, so its message is wrapped in a new Exception
            // before building the Resource.
            resource = Resource.error(error?.message.toString(), Exception(error?.message.toString()))
        } else {
            resource = Resource.error(error?.message.toString(), error as java.lang.Exception)
        }
        collector.emit(resource)
    }
}
