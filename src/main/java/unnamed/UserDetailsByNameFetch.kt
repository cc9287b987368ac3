/*
 * Fetches a user's details by user name and follows the same rules as the id-based fetch. The
 * params map is passed to the API unchanged. A successful body is cached as JSON when a key is
 * given and caching is set to 1, and is returned with the HTTP message and isCached. A failure
 * with an error body is logged to analytics and thrown as ApiError. Other outcomes return null.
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

suspend fun userDetailsByNameFetch(
    cacheKey: String?,
    cachingConstant: Int,
    gsonHolder: GsonHolder,
    isCached: Boolean,
    repository: ProfileRepository,
    userName: String?,
    params: HashMap<String, String>
): Resource<ApiResponse<User>>? {
    val response = repository.userApi.getUserDetailsByUserName(
        PrefUtils.getAccessToken(), userName.orEmpty(), params
    )
    val message = response.message().toString()

    return if (response.isSuccessful && response.body() != null) {
        // Caching happens only for a non-empty key with the constant exactly 1, and any other
        // constant still returns the result uncached.
        if (!cacheKey.isNullOrEmpty() && cachingConstant == 1) {
            CacheUtils.putDataToCache(
                LocalCacheData(
                    cacheKey, gsonHolder.gson.toJson(response.body())
                )
            )
        }
        Resource.successWithMessage(response.body(), message, isCached)
    } else {
        if (!response.isSuccessful && response.errorBody() != null) {
            val errorJson = response.errorBody()?.string()
            var finalErrorMessage = message
            // For a 500 status the general_error string replaces the HTTP message, and it becomes
            // empty if resources are null.
            if (response.code() == 500) {
                finalErrorMessage =
                    BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", response.raw().request.toString())
            bundle.putString("api_error_message", finalErrorMessage)
            bundle.putString("api_error_code", response.code().toString())
            bundle.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(finalErrorMessage, response.code(), errorJson)
        }
        // Null means a success with no body, or a failure without an error body.
        null
    }
}
