/*
 * Turns ResultCallback2 results into LiveData values. Success publishes the response's data with
 * its cache flag, an API failure keeps the server message, and any other error gets the default
 * message with no exception. Setting LiveData.value needs the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ResourceCallback(private val liveData: MutableLiveData<Resource<Any>>) :
    ResultCallback2<ApiResponse<Any>> {

    override fun onFailure(e: ApiError) {
        liveData.value = Resource.error(
            message = e.message,
            exception = null
        )
    }

    override fun onSuccess(data: ApiResponse<Any>, isFromCache: Boolean) {
        liveData.value = Resource.success(data.data, isFromCache)
    }

    override fun onError(e: Throwable) {
        liveData.value = Resource.error(Resource.defaultMessage, null)
    }
}
