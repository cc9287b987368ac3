/*
 * Adapts a function that receives a channel Resource into a BooleanCallback2, passing on only the
 * Resource's data.
 */
package unnamed

import noice.app.modules.podcast.model.Channel
import noice.app.rest.Resource

class ChannelResultCallback(private val callback: BooleanCallback2<ApiResponse<Channel>?>) :
    Function1<Resource<ApiResponse<Channel>>?, Unit> {
    override fun invoke(result: Resource<ApiResponse<Channel>>?) {
        // A null Resource and a Resource without data both reach the callback as null.
        callback.onResult(result?.data)
    }
}
