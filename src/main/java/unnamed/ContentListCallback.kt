/*
 * Sends content list results to LiveData. Success keeps the cache-only flag, ApiError passes on
 * its message, and other throwables get the default message, with the throwable wrapped in an
 * Exception.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ContentListCallback(
    private val resultLiveData: MutableLiveData<Resource<List<Content>>>
) : ResultCallback2<ApiResponse<List<Content>>> {

    override fun onSuccess(result: ApiResponse<List<Content>>, isCacheOnly: Boolean) {
        resultLiveData.setValue(Resource.success(result.data, isCacheOnly))
    }

    override fun onApiError(error: ApiError) {
        resultLiveData.setValue(Resource.error(error.message))
    }

    override fun onError(error: Throwable) {
        resultLiveData.setValue(Resource.error(Resource.getDefaultMessage(), Exception(error)))
    }
}
