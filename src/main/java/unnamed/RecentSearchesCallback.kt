/*
 * Converts each outcome of a request into a Resource on the LiveData; the MutableList payload is
 * posted as a List, and non-API failures use a default message with the Throwable wrapped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.search.model.SearchResult
import noice.app.rest.ApiError
import noice.app.rest.Resource

class RecentSearchesCallback(private val liveData: MutableLiveData<Resource<List<SearchResult>>>) : ResultCallback2<ApiResponse<MutableList<SearchResult>>> {
    override fun onSuccess(data: ApiResponse<MutableList<SearchResult>>, wasCacheAvailable: Boolean) {
        // postValue can be called off the main thread; observers receive the value later on the
        // main thread.
        liveData.postValue(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        liveData.postValue(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
