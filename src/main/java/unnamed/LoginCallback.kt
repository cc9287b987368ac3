/*
 * Turns login API callbacks into Resource results for an optional sink, and stores the returned
 * access token after a successful login.
 */
package unnamed

import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class LoginCallback(private val resultSink: BooleanCallback2<Resource<LoginResponse>>?) :
    ResultCallback2<ApiResponse<LoginResponse>> {
    override fun onApiError(apiError: ApiError) {
        resultSink?.onResult(Resource.error(apiError.message))
    }
    override fun onSuccess(data: ApiResponse<LoginResponse>, isLocal: Boolean) {
        // The token is written only when no user is logged in, so an existing session keeps its
        // token.
        if (!PrefUtils.isLoggedIn()) {
            PrefUtils.setAuthToken(data.data?.accessToken.toString())
        }
        resultSink?.onResult(Resource.success(data.data, isLocal))
    }
    override fun onError(throwable: Throwable) {
        resultSink?.onResult(Resource.error(Resource.getDefaultMessage(), Exception(throwable)))
    }
}
