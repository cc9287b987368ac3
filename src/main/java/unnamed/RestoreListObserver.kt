/*
 * Maps ApiCallback results for a Restore list request onto Resource values posted to the given
 * LiveData, covering API errors, successes with their cache flag, and other failures.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.dashboard.model.Restore
import noice.app.rest.ApiError
import noice.app.rest.Resource

class RestoreListObserver(
    private val liveData: MutableLiveData<Resource<List<Restore>>>
): ApiCallback<ApiResponse<List<Restore>>> {
    override fun onApiError(error: ApiError) {
        liveData.postValue(Resource.error(error.message))
    }

    override fun onSuccess(response: ApiResponse<List<Restore>>, cached: Boolean) {
        // Observers receive only response.data, together with the cached flag.
        liveData.postValue(Resource.success(response.data, cached))
    }

    override fun onError(e: Throwable) {
        // Non-API failures use the default message and keep the throwable as the cause.
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
