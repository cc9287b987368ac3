/*
 * Turns the three outcomes of a user-activities request into Resource values on one
 * MutableLiveData. Success carries the response and whether it came from the network, API errors
 * their message, and other failures a default message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.profile.model.UserActivity
import noice.app.rest.ApiError
import noice.app.rest.Resource

/** Posts the user activities result, or the error, to [liveData]. */
class UserActivitiesCallback(private val liveData: MutableLiveData<Resource<ApiResponse<MutableList<UserActivity>>>>) :
    ResultCallback2<ApiResponse<MutableList<UserActivity>>> {
    override fun onSuccess(response: ApiResponse<MutableList<UserActivity>>, isNetworkCall: Boolean) {
        // Assigns value directly, so these callbacks must arrive on the main thread.
        liveData.value = Resource.success(response, isNetworkCall)
    }

    override fun onApiError(error: ApiError) {
        liveData.value = Resource.error(error.message)
    }

    override fun onError(throwable: Throwable) {
        liveData.value = Resource.error(Resource.defaultMessage, Exception(throwable))
    }
}
