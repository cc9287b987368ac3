/*
 * Turns a share request's outcome into Resources in the given LiveData. A server error keeps its
 * message, success keeps the payload and offline flag, and a thrown error gets the default message
 * with the cause wrapped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.media.model.Share
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ShareCallback(private val liveData:MutableLiveData<Resource<Share>>):ResultCallback2<ApiResponse<Share>> {
    override fun onApiError(apiError: ApiError) {
        liveData.postValue(Resource.error(apiError.message))
    }

    override fun onSuccess(result: ApiResponse<Share>, isOffline: Boolean) {
        liveData.postValue(Resource.success(result.data, isOffline))
    }

    override fun onError(error: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(error)))

    }

}
