/*
 * Fetches the CDN config for the guest-token branch of bitmovinUsersFlow. A success with a body is
 * cached on page 1 and returned. A failure with an error body is logged to analytics and thrown as
 * ApiError. Any other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

/**
 * Loads the CDN config after a guest token was obtained, caches it for the
 * first page and reports failed requests.
 */
suspend fun fetchCdnConfig(
    cacheKey: String?,
    currentPage: Int,
    gson: GsonHolder,
    isDataCached: Boolean,
    repo: OnBoardingApiRepository,
): Resource<out BitmovinUserData>? {
    val cdnConfigResponse = repo.getCdnConfigApi().getBitmovinUsers()

    // The HTTP reason text is passed to the success Resource as its message, and it becomes the
    // error text on failure.
    var errorMsg = cdnConfigResponse.message().toString()
    val body = cdnConfigResponse.body()

    return if (cdnConfigResponse.isSuccessful && body != null) {

        // 1. кэшируем данные
        if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
            // The serialized body is stored under cacheKey, which bitmovinUsersFlow parses back on
            // its next page 1 call.
            val data = gson.gson.toJson(body)
            CacheUtils.instance.putDataToCache(
                LocalCacheData(cacheKey, data)
            )
        }
        Resource.successWithMessage(body, errorMsg, isDataCached)
    } else {

        // A success with a null body does not throw and falls through to null.
        if (!cdnConfigResponse.isSuccessful && cdnConfigResponse.errorBody() != null) {
            val errorData = cdnConfigResponse.errorBody()?.string()

            // Error handling
            if (cdnConfigResponse.code() == 500) {
                // A 500 status replaces the reason text with the general error string, or with an
                // empty string when resources are unavailable.
                errorMsg = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", cdnConfigResponse.raw().request.toString())
            bundle.putString("api_error_message", errorMsg)
            bundle.putString("api_error_code", cdnConfigResponse.code().toString())
            bundle.putString("api_error_body", cdnConfigResponse.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            // The thrown error carries the message, the HTTP code and the raw error body text read
            // above.
            throw ApiError(errorMsg, cdnConfigResponse.code(), errorData)
        }

        null
    }
}
