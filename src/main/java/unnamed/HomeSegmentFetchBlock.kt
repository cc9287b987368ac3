/*
 * Runs one home segment request and maps its response. A success with a body returns a success
 * Resource with the HTTP message and the given cache flag, writing page 1 to the local cache. A
 * failure with an error body is logged as an analytics event and thrown as ApiError. Anything else
 * returns null.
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

suspend fun CoroutineScope.homeSegmentFetchBlock(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    isCache: Boolean,
    params: HashMap<String, String>
): Resource<ApiResponse<List<HomeSegment>>>? {
    val response = ApiRepository.fetchHomeSegments(params)
    var message = response.message().toString()
    val body = response.body()
    if (response.isSuccessful() && body != null) {
        // Only the first page is written to the local cache
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(body)))
        }
        return Resource.successWithMessage(body, message, isCache)
    } else if (!response.isSuccessful() && response.errorBody() != null) {
        // The error body text is read once here and later carried by the thrown ApiError.
        val errorBody = response.errorBody()?.string()
        // For status 500 the server message is replaced by a generic localized string, or by an
        // empty one if resources are null.
        if (response.code() == 500) message = BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""

        val bundle = Bundle().apply {
            putString("api_request", response.raw().request.url.toString())
            putString("api_error_message", message)
            putString("api_error_code", response.code().toString())
            putString("api_error_body", response.errorBody().toString())
        }
        AnalyticsTracker.logEventWithSession("api_error", bundle)

        throw ApiError(message, response.code(), errorBody)
    } else {
        // Reached for a successful response with a null body or a failed one without an error
        // body.
        return null
    }
}
