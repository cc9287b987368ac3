package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.Wallet
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Loads the wallet: emits the cached copy when offline, a loading state with the
 * cached copy when caching is enabled, and fetches a guest token first when no
 * access token is stored.
 */
class WalletFlowCollector(
    private val cachePolicy: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val repository: CoinRepository,
) {
    /**
     * Emits at most one loading state and one result; returning early on offline or logout leaves
     * the flow with no data result.
     */
    suspend fun collect(collector: FlowCollector<Resource<ApiResponse<Wallet>>?>) {
        // A null cachePolicy counts as 1, so caching and the loading emission are on unless
        // another value is passed.
        val flag = cachePolicy ?: 1
        var isFromCache = false
        var savedWallet: ApiResponse<Wallet>? = null

        // The cache is read only when a cache key is given and flag is 1; any other flag skips
        // both cache read and cache write.
        if (!cacheKey.isNullOrEmpty() && flag == 1) {
            val cacheData = CacheUtils.instance.getDatabase()
                .localCacheDao()
                .getCacheData(cacheKey)
            val data = cacheData?.data
            if (!data.isNullOrEmpty()) {
                // A cached entry that fails to parse is treated as no cache, so offline then emits
                // an error rather than failing.
                try {
                    savedWallet = gsonHolder.gson.fromJson(
                        cacheData?.data,
                        object : TypeToken<ApiResponse<Wallet>>() {}.type
                    )
                    isFromCache = true
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    isFromCache = false
                    savedWallet = null
                }
            }
        }

        // Offline, the cached wallet is returned as success; with nothing cached the default error
        // message is emitted.
        if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.appContext)) {
            if (savedWallet != null) {
                collector.emit(
                    Resource.success(savedWallet)
                )
                return
            }
            collector.emit(
                Resource.error(
                    Resource.getDefaultMessage()
                )
            )
            return
        }

        if (flag == 1) {
            // The cached wallet, possibly null, is shown while the network fetch runs.
            collector.emit(Resource.loading(savedWallet))
        }

        // With a stored access token the wallet is fetched directly and no guest token is
        // requested.
        if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
            val response = withContext(Dispatchers.IO) {
                fetchWallet(flag, isFromCache)
            }
            collector.emit(response)
            return
        }

        // Signed-in account without a stored token is logged out instead of getting a guest token
        if (!PrefUtils.isGuestUser() && PrefUtils.isLoggedIn()) {
            PrefUtils.logout(context = BaseApplication.appContext)
            return
        }

        val model = GuestTokenRequest(
            PrefUtils.getDeviceId(),
            "dasd"
        )
        val response = ApiRepository.instance.fetchGuestToken(model)

        // A failed guest token call or an empty token throws, so the wallet is never fetched
        // without a token.
        if (!response.isSuccessful) {
            throw ApiError.ApiErrorFactory.create(response.message())
        }

        val body = response.body()
        if (body?.data?.accessToken.isNullOrEmpty()) {
            throw ApiError.ApiErrorFactory.create(response.message())
        }

        // The new token is stored before fetching, because fetchWallet reads it back from
        // PrefUtils.
        PrefUtils.setAccessToken(body?.data?.accessToken.toString())

        val responseOk = withContext(Dispatchers.IO) {
            fetchWallet(flag, isFromCache)
        }
        collector.emit(responseOk)
    }

    // Fetches the wallet, caches it when caching is enabled and reports failed calls
    private suspend fun fetchWallet(flag: Int, isFromCache: Boolean): Resource<ApiResponse<Wallet>>? {
        val call = repository.accountingService.getWallet(
            PrefUtils.getAccessToken(),
        )

        var bodyMessage = call.message().toString()
        val body = call.body()

        // A successful call with a null body falls through both branches and returns null.
        if (call.isSuccessful && body != null) {
            if (!cacheKey.isNullOrEmpty() && flag == 1) {
                val jsonString = gsonHolder.gson.toJson(body)
                val localCacheData = LocalCacheData(
                    cacheKey.toString(),
                    jsonString,
                )
                CacheUtils.instance.putDataToCache(localCacheData)
            }
            return Resource.successWithMessage(body, bodyMessage, isFromCache)
        }
        // A 500 replaces the server message with the general error string; other codes keep the
        // HTTP status message.
        if (!call.isSuccessful && call.errorBody() != null) {
            val error = call.errorBody()?.string()

            if (call.code() == 500) {
                bodyMessage = BaseApplication.appContext.resources?.getString(R.string.general_error) ?: ""
            }

            val bundle = Bundle()
            bundle.putString("api_request", call.raw().request.toString())
            bundle.putString("api_error_message", bodyMessage)
            bundle.putString("api_error_code", call.code().toString())
            bundle.putString("api_error_body", call.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(bodyMessage, call.code(), error)
        }
        // Reached for a failed call without an error body, or a successful call with no body.
        return null
    }
}
