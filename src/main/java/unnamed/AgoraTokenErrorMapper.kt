/*
 * Turns a throwable raised while fetching an Agora token into a failed Resource and emits it to
 * the given flow collector. An ApiError becomes a failure that carries the parsed HTTP status
 * code. A JVM Error, or any other throwable, becomes an error resource with no status code.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.AgoraToken
import noice.app.rest.ApiError
import noice.app.rest.Resource

class AgoraTokenErrorMapper{
    suspend fun map(
        collector: FlowCollector<Resource<ApiResponse<AgoraToken?>?>>,
        throwable: Throwable,
    ) {
        return  when (throwable) {
            is ApiError -> {
                val errorService= throwable.errorService
                // Falls back to 0 when there is no error service or its parsed body gives no
                // status code.
                val  errorCode = errorService?.parseHttpBody()?.statusCode ?: 0
                val resourceError: Resource<ApiResponse<AgoraToken?>?> = Resource.failure(
                    message = throwable.message,
                    exception = throwable,
                    responseCode = errorCode,
                )
                collector.emit(resourceError)
            }

            is Error -> {
                // An Error is not an Exception, so its message is wrapped in a new Exception. A
                // null message becomes the text "null".
                val resourceError: Resource<ApiResponse<AgoraToken?>?> = Resource.error(
                    message = throwable.message.toString(),
                    exception = Exception(throwable.message.toString()),
                )
                collector.emit(resourceError)
            }

            else -> {
                val resourceError: Resource<ApiResponse<AgoraToken?>?> = Resource.error(
                    message = throwable.message.toString(),
                    exception = throwable as Exception,
                )
                collector.emit(resourceError)
            }
        }
    }

}
