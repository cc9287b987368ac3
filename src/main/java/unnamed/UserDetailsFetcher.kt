/*
 * Requests the current user's details with the stored auth token. The Retrofit response maps to a
 * success Resource carrying the HTTP status message, a thrown ApiError, or null. Successes are
 * also reported to Firebase Analytics, and failures that have an error body are logged as an
 * api_error event.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.user.User
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

suspend fun fetchUserDetails(
    cacheKey: String?,
    persist: Int,
    gsonHolder: GsonHolder,
    showToast: Boolean,
    repo: OnBoardingApiRepository,
    params: HashMap<String, String>
): Resource<ApiResponse<User>>? {

    // A null Response returns null before any analytics or caching.
    val retrofitResponse = repo.userApi.getUserDetails(PrefUtils.getInstance().authToken, params) ?: return null
    val msg = retrofitResponse.message().toString()
    val response = retrofitResponse.body()

    if (retrofitResponse.isSuccessful && response != null) {
        with(BaseApplication.firebaseAnalytics) {
            setUserId(retrofitResponse.body()?.data?.id)
            val bundle = Bundle()
            bundle.putString("id", retrofitResponse.body()?.data?.id)
            bundle.putString("name", retrofitResponse.body()?.data?.displayName)
            logEvent("User", bundle)
        }
        // Caching needs both a non-empty cacheKey and persist equal to 1; any other persist value
        // skips it.
        if (cacheKey.isNullOrEmpty().not() && persist == 1) {
            val json = gsonHolder.gson.toJson(response)
            val cacheData = LocalCacheData(cacheKey, json)
            CacheUtils.getInstance().putDataToCache(cacheData)
        }

        return Resource.successWithMessage(response, msg, showToast)
    } else if (!retrofitResponse.isSuccessful && retrofitResponse.errorBody() != null) {
        val jsonError = retrofitResponse.errorBody()?.string()
        var errorMessage = msg
        // For HTTP 500 the status message is replaced by the app's general_error string, or by an
        // empty string if resources are null.
        if (retrofitResponse.code() == 500) {
            errorMessage = BaseApplication.appContext.resources?.getString(R.string.general_error).orEmpty()
        }
        val bundleErr = Bundle()
        bundleErr.putString("api_request", retrofitResponse.raw().request.toString())
        bundleErr.putString("api_error_message", errorMessage)
        bundleErr.putString("api_error_code", retrofitResponse.code().toString())
        bundleErr.putString("api_error_body", retrofitResponse.errorBody().toString())
        AnalyticsTracker.logEventWithSession("api_error", bundleErr)
        throw ApiError(errorMessage, retrofitResponse.code(), jsonError)
    }
    // Reached when a successful response has a null body, or a failed one has no error body.
    return null
}
