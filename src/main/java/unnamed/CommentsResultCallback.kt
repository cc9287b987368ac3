/*
 * Adapts ResultCallback2 results for comments into Resource values on a LiveData. Success unwraps
 * the list from the response and keeps the cache flag, and both failure kinds become error
 * Resources.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.podcast.model.Comment
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 *  Callback that posts comment results and errors to the given [MutableLiveData].
 * */
class CommentsResultCallback(private val liveData: MutableLiveData<Resource<List<Comment>>>) :
        ResultCallback2<ApiResponse<MutableList<Comment>>> {
    override fun onSuccess(data: ApiResponse<MutableList<Comment>>, fromCache: Boolean) {
        // Assigning value rather than posting means these callbacks must run on the main thread.
        liveData.value =
                Resource.successWithCache(
                        data.data,
                        fromCache
                )
    }

    override fun onFailure(error: ApiError) {
        // Only the API error's message is kept.
        liveData.value = Resource.error(error.message)
    }

    override fun onError(error: Throwable) {
        // Unexpected throwables show the default message, with the cause wrapped in an Exception.
        liveData.value = Resource.error(Resource.defaultMessage, Exception(error))
    }
}
