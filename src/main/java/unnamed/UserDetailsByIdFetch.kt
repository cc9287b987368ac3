/*
 * Fetches a user's details by id through the profile repository's user API, using the stored
 * access token, and wraps the outcome in a Resource. A successful response with a body is written
 * to the local cache as JSON when a cache key is given and caching is set to 1. It is then
 * returned with the HTTP message and the caller's isCached flag. A failed response that has an
 * error body is logged as an analytics event and thrown as ApiError. Every other outcome returns
 * null.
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

suspend fun userDetailsByIdFetch(
    cacheKey: String?,
    cachingConstant: Int,
    gsonHolder: GsonHolder,
    isCached: Boolean,
    repository: ProfileRepository,
    userId: String?,
    params: HashMap<String, String>
): Resource<ApiResponse<User>>? {
    val response = repository.userApi.getUserDetails(
        PrefUtils.getAccessToken(), userId.orEmpty(), HashMap<String?, Any?>(params)
    )
    val message = response.message().toString()

    return if (response.isSuccessful && response.body() != null) {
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
            // The error body is read here as text so it can travel inside the thrown ApiError.
            val errorJson = response.errorBody()?.string()
            var finalErrorMessage = message
            // A 500 status replaces the HTTP reason phrase with the general_error string, and the
            // message falls back to empty when resources are null.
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
        // Reached for a success with a null body, or for a failure that has no error body.
        null
    }
}
