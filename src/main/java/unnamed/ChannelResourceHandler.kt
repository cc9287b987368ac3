package unnamed

import noice.app.modules.podcast.model.Channel
import noice.app.rest.Resource

/**
 * Passes the data of a loaded channel resource to the callback.
 */
class ChannelResourceHandler(
    private val callback: BooleanCallback2<ApiResponse<Channel>?>,
) :Function1<Resource<ApiResponse<Channel>>?, Unit> { override fun invoke(res: Resource<ApiResponse<Channel>>?){fetchChannelDetails(res)}

    fun fetchChannelDetails(response: Resource<ApiResponse<Channel>>?){
        // The status is never checked, so data from any state, or null, reaches the callback.
        callback.onResult(response?.data)
    }
}
