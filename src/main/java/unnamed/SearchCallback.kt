/*
 * Posts the request's result to the LiveData as a Resource: the results list and cache flag on
 * success, the API message on API errors, and otherwise a default message with the Throwable
 * wrapped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.search.model.SearchResult
import noice.app.rest.ApiError
import noice.app.rest.Resource

class SearchCallback(private val liveData: MutableLiveData<Resource<List<SearchResult>>>) : ResultCallback2<ApiResponse<MutableList<SearchResult>>> {
    override fun onSuccess(data: ApiResponse<MutableList<SearchResult>>, wasCacheAvailable: Boolean) {
        // The MutableList from the response is posted as a read-only List, matching the LiveData's
        // type.
        liveData.postValue(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        liveData.postValue(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
