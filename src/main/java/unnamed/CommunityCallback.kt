/*
 * Turns the results of a ResultCallback2 for a Community into Resources posted to the given
 * MutableLiveData. Success unwraps data.data and passes the success flag along. A generic
 * throwable becomes an error with the default message, and an ApiError keeps its own message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.media.model.Community
import noice.app.rest.ApiError
import noice.app.rest.Resource

class CommunityCallback(private val liveData: MutableLiveData<Resource<Community>>) : ResultCallback2<ApiResponse<Community>> {

    override fun onSuccess(data: ApiResponse<Community>, success: Boolean) {
        return liveData.postValue(Resource.success(data.data, success))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
    
    override fun onApiError(e: ApiError) {
        liveData.postValue(Resource.error(e.message))
    }

}
