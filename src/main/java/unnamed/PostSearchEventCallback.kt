package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Posts the outcome of sending a search event; the payload is typed Any and unused here.
 */
class PostSearchEventCallback(private val liveData: c07<Resource<Any>>) : ResultCallback2<ApiResponse<Any>> {
    override fun onSuccess(data: ApiResponse<Any>, wasCacheAvailable: Boolean) {
        liveData.o(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        // API errors pass their message straight through to observers.
        liveData.o(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        // Other failures fall back to the default message.
        liveData.o(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
