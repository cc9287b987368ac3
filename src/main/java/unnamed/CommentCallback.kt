/*
 * Sends a single comment's result to LiveData. Success unwraps the response data, an API error
 * keeps its message, and any other throwable gets the default message wrapped as an Exception.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.podcast.model.Comment
import noice.app.rest.ApiError
import noice.app.rest.Resource

class CommentCallback(private val resultLiveData: MutableLiveData<Resource<Comment>>) :
    ResultCallback2<ApiResponse<Comment>> {

    override fun onError(error: Throwable) =
        resultLiveData.setValue(Resource.error(Resource.getDefaultMessage(), Exception(error)))

    override fun onSuccess(result: ApiResponse<Comment>, isCacheOnly: Boolean) =
        resultLiveData.setValue(Resource.success(result.data, isCacheOnly))

    override fun onApiError(error: ApiError) =
        resultLiveData.setValue(Resource.error(error.message))
}
