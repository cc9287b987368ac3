/*
 * Loads a PageName response into a flow collector in a network-bound way. It first reads a cached
 * JSON copy when cache mode is 1 and a key is given. When offline it emits that copy or a
 * connection error. When online it emits loading and then runs a fetcher on the IO dispatcher. If
 * no access token is stored, it first obtains and saves a guest token, and it throws when that
 * call fails.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.dashboard.model.PageName
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

internal suspend fun pageNameNetworkBoundFlow(
    collector: FlowCollector<Resource<ApiResponse<PageName>>>,
    getFromCache: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    source: String
) {
    // A null mode defaults to 1, so a caller that passes nothing gets the cache lookup and the
    // loading emission.
    val fromCache = getFromCache ?: 1

    // step 1: load item from cache if required
    var isUsingCache = false
    var cachedItem: ApiResponse<PageName>? = null

    // Only attempt cache lookup when cache mode is 1 and a key is present

    if (cacheKey?.isNotEmpty() == true && fromCache == 1) {

        val cachedEntity = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
        // A null entity or empty data skips parsing, and a JSON parse failure is logged and
        // treated as having no cache.
        if (!cachedEntity?.data.isNullOrEmpty()) {
            try {

                val token = PageNameTypeToken().type
                cachedItem = gsonHolder.gson.fromJson(cachedEntity?.data, token)
                isUsingCache = true
            } catch (e: Exception) {
                e.printStackTrace()
                cachedItem = null
            }
        }
    }

    // step 2: check network connectivity
    if (!BaseApplication.getInstance().let { NetworkUtils.isConnected(it) }) {
        // If no network, return cached if present else connection error
        if (cachedItem != null) {
            collector.emit(Resource.successFromCache(cachedItem))
        } else {
            collector.emit(Resource.error(Resource.connectionError))
        }
        // Offline ends the flow here, so no loading state is emitted.
        return
    }

    // step 3: indicate loading if required
    if (fromCache == 1) {
        // The loading state carries the cached item, which may be null.
        collector.emit(Resource.loading(cachedItem))
    }

    // step 4: fetch item depending on available credentials
    if (PrefUtils.accessToken.isNullOrEmpty().not()){
        val output = withContext(Dispatchers.IO) {
            PageNameFetcherVariant(cacheKey, fromCache, gsonHolder, isUsingCache, source).invoke()
        }
        output?.let { collector.emit(it) }
    }else{
        // When a session is stored and its token is not expired but no access token exists, the
        // session is cleared and nothing is emitted.
        if (!PrefUtils.isTokenExpired() && PrefUtils.hasSession()){
            PrefUtils.clearSession(context = BaseApplication.getInstance())
            return
        }
        val jwt = AppUtils.buildJwt()
        val response = ApiRepository.fetchGuestToken(GuestTokenRequest(jwt,"dasd"))
        if (response.isSuccessful.not()){
            throw ApiError.fromMessage(response.message())
        }
        // A successful response that carries no token is also thrown as an ApiError.
        if (response.body()?.data?.accessToken.isNullOrEmpty()){
            throw ApiError.fromMessage(response.message())
        }
        PrefUtils.saveAccessToken(response.body()?.data?.accessToken.toString())
        val output = withContext(Dispatchers.IO) {
            PageNameFetcher(cacheKey, fromCache, gsonHolder, isUsingCache, source).invoke()
        }
        output?.let { collector.emit(it) }
    }
}
