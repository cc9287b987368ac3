/*
 * Fetches a coin wallet history page with the stored access token and params, following the same
 * success, caching and error path as CoinWalletHistoryFetch. A successful response with a body is
 * cached for page 1 when a cache key is set and returned as a success with message and
 * isFromCache. An unsuccessful response with an error body is reported to analytics and thrown as
 * ApiError. Otherwise null is returned.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class CoinWalletHistoryFetchRetry(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val isFromCache: Boolean,
    private val repo: CoinRepository,
    private val params: Map<String, String?>
) {
    suspend operator fun invoke(scope: CoroutineScope): Resource<ApiResponse<List<CoinTransactionHistory>>>? {
        val pager = repo.accountingService.getCoinWalletHistory(
            PrefUtils.instance.getAccessToken(),
            params as Map<String, String>
        )
        var message = pager.message().toString()
        val body = pager.body()
        if (pager.isSuccessful && body != null) {
            // Caching happens only for the first page and only with a non-empty cacheKey, so later
            // pages never overwrite the cached first page.
            if (!cacheKey.isNullOrEmpty() && page==1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(
                        cachingConstant = cacheKey,
                        data = gsonHolder.gson.toJson(body)
                    )
                )
            }
            return Resource.successWithMessage(body, message, isFromCache)
        } else {
            var json: String? = null
            // The let block is skipped when there is no error body, which leads to the null return
            // below.
            pager.errorBody()?.let {
                if (!pager.isSuccessful) {
                    json = it.string()
                    // For an HTTP 500 the user-facing message becomes the general_error string,
                    // falling back to empty when resources are unavailable.
                    if (pager.code() == 500)
                        message = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""

                    // The analytics bundle records the request, the final message, the status code
                    // and the error body.
                    val bundle = Bundle().apply {
                        putString("api_request", pager.raw().request.toString())
                        putString("api_error_message", message)
                        putString("api_error_code", pager.code().toString())
                        putString("api_error_body", pager.errorBody().toString())
                    }

                    AnalyticsTracker.logEventWithSession(
                        "api_error", bundle
                    )
                    // The thrown ApiError carries the message, the status code and the error JSON
                    // read above.
                    throw ApiError(message, pager.code(), body = json);
                }
            }
        }
        // Reached for a successful response with a null body, or a failure that has no error body.
        return null
    }
}
