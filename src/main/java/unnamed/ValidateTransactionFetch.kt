/*
 * Sends a transaction validation request with the stored access token and turns the reply into a
 * Resource. A success with a body is cached on page one under a non-empty key and returned with
 * the cacheEnabled flag. A failure with an error body is logged as an api_error analytics event
 * and thrown as ApiError. Any other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.CoinValidationResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

suspend fun validateTransactionFetch(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    cacheEnabled: Boolean,
    repo: CoinRepository,
    body: BitmovinUserData
): Resource<ApiResponse<CoinValidationResponse>>? {

    var responseBody: ApiResponse<CoinValidationResponse>?

    val response = repo.accountingService.validateTransaction(
        PrefUtils.getInstance().accessToken,
        body)
    responseBody = response.body()

    val message = response.message().toString()
    if (response.isSuccessful && null != responseBody) {
        // Update cache
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            // The full response is cached as JSON, so it can be parsed back with the same
            // ApiResponse type.
            val jsonData = gsonHolder.gson.toJson(responseBody)
            val cacheData = LocalCacheData(cacheKey!!, jsonData)
            CacheUtils.getInstance().putDataToCache(cacheData)
        }

        return Resource.successWithMessage(
            data = responseBody,
            msg = message,
            wasCacheAvailable = cacheEnabled)
    } else {
        var message1 = message
        var errorBody: String? = null

        // Log Error
        if (!response.isSuccessful) {
            if(null != response.errorBody()) {
                errorBody = response.errorBody()?.string()
                if(response.code() == 500) {
                    // HTTP 500 replaces the server's status message with the app's general error
                    // text in both the event and the exception.
                    message1 = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                }

                val bundle = Bundle()
                bundle.putString("api_request", response.raw().request.toString())
                bundle.putString("api_error_message", message1)
                bundle.putString("api_error_code", response.code().toString())
                bundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)

                throw ApiError(message1, response.code(), errorBody)
            }
        }
    }

    return null
}
