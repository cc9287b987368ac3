package unnamed

import noice.app.modules.media.model.Community
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Forwards a Community result into the given holder; unexpected throwables get the default
 * message, and API errors keep their own.
 */
class CommunityCallback(private val liveData: c07<Resource<Community>>) : ResultCallback2<ApiResponse<Community>> {

    override fun onSuccess(data: ApiResponse<Community>, success: Boolean) {
        return liveData.o(Resource.success(data.data, success))
    }

    override fun onError(e: Throwable) {
        liveData.o(Resource.error(Resource.defaultMessage, Exception(e)))
    }
    
    override fun onApiError(e: ApiError) {
        liveData.o(Resource.error(e.message))
    }

}
