/*
 * Calls the accounting service for one transaction's details with the stored auth token and turns
 * the response into a Resource. A non-null body from a successful response is returned as success,
 * flagged with loadedFromCache. A failed response that has an error body is logged as an api_error
 * analytics event and thrown as ApiError. Every other case yields null.
 */
package unnamed

import android.os.Bundle

import kotlinx.coroutines.CoroutineScope

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.CoinTransaction
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

// Loads the transaction details and caches a successful body under cacheKey
class TransactionDetailsFetch(
    val cacheKey: String?,
    val fromCache: Int,
    val gsonProvider: GsonHolder,
    val loadedFromCache: Boolean,
    private val repository: CoinRepository,
    private val transactionId: String
) {
    suspend fun invoke(coroutineScope: CoroutineScope): Resource<ApiResponse<CoinTransaction>>? {
        val response = repository.accountingService
            .getTransactionDetails(PrefUtils.getAuthToken(), transactionId)
        var message = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The body is written as Gson JSON only when a key is set and fromCache equals 1.
            if (!cacheKey.isNullOrEmpty() && fromCache == 1) {
                CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonProvider.gson.toJson(body)))
            }
            return Resource.success(body, message, loadedFromCache)
        }
        if (!response.isSuccessful && response.errorBody() != null) {
            val errorBody = response.errorBody()?.string()
            // A 500 status replaces the server's message with the app's general error text, or an
            // empty string when resources are unavailable.
            if (response.code() == 500) {
                message = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", response.raw().request.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", response.code().toString())
            bundle.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEvent("api_error", bundle)
            throw ApiError(message, response.code(), errorBody)
        }
        // Reached for a successful response with a null body, or for a failed one with no error
        // body.
        return null
    }
}
