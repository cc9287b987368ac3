/*
 * Fetches PubNub keys from the API and returns a success Resource with the body. If the response
 * fails, it logs the failure and throws ApiError, and it returns null in the remaining cases. A
 * successful first-page result is also written to the local cache.
 */
package unnamed

import android.os.Bundle

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.gift.pubnub.PubNubKeys
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class PubNubKeysFetcherAlt(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val showMessage: Boolean
) {
    suspend fun invoke(): Resource<out ApiResponse<noice.app.modules.live.model.gift.pubnub.PubNubKeys>>? {
        val response = ApiRepository.fetchPubNubKeys()
        var msg = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The cache write is skipped for a null or empty key and for any page other than 1.
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.putDataToCache(
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
                )
            }
            return Resource.successWithMessage(body, msg, showMessage)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            // The error body is read once here and passed to ApiError as its details.
            val err = response.errorBody()?.string()
            // Only status 500 replaces the message. Other codes keep the response's own message.
            if (response.code() == 500) msg = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            AnalyticsTracker.logEventWithSession(
                "api_error",
                Bundle().apply {
                    putString("api_request", response.raw().request.toString())
                    putString("api_error_message", msg)
                    putString("api_error_code", response.code().toString())
                    putString("api_error_body", response.errorBody().toString())
                }
            )
            // The thrown message is the one that was logged, including the 500 replacement.
            throw ApiError(msg, response.code(), err)
        }
        // Returns null for a successful response with a null body, or a failed one without an
        // error body.
        return null
    }
}
