/*
 * Fetches end-of-room live statistics once and maps the HTTP response to a Resource, returning it
 * rather than emitting. A successful non-null body is cached as JSON under cacheKey when that key
 * is set and page is 1, then returned through successWithMessage with the withMessage flag. An
 * unsuccessful response carrying an error body is reported to analytics and thrown as ApiError;
 * every other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.summary.LiveStats
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class LiveRoomEndStatsFetcher(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val withMessage: Boolean,
    private val roomId: String?
) {
    suspend fun fetch(): Resource<ApiResponse<LiveStats>>? {
        // A null roomId is sent as an empty string; the request is still made.
        val disconnectResponse = ApiRepository.instance.fetchLiveRoomEndStats(roomId.orEmpty())
        var errorMessage = disconnectResponse.message().toString()
        val responseBody = disconnectResponse.body()
        var errorBody: String? = null
        if (disconnectResponse.isSuccessful && responseBody != null) {
            // Save data to cache if necessary
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                val cacheKeyValue = cacheKey
                val jsonData = gsonHolder.gson.toJson(responseBody)
                CacheUtils.instance.putDataToCache(LocalCacheData(cacheKeyValue, jsonData))
            }
            // Return success resource with the response
            return Resource.successWithMessage(responseBody, errorMessage, withMessage)
        }

        // Handle unsuccessful response with error body
        if (!disconnectResponse.isSuccessful && disconnectResponse.errorBody() != null) {
            errorBody = disconnectResponse.errorBody()?.string()
            // Status 500 swaps the HTTP message for general_error, e.g. code 500 yields that
            // string while code 404 keeps the server's message.
            if (disconnectResponse.code() == 500) {
                errorMessage = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", disconnectResponse.raw().request.toString())
            bundle.putString("api_error_message", errorMessage)
            bundle.putString("api_error_code", disconnectResponse.code().toString())
            bundle.putString("api_error_body", disconnectResponse.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(errorMessage, disconnectResponse.code(), errorBody)
        }

        // Null covers a success with no body and a failure without an error body, so callers must
        // handle it.
        return null
    }
}
