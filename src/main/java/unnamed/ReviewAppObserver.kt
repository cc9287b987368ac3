/*
 * Converts ApiCallback outcomes for a ReviewApp request into Resource values posted to the given
 * LiveData, passing through the data and cache flag on success.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.dashboard.model.ReviewApp
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ReviewAppObserver(private val liveData: MutableLiveData<Resource<ReviewApp>>): ApiCallback<ApiResponse<ReviewApp>> {
    override fun onApiError(error: ApiError) {
        // API errors carry only the server message, with no exception attached.
        liveData.postValue(Resource.error(error.message))
    }

    override fun onSuccess(response: ApiResponse<ReviewApp>, cached: Boolean) {
        liveData.postValue(Resource.success(response.data, cached))
    }
    override fun onError(e: Throwable) {
        // postValue hands the value to the main thread, so these callbacks may run on any thread.
        // If several posts land before dispatch, only the last one is delivered.
        liveData.postValue(
            Resource.error(
                Resource.defaultMessage,
                java.lang.Exception(e)
            )
        )
    }
}
