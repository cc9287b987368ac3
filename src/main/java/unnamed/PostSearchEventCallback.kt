/*
 * Feeds the LiveData one Resource per outcome: payload and cache flag on success, the API message
 * for API errors, and a default message wrapping the Throwable for other failures.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class PostSearchEventCallback(private val liveData: MutableLiveData<Resource<Any>>) : ResultCallback2<ApiResponse<Any>> {
    override fun onSuccess(data: ApiResponse<Any>, wasCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        liveData.postValue(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
