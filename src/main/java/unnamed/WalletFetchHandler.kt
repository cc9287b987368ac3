/*
 * Fetches the wallet with the stored access token and turns the HTTP response into a Resource. A
 * successful response with a body is cached as JSON when a cache key is given and the page is 1,
 * then returned as a success tagged with fromCache. A failed response with an error body is logged
 * to analytics and thrown as ApiError, and any other outcome returns null.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.Wallet
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

private suspend fun CoroutineScope.fetchWallet(
    cacheKey: String?,
    page: Int,
    gsonHolder : GsonHolder,
    fromCache: Boolean,
    coinRepository: CoinRepository
): Resource<ApiResponse<Wallet>>? {

    val apiResponse = coinRepository.accountingService.getWallet(PrefUtils.getAccessToken())
    // message starts as the HTTP status message and is replaced only on status 500.
    var message = apiResponse.message().toString()
    val baseResponse = apiResponse.body()
    if (apiResponse.isSuccessful() && (baseResponse != null)) {
        // A null or empty key, or any page other than 1, skips caching but still returns the
        // success.
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.putDataToCache(
                LocalCacheData(
                    cachingConstant = cacheKey.toString(), data = gsonHolder.gson.toJson(
                        baseResponse
                    )
                )
            )
        }
        return Resource.successWithMessage(
            baseResponse,
            message,
            fromCache
        )
    } else {
        if (!apiResponse.isSuccessful() && apiResponse.errorBody() != null) {
            // The error body is read here as a string and becomes the payload of the thrown
            // ApiError.
            val errorBody = apiResponse.errorBody()?.string()

            // On 500 the server message is replaced with the general_error string, or with an
            // empty string if resources are null, and that text goes to analytics and to the
            // exception.
            if (apiResponse.code() == 500) {
                message = BaseApplication.instance.resources?.getString(R.string.general_error).orEmpty()
            }
            val bundle = Bundle()
            bundle.putString("api_request", apiResponse.raw().request.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", apiResponse.code().toString())
            bundle.putString("api_error_body", apiResponse.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(
                message,
                apiResponse.code(),
                errorBody ?: null
            )
        }
        // Reached for a successful status with a null body, or a failed status with no error body.
        return null
    }
}
