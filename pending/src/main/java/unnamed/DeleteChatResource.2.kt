/*
 * Sends the delete-chat request through ApiRepository and turns the response into a Resource. A
 * successful call with a body is cached as JSON when a cache key is given and returned with the
 * response message. A failed call with an error body is logged as an "api_error" analytics event
 * and thrown as ApiError. Any other outcome returns null.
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

suspend fun DeleteChatResource(
    cacheKey: String?,
    cacheTime: Int,
    gsonHolder: GsonHolder,
    isCache: Boolean,
    participantId: String?,
    postId: String?,
    userId: String?,
    body: PinChat?
): Resource<ApiResponse<Any>>? {
    val response = ApiRepository.instance.deleteChat(participantId, postId, userId, body)

    val message = response.message().toString()
    val responseBody = response.body()

    return if (response.isSuccessful && responseBody != null) {
        // Cache the response if necessary
        if (!cacheKey.isNullOrEmpty()) {
            // A cache key alone is not enough: the body is written only when cacheTime is exactly
            // 1, and any other value skips caching.
            if (cacheTime == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(cacheKey.toString(), gsonHolder.gson.toJson(responseBody))
                )
            }
        }
        Resource.successWithMessage(responseBody, message, isCache)
    } else if (!response.isSuccessful && response.errorBody() != null) {
        // The error body is read once here, and its text is carried into the thrown ApiError.
        val errorBody = response.errorBody()?.string() // Read the error body
        // For a 500 the server message is replaced by the generic error string, which falls back
        // to an empty string if resources are unavailable.
        val errorMessage = if (response.code() == 500) {
            BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
        } else message

        // Create a bundle for logging error details
        val bundle = Bundle()
        bundle.putString("api_request", response.raw().request.toString())
        bundle.putString("api_error_message", errorMessage)
        bundle.putString("api_error_code", response.code().toString())
        bundle.putString("api_error_body", response.errorBody().toString())

        // Log the event
        AnalyticsTracker.logEventWithSession("api_error", bundle)

        // Errors are thrown, not returned as a Resource, so callers must catch ApiError.
        throw ApiError(errorMessage, response.code(), errorBody)

    } else {
        // This is reached for a successful response with a null body, or a failure with no error
        // body.
        null
    }
}
