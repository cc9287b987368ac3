/*
 * Adapts ApiCallback results for a Playlist request into Resource values posted to the given
 * LiveData, so observers see the data with its cache flag or an error.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.media.model.Playlist
import noice.app.rest.ApiError
import noice.app.rest.Resource

class PlaylistObserver(private val liveData: MutableLiveData<Resource<Playlist>>): ApiCallback<ApiResponse<Playlist>> {
    override fun onApiError(error: ApiError) {
        liveData.postValue(Resource.error(error.message))
    }

    override fun onSuccess(response: ApiResponse<Playlist>, cached: Boolean) {
        // Unwraps response.data and forwards the cached flag unchanged.
        liveData.postValue(Resource.success(response.data, cached))
    }
    override fun onError(e: Throwable) {
        // Other throwables get Resource.defaultMessage, with the throwable kept as the cause.
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
