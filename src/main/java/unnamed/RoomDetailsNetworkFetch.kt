/*
 * Fetches one room's details with the given query params and wraps them in a Resource. A
 * successful, non-null body is cached as JSON under the key, for page 1 only, and then returned as
 * success with the HTTP message and the fromCache flag. A failed response with an error body logs
 * an api_error analytics event and throws ApiError. Any other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class RoomDetailsNetworkFetch(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val roomId: String,
    private val params: HashMap<String, String>
) {
    suspend fun fetch(): Resource<ApiResponse<LiveRoom>>? {
        val response = ApiRepository.instance.fetchRoomDetails(roomId, params)
        var errMessage = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
                )
            }
            return Resource.successWithMessage(body, errMessage, fromCache)
        } else {
            // A success with a null body, or a failure without an error body, skips this block and
            // ends in null.
            if (!response.isSuccessful && response.errorBody() != null) {
                var errBody = response.errorBody()?.string()
                // For HTTP 500 the server message is replaced by the general error string, or by
                // an empty string when resources are unavailable.
                if (response.code() == 500) errMessage = BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""

                val bundle = Bundle()
                bundle.putString("api_request", response.raw().request.toString())
                bundle.putString("api_error_message", errMessage)
                bundle.putString("api_error_code", response.code().toString())
                bundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)

                throw ApiError(errMessage, response.code(), errBody)
            }
        }
        return null
    }
}
