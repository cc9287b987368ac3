/*
 * Requests PubNub keys and maps the Retrofit-style response to a result. A usable body becomes a
 * success Resource, an error response is logged to analytics and thrown as ApiError, and any other
 * case returns null.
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

class PubNubKeysFetcher(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val showMessage: Boolean
) {
    suspend fun invoke(): Resource<out ApiResponse<PubNubKeys>>? {
        val response = ApiRepository.fetchPubNubKeys()
        var msg = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only page 1 is cached, and it is stored as the body's Gson JSON under the key.
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.putDataToCache(
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
                )
            }
            return Resource.successWithMessage(body, msg, showMessage)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            val err = response.errorBody()?.string()
            // A 500 swaps the server message for the app's general error string, or an empty
            // string if resources are missing.
            if (response.code() == 500) msg = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            // The request, the message, the code and the error body are logged before the throw.
            AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", msg)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            })
            throw ApiError(msg, response.code(), err)
        }
        // Reached when the call succeeded but the body was null, or when it failed with no error
        // body.
        return null
    }
}
