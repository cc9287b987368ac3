package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ErrorMapper{
    suspend fun map(
        collector: FlowCollector<Resource<ApiResponse<Any>?>>,
        throwable: Throwable,
    ) {
        // Every branch emits one failure or error value; ApiError keeps its parsed status code,
        // otherwise 0.
        return  when (throwable) {
            is ApiError -> {
                val errorService= throwable.errorService
                val  errorCode = errorService?.parseHttpBody()?.statusCode ?: 0
                val resourceError = Resource.failure<ApiResponse<Any>?>(
                    message = throwable.message,
                    exception = throwable,
                    responseCode = errorCode,
                )
                collector.emit(resourceError)
            }

            is Error -> {
                val resourceError = Resource.error<ApiResponse<Any>?>(
                    message = throwable.message.toString(),
                    exception = Exception(throwable.message.toString()),
                )
                collector.emit(resourceError)
            }

            else -> {
                val resourceError = Resource.error<ApiResponse<Any>?>(
                    message = throwable.message.toString(),
                    exception = throwable as Exception,
                )
                collector.emit(resourceError)
            }
        }
    }

}
