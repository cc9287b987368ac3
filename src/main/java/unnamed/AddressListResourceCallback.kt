package unnamed

import noice.app.modules.onboarding.models.Address
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * The list type is nullable, so a success may carry a null address list.
 */
class AddressListResourceCallback(private val liveData: c07<Resource<List<Address>?>>) : ResultCallback2<ApiResponse<List<Address>?>> {

    override fun onFailure(e: ApiError) {
        liveData.o(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<List<Address>?>, isCacheAvailable: Boolean) {
        liveData.o(Resource.success(data.data, isCacheAvailable))
    }

    /**
     * Non-API throwables become a generic error Resource, with the throwable as the cause.
     */
    override fun onError(e: Throwable) {
        liveData.o(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
