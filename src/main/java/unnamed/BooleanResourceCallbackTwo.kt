/*
 * Turns each outcome of a Boolean request into a Resource on the LiveData. onSuccess receives the
 * cache flag as isFromCache and passes it on unchanged as the second success argument.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class BooleanResourceCallbackTwo(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback2<ApiResponse<Boolean>> {

    override fun onFailure(e: ApiError) {
        liveData.postValue(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Boolean>, isFromCache: Boolean) {
        liveData.postValue(Resource.success(data.data, isFromCache))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
