package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Maps each callback outcome to one Resource and posts it through postValue on the wrapped MutableLiveData.
 */
class BooleanResourceCallbackOne(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback2<ApiResponse<Boolean>> {

    override fun onFailure(e: ApiError) {
        liveData.postValue(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Boolean>, isCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data.data, isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        // Unexpected throwables get the default message, wrapped in an Exception, instead of their
        // own text.
        liveData.postValue(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
