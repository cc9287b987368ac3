/*
 * Maps results into LiveData as a plain callback does, but onError keeps the throwable as the
 * cause of a new Exception. An API failure passes only its message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ResourceCallbackWithCause(private val liveData: MutableLiveData<Resource<Any>>) : ResultCallback2<ApiResponse<Any>> {
    override fun onFailure(e: ApiError) {
        liveData.value = Resource.error(
            message = e.message
        )
    }

    override fun onSuccess(data: ApiResponse<Any>, isFromCache: Boolean) {
        liveData.value = Resource.success(data.data, isFromCache)
    }

    override fun onError(e: Throwable) {
        liveData.value = Resource.error(message = Resource.defaultMessage, exception = Exception(e))
    }
}
