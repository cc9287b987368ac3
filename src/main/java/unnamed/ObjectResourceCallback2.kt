package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Untyped variant that forwards any payload of ApiResponse<Any> to the c07 as a Resource.
 */
class ObjectResourceCallback2(private val liveData: c07<Resource<Any>>) : ResultCallback2<ApiResponse<Any>> {

    override fun onFailure(e: ApiError) {
        liveData.o(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Any>, isCacheAvailable: Boolean) {
        liveData.o(Resource.success(data.data, isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        // Exceptions are wrapped, so the exception seen by the caller is never the original
        // throwable itself.
        liveData.o(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
