/*
 * Turns a thrown failure into a Resource and emits it on the given flow collector, picking the
 * Resource kind from the throwable's type.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ExceptionToResourceHandler {
    suspend fun invoke(collector: FlowCollector<Resource<ApiResponse<Any>>?>, e: Throwable) {
        when (e) {
            is ApiError -> {
                // The status code comes from the parsed error body and falls back to 0 when either
                // part is missing.
                collector.emit(
                    Resource.apiError(
                        e.message,
                        (e as java.lang.Exception),
                        e.errorService?.parseHttpBody()?.statusCode ?: 0
                    )
                )
            }
            is Error -> {
                // Error is not an Exception, so a new Exception is built from its message.
                collector.emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
            }

            else -> {
                collector.emit(Resource.error(e.message.toString(), (e as java.lang.Exception)))
            }
        }
    }
}
