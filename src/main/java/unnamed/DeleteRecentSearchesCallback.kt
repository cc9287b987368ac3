package unnamed

import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Posts the result of clearing searched-term history as a Resource on liveData.
 */
class DeleteRecentSearchesCallback(private val liveData: c07<Resource<Any>>) :
    ResultCallback2<ApiResponse<Any>> {
    override fun onSuccess(data: ApiResponse<Any>, wasCacheAvailable: Boolean) {
        liveData.o(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        // Server-reported errors carry the API message and no exception.
        liveData.o(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        // Any other throwable shows the default message, with the cause wrapped in an Exception.
        liveData.o(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
