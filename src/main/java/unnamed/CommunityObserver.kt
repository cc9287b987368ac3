/*
 * Turns ApiCallback outcomes for a Community request into Resource values posted to the given
 * LiveData, so observers see either the data with its cache flag or an error.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.media.model.Community
import noice.app.rest.ApiError
import noice.app.rest.Resource

class CommunityObserver(private val liveData: MutableLiveData<Resource<Community>>): ApiCallback<ApiResponse<Community>> {
    override fun onApiError(error: ApiError) {
        liveData.postValue(Resource.error(error.message))
    }

    override fun onSuccess(response: ApiResponse<Community>, cached: Boolean) {
        // Only response.data reaches observers, and the cached flag passes through as is.
        liveData.postValue(Resource.success(response.data, cached))
    }
    override fun onError(e: Throwable) {
        // Non-API failures get the default message, with the throwable wrapped as the Exception
        // cause.
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
