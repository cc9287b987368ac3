/*
 * Reusable throwable-to-resource mapper for any flow type. Unlike the content mapper, it emits
 * ApiError as an apiError resource, not a plain error resource.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper2<T> : suspend (FlowCollector<Resource<T>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Resource<T>>,
        t: Throwable
    ) {
        when (t) {
            is ApiError -> {
                // The status code defaults to 0 when there is no error service or no parsed
                // status.
                val statusCode = t.errorService?.parseHttpBody()?.statusCode ?: 0
                collector.emit(Resource.apiError(t.message, t, statusCode))
            }

            is Error -> {
                // Error is not an Exception, so only its message goes into a new Exception.
                collector.emit(Resource.error(t.message.toString(), Exception(t.message.toString())))
            }

            else -> {
                collector.emit(Resource.error(t.message.toString(), t as Exception))
            }
        }
    }
}
