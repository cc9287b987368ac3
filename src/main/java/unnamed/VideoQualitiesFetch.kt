/*
 * Fetches a video's quality options and turns the response into a success resource. On a first
 * page with a cache key, the response is also cached. The caller passes in whether cached data was
 * already loaded.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.media.model.VideoQuality
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

internal suspend fun loadVideoQualities(
    cacheKey: String?,
    page: Int,
    jsonHelper: JsonHelper,
    cacheLoaded: Boolean,
    videoId: String
): Resource<ApiResponse<List<VideoQuality>>>? {
    val response = ApiRepository.fetchVideoQualities(videoId)
    var message = response.message().toString()
    // Success requires a body. The raw response is cached only when a key exists and the page is
    // 1, so page 2 never overwrites it.
    if (response.isSuccessful && response.body() != null) {
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils
                .putDataToCache(LocalCacheData(cacheKey, jsonHelper.gson.toJson(response.body())))
        }
        return Resource.successWithMessage(response.body()!!, message, cacheLoaded)
    } else if (!response.isSuccessful && response.errorBody() != null) {
        val errorBody = response.errorBody()?.string()
        // Status 500 replaces the response message with the general error string, used in both the
        // analytics bundle and the thrown error.
        if (response.code() == 500) {
            message =
                BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
        }
        val bundle = Bundle()
        bundle.putString("api_request", response.raw().request.url.toString())
        bundle.putString("api_error_message", message)
        bundle.putString("api_error_code", response.code().toString())
        bundle.putString("api_error_body", response.errorBody().toString())

        AnalyticsTracker.logEventWithSession("api_error", bundle)
        // The thrown ApiError carries the code and the error body text read above.
        throw ApiError(message, response.code(), errorBody)
    }
    // A failure without an error body returns null rather than throwing.
    return null
}
