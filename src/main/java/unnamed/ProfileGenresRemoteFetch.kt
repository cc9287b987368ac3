/*
 * Requests the user preference from the catalog API with the stored access token and turns a
 * successful response into a success Resource. The body is cached as JSON when a key is given and
 * caching is 1. A failed response that has an error body is logged as an analytics event and
 * thrown as ApiError. Other failures return null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.Genre
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

internal suspend fun fetchRemoteGenres(
    key: String?,
    caching: Int,
    gsonHolder: GsonHolder,
    fromCache: Boolean,
    repo: ProfileRepository,
    trackUrl: String?
): Resource<ApiResponse<List<Genre>>>? {
    val response =
        repo.catalogApi.getUserPreference(
            PrefUtils.instance.accessToken,
            trackUrl
        )
    val body = response.body()
    val errorBody = response.errorBody()
    return if (response.isSuccessful && body != null) {
        if (!key.isNullOrEmpty() && caching == 1) {
            CacheUtils.instance.putDataToCache(LocalCacheData(key, gsonHolder.gson.toJson(body)))
        }
        Resource.successWithMessage(body, response.message().toString(), fromCache)
    } else {
        var msg = response.message().toString()
        var errorBodyString: String? = null
        if (!response.isSuccessful && errorBody != null) {
            errorBodyString = errorBody.string()
            // For status 500, the server message is replaced by the app's general error string, or
            // by an empty string when resources are null.
            if (response.code() == 500) {
                msg = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
            }
            val params = Bundle()
            params.putString("api_request", response.raw().request.url.toString())
            params.putString("api_error_message", msg)
            params.putString("api_error_code", response.code().toString())
            params.putString("api_error_body", errorBody.toString())
            AnalyticsTracker.logEventWithSession("api_error", params)
            throw ApiError(msg, response.code(), errorBodyString)
        }
        null
    }
}
