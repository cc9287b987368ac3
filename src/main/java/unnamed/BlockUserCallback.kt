/*
 * Publishes a block-user call's outcome to a LiveData as a Resource. A null data field is passed
 * through as a success and does not fail.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class BlockUserCallback(private val liveData: MutableLiveData<Resource<Any>>) :
    ResultCallback2<ApiResponse<Any>> {

        override fun onApiError(error: ApiError) {
            liveData.value = Resource.error(error.message)
        }

        override fun onSuccess(t: ApiResponse<Any>, networkCall: Boolean) {
            val any: Any? = t.data

            val resource = Resource.success(any, networkCall)
            liveData.value = resource
        }

        override fun onError(t: Throwable) {
            liveData.value =
                Resource.error(Resource.defaultMessage, Exception(t))
        }
}
