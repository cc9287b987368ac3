/*
 * Emits room title results to a collector. It may emit a cached first page, either when offline or
 * as the loading payload, and then a network result. The cache is read only for page 1 with a
 * non-empty key, and connectivity decides between cached success, a connection error, or a fetch.
 * With a stored guest token the refresh fetch runs on the IO dispatcher. Otherwise a guest token
 * is requested and stored before the remote fetch, unless a guest-mode session without login is
 * cleared instead.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.live.model.RandomTitle
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class RandomRoomTitlesFlow(
    private val page: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val params: HashMap<String, String>
) {
    suspend fun collect(collector: FlowCollector<Resource<ApiResponse<List<RandomTitle>>>?>) {
        var isCacheLoaded = false
        // A null page counts as page 1, so only first-page requests touch the cache.
        val cachePage = page ?: 1

        var cachedResponse: ApiResponse<List<RandomTitle>>? = null
        if (!cacheKey.isNullOrEmpty() && cachePage == 1) {
            val cacheData =
                CacheUtils.instance.getDatabase().localCacheDao().getCacheData(cacheKey)
            val raw = cacheData?.data
            if (!raw.isNullOrEmpty()) {
                try {
                    cachedResponse = gsonHolder.gson.fromJson(
                        raw,
                        object : TypeToken<ApiResponse<List<RandomTitle>>>() {}.type
                    )
                    // Set only after a successful parse; the flag is passed on to both fetch
                    // helpers.
                    isCacheLoaded = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // When offline, a parsed cache is emitted as success, otherwise a connection error;
        // nothing is fetched.
        if (!NetworkUtils.instance.isConnected(BaseApplication.appContext())) {
            cachedResponse?.let {
                collector.emit(Resource.success(it))
                return
            }
            collector.emit(Resource.error(Resource.connectionError))
            return
        }

        // Loading carries the cached response, possibly null, so stale data can be shown while
        // fetching.
        if (cachePage == 1) collector.emit(Resource.loading(cachedResponse))

        if (!PrefUtils.instance.guestToken.isNullOrEmpty()) {
            val result = withContext(Dispatchers.IO) {
                RandomTitlesRefreshFetch(cacheKey, cachePage, gsonHolder, isCacheLoaded, params)()
            }
            collector.emit(result)
        } else {
            // A guest-mode user who is not logged in and has no token gets the session cleared,
            // and nothing more is emitted.
            if (!PrefUtils.instance.isLoggedIn && PrefUtils.instance.isGuestMode) {
                PrefUtils.instance.clearSession(BaseApplication.appContext())
                return
            }
            val tokenJwt = AppUtils.buildJwt()
            val req = GuestTokenRequest(tokenJwt, "dasd")
            val tokenResponse = ApiRepository.instance.fetchGuestToken(req)
            if (tokenResponse.isSuccessful) {
                val body = tokenResponse.body()?.data
                val token = body?.accessToken
                // An empty token in a successful response is treated like a non-2xx response and
                // thrown as ApiError.
                if (!token.isNullOrEmpty()) {
                    PrefUtils.instance.guestToken = token
                    val result = withContext(Dispatchers.IO) {
                        RandomTitlesRemoteFetch(cacheKey, cachePage, gsonHolder, isCacheLoaded, params)()
                    }
                    collector.emit(result)
                } else {
                    throw ApiError.fromMessage(tokenResponse.message().toString())
                }
            } else {
                throw ApiError.fromMessage(tokenResponse.message().toString())
            }
        }
    }
}
