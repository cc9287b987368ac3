/*
 * Updates a room's details through ApiRepository and maps the response. A success with a body
 * returns a Resource carrying the body, the response message and shouldLog. A failure with an
 * error body logs an analytics event and throws ApiError. Page 1 responses are also cached as JSON
 * under cacheKey when that key is non-empty. A response that matches neither branch, such as a
 * failure without an error body, returns null.
 */
package unnamed

import android.os.Bundle

import kotlinx.coroutines.CoroutineScope

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun CoroutineScope.UpdateRoomCacheWriterAlt(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    shouldLog: Boolean,
    roomId: String,
    input: CreateRoomRequest
): Resource<ApiResponse<Boolean>>? {

    val rawResponse = ApiRepository.instance.updateRoomDetails(roomId, input)
    var msg = rawResponse.message().toString()
    val useBody = rawResponse.body()

    when {

        rawResponse.isSuccessful && useBody != null -> {
            // Only the first page is written to the local cache
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                val json = gsonHolder.gson.toJson(useBody)
                val cacheItem = LocalCacheData(cacheKey, json)
                CacheUtils.instance.putDataToCache(cacheItem)
            }
            return Resource.successWithMessage(useBody, msg, shouldLog)
        }

        rawResponse.isSuccessful.not() && rawResponse.errorBody() != null -> {

            val errBodyStr = rawResponse.errorBody()?.string()
            // An HTTP 500 message becomes the localized general error text, or "" when resources
            // are null; the analytics bundle and ApiError both use it.
            if (rawResponse.code() == 500) {
                msg = BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""
            }

            val errorBundle = Bundle().apply {
                putString("api_request", rawResponse.raw().request.toString())
                putString("api_error_message", msg)
                putString("api_error_code", rawResponse.code().toString())
                putString("api_error_body", rawResponse.errorBody().toString())
            }

            AnalyticsTracker.logEventWithSession("api_error", errorBundle)
            val apiErr = ApiError(msg, rawResponse.code(), errBodyStr)
            throw apiErr

        }
    }

    return null
}
