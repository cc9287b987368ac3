/*
 * Runs the same room-details fetch as RoomDetailsNetworkFetch, with flattened branches. Page-1
 * success is cached as JSON and returned with the HTTP message and the fromCache flag. A failure
 * with an error body is logged as api_error and thrown as ApiError, and anything else yields null.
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

class RoomDetailsNetworkFetchAlt(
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
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(body)))
            }
            return Resource.successWithMessage(body, errMessage, fromCache)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            // The error body is read as text here and carried into the thrown ApiError along with
            // the code.
            val errBody = response.errorBody()?.string()
            // A 500 swaps the server message for the general error string; null resources leave it
            // empty.
            if (response.code() == 500) errMessage = BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""

            val bundle = Bundle()
            bundle.putString("api_request", response.raw().request.toString())
            bundle.putString("api_error_message", errMessage)
            bundle.putString("api_error_code", response.code().toString())
            bundle.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(errMessage, response.code(), errBody)
        }
        // Reached for a success with a null body, or for a failure with no error body.
        return null
    }
}
