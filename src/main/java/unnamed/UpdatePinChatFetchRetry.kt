/*
 * Sends a pin-chat update for a tag, using the same steps as UpdatePinChatFetch. On success with a
 * body, the body is optionally cached as JSON under the key and returned as success with the
 * response message and the fromNetwork flag. On failure with an error body, request, message, code
 * and body details are logged as an "api_error" analytics event and an ApiError is thrown. All
 * other outcomes return null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.modules.live.model.PinChat
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class UpdatePinChatFetchRetry(
    private val cacheKey: String?,
    private val forceRefresh: Int,
    private val gsonHolder: noice.app.rest.JsonHelper,
    private val fromNetwork: Boolean,
    private val tag: String,
    private val chat: PinChat?,
    ) {

    suspend operator fun invoke(): Resource<out ApiResponse<Any>?>? {
        val response =  ApiRepository.instance.updatePinChat(tag,chat)
        var errorMessage: String? = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Writing to the cache needs a non-empty key and forceRefresh equal to 1.
            if (!cacheKey.isNullOrEmpty() && forceRefresh == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(
                        cacheKey,
                        gsonHolder.gson.toJson(body)
                    )
                )
            }
            return Resource.successWithMessage( body, errorMessage, fromNetwork)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            var errorBody: String? = response.errorBody()?.string()
            // An HTTP 500 replaces the message with the general error string, or an empty string
            // when resources are null.
            if (response.code() == 500) {
                errorMessage = BaseApplication.instance.resources?.getString(noice.app.R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", response.raw().request.toString())
            bundle.putString("api_error_message", errorMessage)
            bundle.putString("api_error_code", response.code().toString())
            bundle.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(errorMessage.orEmpty(), response.code(), errorBody)
        }
        // A successful response with a null body, or a failure with no error body, ends here as
        // null.
        return null
    }
}
