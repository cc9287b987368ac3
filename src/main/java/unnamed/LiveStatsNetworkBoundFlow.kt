/*
 * Loads one page of live stats. When the device is offline it emits the cached copy. When online
 * it emits a loading state and then the network result, which is fetched on the IO dispatcher.
 * Only page 1 is read from the local cache by key and decoded with Gson, and a successful decode
 * turns on the message flag passed to the fetchers. The stored guest token decides whether a guest
 * token is fetched first. Request failures are thrown as ApiError for the caller to map.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

import noice.app.BaseApplication
import noice.app.modules.live.model.summary.LiveStats
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class LiveStatsNetworkBoundFlow(
    private val page: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val screenName: String?
) {

    suspend fun invoke(
        collector: FlowCollector<Resource<out ApiResponse<LiveStats>>?>
    ) {
        // A null page counts as page 1, which turns on cache reads and the loading emission.
        val currentPage = page ?: 1
        var shouldShowLoadingMessage = false

        // Only the first page is read from the local cache
        val cached = if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
            val local = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            // A missing or empty cached string skips parsing and leaves cached null.
            if (!local?.data.isNullOrEmpty()) {
                try {
                    val type = LiveStatsTypeToken().type
                    val parsed = gsonHolder.gson.fromJson<ApiResponse<LiveStats>>(local?.data, type)
                    // This is set only after a successful parse, so a bad cache entry never turns
                    // on the message flag.
                    shouldShowLoadingMessage = true
                    parsed
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else null
        } else null

        // No connection: serve the cached copy if there is one
        if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {
            if (cached != null) {
                collector.emit(Resource.success(cached))
            } else {
                collector.emit(Resource.error(Resource.defaultMessage))
            }
            // Returning here means that no loading state and no network request follow an offline
            // result.
            return
        }

        if (currentPage == 1) {
            // Later pages emit no loading state. For page 1 the loading Resource carries the
            // cached data, which may be null.
            collector.emit(Resource.loading(cached))
        }

        val pr = PrefUtils
        // With no guest token, a logged-in user with an unexpired token only has prefs cleared and
        // nothing more is emitted. Otherwise a guest token is requested, and its access token is
        // stored before the fetch.
        if (pr.guestToken.isNullOrEmpty()) {
            if (!pr.isTokenExpired() && pr.isLoggedIn()) {
                PrefUtils.clear(context = BaseApplication.getInstance())
            } else {
                val jwtToken = AppUtils.buildJwt()
                val guestTokenRequest =
                    GuestTokenRequest(jwtToken, "dasd")
                val response = ApiRepository.fetchGuestToken(guestTokenRequest)
                if (!response.isSuccessful()) {
                    throw ApiError.create(message = response.message())
                } else {
                    val loginResponse = response.body()?.data
                    // A successful response without an access token is also treated as an error.
                    if (loginResponse?.accessToken.isNullOrEmpty().not()) {
                        PrefUtils.accessToken = loginResponse?.accessToken.toString()
                    } else {
                        throw ApiError.create(message = response.message())
                    }
                }
                // This runs only after the access token has been stored.
                val finalResource: Resource<out ApiResponse<LiveStats>>? = withContext(Dispatchers.IO) {
                    LiveRoomEndStatsFetcher(
                        cacheKey,currentPage,
                        this@LiveStatsNetworkBoundFlow.gsonHolder,
                        shouldShowLoadingMessage, screenName
                    ).fetch()
                }
                collector.emit(finalResource)
            }
        } else {
            // When a guest token already exists, the refresher fetches directly with no token
            // request.
            val finalResource: Resource<out ApiResponse<LiveStats>>? = withContext(Dispatchers.IO) {
                LiveRoomEndStatsRefresher(
                    cacheKey = cacheKey, page = currentPage, gsonHolder = gsonHolder,
                    withMessage = shouldShowLoadingMessage,
                    roomId = screenName, ).fetch()
            }
            collector.emit(finalResource)
        }
    }
}
