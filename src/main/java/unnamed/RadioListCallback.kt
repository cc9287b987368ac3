/*
 * Adapts ResultCallback2 results for a radio list into Resource values posted to the given
 * LiveData. postValue lets these callbacks run off the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.radio.model.Radio
import noice.app.rest.ApiError
import noice.app.rest.Resource

class RadioListCallback(mLiveData: MutableLiveData<Resource<List<Radio>>>) : ResultCallback2<ApiResponse<List<Radio>>> {

    private val liveData = mLiveData

    override fun onSuccess(response: ApiResponse<List<Radio>>, isCache: Boolean) {
        liveData.postValue(Resource.successWithCache(response.data, isCache = isCache))
    }

    override fun onApiError(error: ApiError) {
        // API errors keep their message, while other throwables get the default message with the
        // throwable wrapped in an Exception.
        liveData.postValue(Resource.error(error.message))
    }

    override fun onError(error: Throwable) {
        liveData.postValue(Resource.error(Resource.getDefaultMessage(), Exception(error)))
    }

}
