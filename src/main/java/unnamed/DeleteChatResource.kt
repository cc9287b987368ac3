/*
 * Sends the chat delete request and turns its HTTP response into a Resource. A successful response
 * with a body may be written to the local cache and is returned as success. A failed response with
 * an error body is logged to analytics and thrown as ApiError. Any other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.PinChat
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun deleteChatResource(
    cacheKey: String?,
    crudAction: Int,
    gsonHolder: GsonHolder,
    cache: Boolean,
    roomId: String,
    pinId: String,
    userId: String,
    body: PinChat,
): Resource<ApiResponse<Any>>? {

    val response = ApiRepository.instance.deleteChat(roomId, pinId, userId, body)

    var message = response.message()
    val responseBody = response.body()

    when {
        response.isSuccessful && responseBody != null -> {
            // The body is cached only when a non-empty key is given and crudAction equals 1; any
            // other action returns it without touching the cache.
            if (!cacheKey.isNullOrEmpty() && crudAction == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(
                        cacheKey, gsonHolder.gson.toJson(responseBody)
                    )
                )
            }

            return Resource.successWithMessage(
                responseBody, message, cache
            )
        }

        !response.isSuccessful && response.errorBody() != null -> {
            val error = response.errorBody()?.string()
            // A 500 replaces the server's status message with the localized general error text, or
            // an empty string when no context is available.
            if (response.code() == 500) {
                message = BaseApplication.getContext()?.resources?.getString(R.string.general_error).orEmpty()
            }

            val bundle = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", message)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(message, response.code(), error)
        }
    }
    // Reached when the call succeeded with a null body or failed without an error body.
    return null
}
