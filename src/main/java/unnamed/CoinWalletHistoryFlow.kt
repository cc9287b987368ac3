/*
 * Produces one page of coin transaction history as Resource emissions. A first, non-forced page is
 * read from the local cache first. When offline, that cached copy or a connection error is emitted
 * and the flow stops. When online, page 1 emits loading carrying the cached data, then the network
 * result fetched on the IO dispatcher. Without an auth token, a stale stored session is cleared;
 * otherwise a guest token is obtained and saved before fetching.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

suspend fun FlowCollector<Resource<ApiResponse<List<CoinTransactionHistory>>>?>.CoinWalletHistoryFlow(
    pageIndex: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    forceRefresh: Boolean,
    repository: CoinRepository,
    params: Map<String, Any>,
) {
    // A null page index counts as page 1, so it can still read the cache.
    val pageNumber = pageIndex ?: 1
    var cacheUsed = false
    var cachedResponse: ApiResponse<List<CoinTransactionHistory>>? = null

    // Only the first page of a non-forced request with a non-empty key reads the cache; later
    // pages never do.
    if (!cacheKey.isNullOrEmpty() && pageNumber == 1 && !forceRefresh) {
        val data = CacheUtils.instance.getDatabase().localCacheDao().getCacheData(cacheKey)
        data?.data?.let {
            if (it.isNotEmpty()) {
                try {
                    cachedResponse = gsonHolder.gson.fromJson(it, CoinTransactionHistoryTypeToken().type)
                    cacheUsed = true
                } catch (e: Exception) {
                    // Unparseable cache JSON is ignored: cachedResponse stays null and cacheUsed
                    // stays false, so the network path proceeds as if nothing were cached.
                    e.printStackTrace()
                }
            }
        }
    }

    // Offline: serve the cached page if there is one, otherwise report a connection error.
    if (!NetworkUtils.instance.isOnline(BaseApplication.getAppContext())) {
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(Resource.error(Resource.getConnectionError()))
        }
        return
    }

    if (pageNumber == 1) {
        emit(Resource.loading(cachedResponse))
    }

    val authToken = PrefUtils.instance.authToken()

    if (!authToken.isNullOrEmpty()) {
        emit(
            withContext(Dispatchers.IO) {
                // cacheUsed tells the fetch whether a cached page was already read, and params is
                // cast to a string-valued map for it.
                CoinWalletHistoryFetchRetry(cacheKey, pageNumber, gsonHolder, cacheUsed, repository, params as Map<String, String?>)(this)
            },
        )
    } else {
        // In this branch the session is cleared and no result is emitted, so the collector sees at
        // most the loading state.
        if (!PrefUtils.instance.isLoggedIn() && PrefUtils.instance.hasStoredSession()) {
            PrefUtils.instance.clearSession(context = BaseApplication.getAppContext())
        } else {
            // No token yet: obtain a guest token first, then fetch.
            val jwt = AppUtils.instance.buildJwt()
            val request =
                GuestTokenRequest(
                    registrationToken = jwt,
                    deviceId = "dasd",
                )
            val response = ApiRepository.instance.fetchGuestToken(request)
            if (response.isSuccessful) {
                if (!response.body()?.data?.accessToken.isNullOrEmpty()) {
                    PrefUtils.instance.saveAccessToken(response.body()?.data?.accessToken.toString())
                    emit(
                        withContext(Dispatchers.IO) {
                            CoinWalletHistoryFetch(cacheKey, pageNumber, gsonHolder, cacheUsed, repository, params as Map<String, String?>)(this)
                        },
                    )
                } else {
                    // A successful response with no access token, like a failed response, ends the
                    // flow by throwing ApiError with the HTTP message.
                    throw ApiError.create(response.message())
                }
            } else {
                throw ApiError.create(response.message())
            }
        }
    }
}
