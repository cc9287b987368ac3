/*
 * Posts a Resource for the request's result to the LiveData: the segment list and cache flag on
 * success, the API message on API errors, and otherwise a default message with the Throwable
 * wrapped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.rest.ApiError
import noice.app.rest.Resource

class HomeSegmentListCallback(private val liveData: MutableLiveData<Resource<List<HomeSegment>>>) : ResultCallback2<ApiResponse<List<HomeSegment>>> {
    override fun onSuccess(data: ApiResponse<List<HomeSegment>>, wasCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        liveData.postValue(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
