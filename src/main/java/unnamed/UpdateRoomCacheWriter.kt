/*
 * Sends a room-details update for roomId and turns the HTTP response into a Resource. A successful
 * response with a body is returned as success. When cacheKey is non-empty and page is 1, that body
 * is also serialized with Gson into the local cache. An unsuccessful response with an error body
 * is logged as an "api_error" analytics event and thrown as ApiError. Any other response, such as
 * a successful one with a null body, yields null.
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

suspend fun CoroutineScope.UpdateRoomCacheWriter(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    shouldLog: Boolean,
    roomId: String,
    input: CreateRoomRequest
): Resource<ApiResponse<Boolean>>? {
    val rawResponse = ApiRepository.instance.updateRoomDetails(roomId, input)
    var finalMessage = rawResponse.message().toString()
    val body = rawResponse.body()

    when {
        rawResponse.isSuccessful && body != null -> {

            // Only the first page is written to the local cache
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                val serializedBody = gsonHolder.gson.toJson(body)
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(cacheKey, serializedBody)
                )
            }

            return Resource.successWithMessage(body, finalMessage, shouldLog)
        }

        !rawResponse.isSuccessful && rawResponse.errorBody() != null -> {

            val errStr = rawResponse.errorBody()?.string()

            // For HTTP 500, the server's status message is replaced by the localized general error
            // string, or by "" if resources are unavailable; both the analytics event and the
            // ApiError carry this replaced message.
            if (rawResponse.code() == 500) {
                finalMessage =
                    BaseApplication.appContext().resources?.getString(R.string.general_error)
                        ?: ""
            }

            val crashExtras = Bundle().apply {
                putString("api_request", rawResponse.raw().request.toString())
                putString("api_error_message", finalMessage)
                putString("api_error_code", rawResponse.code().toString())
                putString("api_error_body", rawResponse.errorBody().toString())
            }

            AnalyticsTracker.logEventWithSession("api_error", crashExtras)

            val error = ApiError(finalMessage, rawResponse.code(), errStr)
            throw error
        }
    }

    return null
}
