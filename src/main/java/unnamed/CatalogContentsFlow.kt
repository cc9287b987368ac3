/*
 * Turns a channel request into resources emitted to a flow collector. It first reads any cached
 * first page, then checks connectivity, emits loading with that cached value, and then fetches.
 * The fetch uses the stored access token, or first gets a guest token. The cache must be read
 * before the connectivity check so that an offline call can still show cached data. If the guest
 * token request fails, `invoke` throws an `ApiError` to its caller rather than emitting anything.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

open class CatalogContentsFlow(
    private val page: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val channelId: String,
    private val queryParams: HashMap<String, String>
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Channel>>?>) {
        // A null page counts as page 1, and only page 1 reads the cache or emits a loading state.
        val pageNumber = page ?: 1
        var cachedResponse: ApiResponse<Channel>? = null
        var fromCache = false

        // ---------- Cache ----------
        if (!cacheKey.isNullOrEmpty() && pageNumber == 1) {
            // Cached JSON is looked up by `cacheKey`; null or empty data leaves `cachedResponse`
            // null and skips parsing.
            val cacheData = CacheUtils.getInstance().database.localCacheDao().getCacheData(cacheKey)?.data
            if (!cacheData.isNullOrEmpty()) {
                try {
                    // If parsing fails, the exception is printed and swallowed, so
                    // `cachedResponse` stays null and `fromCache` stays false, as if nothing was
                    // cached.
                    cachedResponse = gsonHolder.gson.fromJson(cacheData, ChannelCatalogTypeToken().type)
                    fromCache = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // ---------- Network check ----------
        if (!NetworkUtils.getInstance().isNetworkAvailable(BaseApplication.getContext())) {
            // When offline, the cached response is emitted as a success, or else a connection
            // error is emitted; neither path reaches the network.
            if (cachedResponse != null) {
                // show cached data
                collector.emit(Resource.success(cachedResponse))
                return
            }
            collector.emit(Resource.error(Resource.getConnectionError()))
            return
        }

        // ---------- Token ----------
        if (pageNumber == 1) collector.emit(Resource.loading(cachedResponse))

        val token = PrefUtils.getAccessToken()
        if (!token.isNullOrEmpty()) {
            // The fetch runs on the IO dispatcher, and its result is emitted as is; `fromCache`
            // tells the fetch whether cached data was found earlier.
            collector.emit(withContext(Dispatchers.IO) { ChannelCatalogFetchCopy(cacheKey, pageNumber, gsonHolder, fromCache, channelId, queryParams)(this) })
            return
        }

        // The guest token is requested only for guests or when there is no session; a signed-in
        // session without a token falls through to clearing the session, and only the loading
        // state has been emitted by then.
        if (PrefUtils.isGuest() || !PrefUtils.hasSession()) {
            // Guest token fetch
            val request = GuestTokenRequest(AppUtils.getInstance().buildJwt(), "dasd")
            val guestResponse = ApiRepository.getInstance().fetchGuestToken(request)
            if (!guestResponse.isSuccessful)
                throw ApiError.fromMessage(guestResponse.message())

            val loginResponse = guestResponse.body()?.data
            // A successful HTTP response whose body has a null or empty access token is still
            // treated as a failure.
            if (loginResponse?.accessToken.isNullOrEmpty())
                throw ApiError.fromMessage(guestResponse.message())

            // Saving the token before the fetch means later invocations take the stored-token
            // branch instead of requesting a guest token again.
            PrefUtils.saveAccessToken(loginResponse?.accessToken.toString())
            collector.emit(withContext(Dispatchers.IO) { ChannelCatalogFetch(cacheKey, pageNumber, gsonHolder, fromCache, channelId, queryParams)(this) })
            return
        }

        // Logout scenario
        PrefUtils.clearSession(context = BaseApplication.getContext())
    }
}
