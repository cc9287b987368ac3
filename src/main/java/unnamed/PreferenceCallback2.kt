/*
 * Publishes the outcome of a preference request to the live data: the response data on success,
 * the API message on an API error, and the default message otherwise.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.model.user.preference.PreferenceData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class PreferenceCallback(val liveData: MutableLiveData<Resource<PreferenceData?>>) :
    ResultCallback2<ApiResponse<PreferenceData?>> {

    override fun onApiError(apiError: ApiError) {
        liveData.value = Resource.error(apiError.message)
    }

    override fun onSuccess(response: ApiResponse<PreferenceData?>, cache: Boolean) {
        liveData.value = Resource.success(response.data, cache)
    }

    override fun onError(error: Throwable) {
        // The throwable is kept as the cause of a new Exception.
        liveData.value = Resource.error(Resource.defaultMessage, Exception(error))
    }

}
