package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource

class BooleanResourceCallbackTwo(private val liveData: c07<Resource<Boolean>>) : ResultCallback2<ApiResponse<Boolean>> {

    override fun onFailure(e: ApiError) {
        liveData.o(Resource.error(
            e.message
        ))
    }

    /**
     * The cache flag passes through to Resource.success unchanged.
     */
    override fun onSuccess(data: ApiResponse<Boolean>, isFromCache: Boolean) {
        liveData.o(Resource.success(data.data, isFromCache))
    }

    override fun onError(e: Throwable) {
        // Thrown errors show the default message, and the original throwable is kept as the cause.
        liveData.o(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
