package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Forwards API results for a Boolean request to the c07 as Resource values.
 */
class BooleanResourceCallbackThree(private val liveData: c07<Resource<Boolean>>) : ResultCallback2<ApiResponse<Boolean>> {

    override fun onFailure(e: ApiError) {
        liveData.o(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Boolean>, isCacheAvailable: Boolean) {
        // Named arguments pair the cache flag with isFromCache even though the parameter names
        // differ.
        liveData.o(Resource.success(data = data.data, wasCacheAvailable = isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        liveData.o(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
