/*
 * Repeats homeSegmentFetchBlock's single request and its mapping: success with a body caches page
 * 1 and returns a success Resource, failure with an error body logs an analytics event and throws
 * ApiError, and any other case returns null.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun CoroutineScope.homeSegmentRetryBlock(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    isCache: Boolean,
    params: HashMap<String, String>
): Resource<ApiResponse<List<HomeSegment>>>? {
    val p = ApiRepository.fetchHomeSegments(params)
    // Starts as the HTTP message and may be replaced for status 500 before logging and throwing.
    var s = p.message().toString()
    val response = p.body()
    if (p.isSuccessful() && response != null) {
        // Only the first page is written to the local cache
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(response)))
        }
        return Resource.successWithMessage(response, s, isCache)
    } else if (!p.isSuccessful() && p.errorBody() != null) {
        val message = p.errorBody()?.string()
        // Status 500 swaps in the generic localized error text, or an empty string without
        // resources.
        if (p.code() == 500) s = BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""

        val bundle = Bundle().apply {
            putString("api_request", p.raw().request.url.toString())
            putString("api_error_message", s)
            putString("api_error_code", p.code().toString())
            putString("api_error_body", p.errorBody().toString())
        }
        AnalyticsTracker.logEventWithSession("api_error", bundle)

        // The thrown ApiError carries the possibly replaced message, the status code and the error
        // body text.
        throw ApiError(s, p.code(), message)
    } else {
        // Successful with no body, or failed with no error body.
        return null
    }
}
