/*
 * Requests random room titles with the given parameters and turns the HTTP response into a
 * Resource. On success, the first page is cached and returned. An error response is logged to
 * analytics and thrown as an ApiError. Any other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.RandomTitle
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class RandomTitlesRefreshFetch(
    private val cacheKey: String?,
    private val pageSize: Int,
    private val gson: GsonHolder,
    private val isCachedRequest: Boolean,
    private val params: HashMap<String, String>
) {
    suspend operator fun invoke(): Resource<ApiResponse<List<RandomTitle>>>? {
        val response = ApiRepository.fetchRandomRoomTitles(params)
        // The HTTP status message serves both as the success message and as the default error
        // text.
        var errorMessage: String = response.message().toString()
        @Suppress("UNCHECKED_CAST") val titles = response.body() as ApiResponse<List<RandomTitle>>?
        if (response.isSuccessful() && titles != null) {
            // Only page 1 with a non-empty key is written to the cache.
            if (!cacheKey.isNullOrEmpty() && pageSize == 1) {
                CacheUtils.putDataToCache(LocalCacheData(cacheKey, gson.gson.toJson(titles)))
            }
            return Resource.successWithMessage(titles, errorMessage, isCachedRequest)
        }
        if (!response.isSuccessful() && response.errorBody() != null) {
            val errorBodyText: String? = response.errorBody()?.string()
            // A 500 status replaces the message with the general error string; if resources are
            // missing, the message becomes empty.
            if (response.code() == 500) {
                errorMessage = BaseApplication.getInstance().getResources()?.getString(R.string.general_error) ?: ""
            }
            // The event records the request, the message, the code and the error body before the
            // throw.
            val errorAnalytics = Bundle()
            errorAnalytics.putString("api_request", response.raw().request.toString())
            errorAnalytics.putString("api_error_message", errorMessage)
            errorAnalytics.putString("api_error_code", response.code().toString())
            errorAnalytics.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", errorAnalytics)
            throw ApiError(errorMessage, response.code(), errorBodyText)
        }
        // Reached when the call succeeded but the body was null, or failed without an error body.
        return null
    }
}
