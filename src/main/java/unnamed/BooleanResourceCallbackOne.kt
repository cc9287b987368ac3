package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Maps each callback outcome to one Resource and posts it through o on the wrapped c07.
 */
class BooleanResourceCallbackOne(private val liveData: c07<Resource<Boolean>>) : ResultCallback2<ApiResponse<Boolean>> {

    override fun onFailure(e: ApiError) {
        liveData.o(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Boolean>, isCacheAvailable: Boolean) {
        liveData.o(Resource.success(data.data, isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        // Unexpected throwables get the default message, wrapped in an Exception, instead of their
        // own text.
        liveData.o(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
