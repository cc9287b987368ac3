/*
 * Each callback posts exactly one Resource through postValue, so it may be called from a
 * background thread. The success path uses named arguments, putting the payload in data and the
 * cache flag in wasCacheAvailable.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Forwards API results for a Boolean request to the MutableLiveData as Resource values.
 */
class BooleanResourceCallbackThree(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback2<ApiResponse<Boolean>> {

    override fun onFailure(e: ApiError) {
        liveData.postValue(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Boolean>, isCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data = data.data, wasCacheAvailable = isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
