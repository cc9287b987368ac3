/*
 * Fetches one page of coin wallet history using the stored access token and the given query
 * params. A successful response with a body is cached when this is page 1 and a cache key is
 * given, then returned as a success carrying the response message and the isFromCache flag. A
 * failed response with an error body is logged to analytics as an api_error event and thrown as
 * ApiError. Any other outcome returns null.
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

class CoinWalletHistoryFetch(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val isFromCache: Boolean,
    private val repo: CoinRepository,
    private val params: Map<String, String?>
) {
    suspend operator fun invoke(scope: CoroutineScope): Resource<ApiResponse<List<CoinTransactionHistory>>>? {
        val response = repo.accountingService.getCoinWalletHistory(
            PrefUtils.instance.getAccessToken(),
            params as Map<String, String>
        )
        var message = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only page 1 is cached, stored under cacheKey as the body serialized back to JSON by
            // Gson.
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
            // Runs only when an error body exists; a successful response with a null body skips
            // this and falls through to return null.
            response.errorBody()?.let {
                if (!response.isSuccessful) {
                    // Reads the error body text once; it becomes the body of the thrown ApiError.
                    json = it.string()
                    if (response.code() == 500)
                        // On a 500 the server message is replaced by the general_error string, or
                        // an empty string if resources are null, and that replaced text is also
                        // logged.
                        message = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""

                    val bundle = Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", message)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    }

                    AnalyticsTracker.logEventWithSession(
                        "api_error", bundle
                    )
                    // Throws after logging, so callers see the failure as an ApiError carrying the
                    // HTTP code and raw error JSON.
                    throw ApiError(message, response.code(), body = json);
                }
            }
        }
        return null
    }
}
