/*
 * Works like the typed callbacks but over ApiResponse<Any>, so observers receive the payload as
 * Any and must cast it. Failures post the ApiError message, and other throwables post the default
 * message with the cause wrapped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Untyped variant that forwards any payload of ApiResponse<Any> to the MutableLiveData as a Resource.
 */
class ObjectResourceCallback2(private val liveData: MutableLiveData<Resource<Any>>) : ResultCallback2<ApiResponse<Any>> {

    override fun onFailure(e: ApiError) {
        liveData.postValue(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<Any>, isCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data.data, isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
