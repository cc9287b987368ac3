package unnamed

import noice.app.modules.dashboard.model.Restore
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Unlike the other observers, the live value here holds a non-null Resource.
 */
class RestoreListObserver(
    private val liveData: LiveValue<Resource<List<Restore>>>
): ApiCallback<ApiResponse<List<Restore>>> {
    override fun onApiError(error: ApiError) {
        liveData.post(Resource.error(error.message))
    }

    override fun onSuccess(response: ApiResponse<List<Restore>>, cached: Boolean) {
        liveData.post(Resource.success(response.data, cached))
    }

    /**
     * Wraps the throwable so its cause stays available to consumers.
     */
    override fun onError(e: Throwable) {
        liveData.post(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
