/*
 * Publishes the outcome of a catalog API call to a LiveData as a Resource. API errors keep their
 * message, other failures get the default message wrapped in an Exception, and a success carries
 * the channel list.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ArtistCatalogsCallback(private val liveData: MutableLiveData<Resource<List<Channel>>>) :
    ResultCallback2<ApiResponse<List<Channel>>> {

        override fun onApiError(error: ApiError) {
            liveData.value = Resource.error(error.message)
        }

        override fun onSuccess(t: ApiResponse<List<Channel>>, networkCall: Boolean) {
            // A null data field throws here instead of producing a success.
            val pageResponse: List<Channel> = t.data!!
            val resource = Resource.success(pageResponse, networkCall)
            liveData.value = resource
        }

        override fun onError(t: Throwable) {
            liveData.value =
                Resource.error(Resource.defaultMessage, Exception(t))
        }
}
