/*
 * Receives the result of a login request and publishes it to the live data as a success or error
 * resource, and also reports API errors to analytics with the login type, email and message.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource

class LoginCallback(
    val liveData: MutableLiveData<Resource<LoginResponse?>>,
    private val request: LoginRequest,
    private val email: String
) :
    ResultCallback<ApiResponse<LoginResponse?>> {

    override fun onApiError(apiError: ApiError) {
        liveData.value = Resource.error(apiError.message)
        // A 401 still sets the error on the live data but skips the analytics event.
        if (apiError.statusCode != 401) {
            AnalyticsTracker.logEventWithSession(
                    "login", Bundle().apply {
                putString("loginType", request.type)
                putString("email", email)
                putString("exception", apiError.message)
            })
        }
    }

    override fun onSuccess(response: ApiResponse<LoginResponse?>, cache: Boolean) {
        liveData.value = Resource.success(response.data, cache)
    }

    override fun onError(error: Throwable) {
        // Other failures show the default message and keep the throwable as the cause of a new
        // Exception.
        liveData.value = Resource.error(Resource.defaultMessage, Exception(error))
    }

}
