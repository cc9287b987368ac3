/*
 * Turns the results of a ResultCallback2 for a playlist list into Resources posted to the given
 * MutableLiveData. A generic throwable gets the default message, and an ApiError uses its own
 * message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.media.model.Playlist
import noice.app.rest.ApiError
import noice.app.rest.Resource

class PlaylistsCallback(private val liveData: MutableLiveData<Resource<List<Playlist>>>) : ResultCallback2<ApiResponse<List<Playlist>>> {
    /**
     * The wasCacheAvailable flag is passed to Resource.success together with the unwrapped list.
     */
    override fun onSuccess(data: ApiResponse<List<Playlist>>, wasCacheAvailable: Boolean) {
        return liveData.postValue(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(Resource.defaultMessage, Exception(e)))
    }

    override fun onApiError(e: ApiError) {
        liveData.postValue(Resource.error(e.message))
    }

}
