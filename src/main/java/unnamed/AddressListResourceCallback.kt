/*
 * Posts each address-list API outcome as a Resource on the held MutableLiveData. On success it
 * posts the payload, which may be null, with the cache flag. On failure it posts the ApiError
 * message, and on other errors a default message with the cause wrapped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.onboarding.models.Address
import noice.app.rest.ApiError
import noice.app.rest.Resource

class AddressListResourceCallback(private val liveData: MutableLiveData<Resource<List<Address>?>>) : ResultCallback2<ApiResponse<List<Address>?>> {

    override fun onFailure(e: ApiError) {
        liveData.postValue(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<List<Address>?>, isCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data.data, isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
