/*
 * Reports a request's result through the held LiveData as a Resource: success keeps the payload
 * and cache flag, API errors keep their message, other failures get a default message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class DeleteRecentSearchesCallback(private val liveData: MutableLiveData<Resource<Any>>) :
    ResultCallback2<ApiResponse<Any>> {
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
