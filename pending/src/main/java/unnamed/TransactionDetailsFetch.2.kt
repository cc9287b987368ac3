/*
 * Emits the states of a transaction-details load into a flow: a cached result when offline,
 * otherwise a loading state and then the network result. For page 1 with a cache key, the cached
 * JSON is parsed first. That parsed value feeds both the offline success and the loading emission,
 * and shouldReturnSuccess, which records whether the parse worked, is passed to the loader. With a
 * stored access token the loader runs at once. Otherwise a guest token is fetched and saved first,
 * and with no token, no login and an expired session the session is cleared.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.coins.model.CoinTransaction
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

private suspend fun FlowCollector<Resource<ApiResponse<CoinTransaction>>?>.fetchTransactionDetails(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    coinRepository: CoinsRepository,
    transactionId: String
) {
    // A null page counts as page 1, so the cache read and the loading emission both apply to it.
    val pageNumber = page ?: 1
    var shouldReturnSuccess = false
    var cachedResponse: ApiResponse<CoinTransaction>? = null
    var resultResource: Resource<ApiResponse<CoinTransaction>>? = null

    // Only page 1 reads the cache, so later pages always start with no cached response and
    // shouldReturnSuccess false.
    if (!cacheKey.isNullOrEmpty() && pageNumber == 1) {
        val cacheData = CacheUtils.getAppDatabase().localCacheDao().getCacheData(cacheKey)
        val cachedJson = cacheData?.data
        if (!cachedJson.isNullOrEmpty()) {
            try {
                cachedResponse = gsonHolder.gson.fromJson<ApiResponse<CoinTransaction>>(
                    cachedJson,
                    object : TypeToken<ApiResponse<CoinTransaction>>() {}.type
                )
                shouldReturnSuccess = true
            } catch (exception: Exception) {
                // A malformed cache entry is logged and dropped, leaving shouldReturnSuccess false
                // as if nothing had been cached.
                exception.printStackTrace()
                cachedResponse = null
            }
        }
    }

    if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
        // Offline: serve the cached response if there is one, otherwise a connection error
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(
                Resource.error(
                    errorMessage = Resource.connectionError
                )
            )
        }
    } else {
        if (pageNumber == 1) {
            // The loading state carries the cached response, or null when none was read, so
            // collectors get stale data while the request runs.
            emit(Resource.loading(cachedResponse))
        }

        if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
            // The loader runs on the IO dispatcher, and its result, which may be null, is emitted
            // unchanged.
            resultResource = withContext(Dispatchers.IO) {
                TransactionDetailsRefresh(
                    cacheKey,
                    pageNumber,
                    gsonHolder,
                    shouldReturnSuccess,
                    coinRepository,
                    transactionId
                ).invoke()
            }
            emit(resultResource)
        } else if (PrefUtils.isUserLoggedIn() || !PrefUtils.isSessionExpired()) {
            // No access token yet: obtain a guest token before loading
            val requestModel = GuestTokenRequest(
                body = AppUtils.buildJwt(),
                scheme = "dasd"
            )

            // A failed guest-token call, or one with no token in its body, throws ApiError with
            // the HTTP message instead of emitting, so the error leaves the flow.
            val tokenResponse = ApiRepository.fetchGuestToken(requestModel)
            if (tokenResponse.isSuccessful) {
                val accessToken = tokenResponse.body()?.data?.accessToken
                if (!accessToken.isNullOrEmpty()) {
                    // Storing the token means a later call finds it at the access-token check
                    // above and skips the guest-token request.
                    PrefUtils.setAccessToken(accessToken.toString())
                    resultResource = withContext(Dispatchers.IO) {
                        TransactionDetailsFetch(
                            cacheKey,
                            pageNumber,
                            gsonHolder,
                            shouldReturnSuccess,
                            coinRepository,
                            transactionId
                        ).invoke()
                    }
                    emit(resultResource)
                } else {
                    throw ApiError.create(tokenResponse.message())
                }
            } else {
                throw ApiError.create(tokenResponse.message())
            }
        } else {
            // Reached only when the user is not logged in and the session has expired; after
            // clearing, nothing follows the loading state.
            PrefUtils.clearSession(context = BaseApplication.instance)
        }
    }
}
