/*
 * Adapts result callbacks to a LiveData of Resource by setting its value directly on each outcome,
 * so the callbacks must run on the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.rest.ApiError
import noice.app.rest.Resource

internal class ResourceCallbackAdapter(
    private val liveData: MutableLiveData<Resource<Any>>,
) : ResultCallback2<ApiResponse<Any>> {
    override fun onFailure(error: ApiError) {
        liveData.value = Resource.error(error.message, null)
    }
    override fun onSuccess(
        data: ApiResponse<Any>,
        fromCache: Boolean,
    ) {
        liveData.value = Resource.successWithCache(data.data, fromCache)
    }
    /**
     * Generic errors get the default message rather than the throwable's own text.
     */
    override fun onError(e: Throwable) {
        liveData.value = Resource.error(Resource.defaultMessage, null)
    }
}
