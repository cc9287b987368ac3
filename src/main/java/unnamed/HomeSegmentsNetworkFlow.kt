/*
 * Loads a page of home segments as Resource emissions. It reads a cached copy of page 1 and serves
 * it when offline. Otherwise it emits loading, makes sure an access token exists and fetches on
 * the IO dispatcher, passing along whether cache was used.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

internal class HomeSegmentsNetworkFlow(
    private val pageNumber: Int?,
    private val pageName: String?,
    private val gsonHolder: GsonHolder,
    private val forceRefresh: Boolean,
    private val params: HashMap<String, Any>,
) {

    /**
     * Emits at most two Resources per call; exceptions from the guest-token step propagate to the
     * caller.
     */
    suspend fun invoke(collector: FlowCollector<Resource<ApiResponse<List<HomeSegment>>>>) {
        // A null page number counts as page 1, so that page is both read from cache and announced
        // with a loading state.
        val currentPage = pageNumber ?: 1
        var cached: ApiResponse<List<HomeSegment>>? = null
        var usedCache = false

        // Only the first page of a non-forced load is served from the local cache
        if (!pageName.isNullOrEmpty() && currentPage == 1 && !forceRefresh) {
            val cacheDao = CacheUtils.getInstance().getDatabase().localCacheDao()
            cacheDao.getCacheData(pageName)?.let { cacheData ->
                if (!cacheData.data.isNullOrEmpty()) {
                    try {
                        val type = HomeSegmentListType().getType()
                        cached = gsonHolder.gson.fromJson(cacheData.data, type)
                        usedCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Offline, the cached page is the only result; with no cache the connection error is
        // emitted and nothing is fetched.
        if (!NetworkUtils.getInstance().isConnected(BaseApplication.getInstance())) {
            if (cached != null) {
                collector.emit(Resource.success(cached))
            } else {
                collector.emit(Resource.error(Resource.getConnectionError()))
            }
            return
        }

        if (currentPage == 1) {
            // Loading carries the cached data, or null when none was read.
            collector.emit(Resource.loading(cached))
        }

        // A logged-in, non-guest user without an access token has a broken session
        val needsOnboarding =
            PrefUtils.getInstance().getAccessToken().isNullOrEmpty() &&
                !PrefUtils.getInstance().isGuest &&
                PrefUtils.getInstance().isLoggedIn

        if (needsOnboarding) {
            PrefUtils.getInstance()
                .clearSession(context = BaseApplication.getInstance())
            return
        }

        if (PrefUtils.getInstance().getAccessToken().isNullOrEmpty()) {
            // No token yet: obtain a guest token before loading the segments
            val request = GuestTokenRequest(AppUtils.getInstance().buildJwt(), "dasd")
            val response = ApiRepository.getInstance().fetchGuestToken(request)
            if (!response.isSuccessful()) {
                throw ApiError.create(response.message())
            }
            val token = response.body()?.data?.accessToken
            // A successful response without a token is treated as a failure, like an unsuccessful
            // one.
            if (token.isNullOrEmpty()) {
                throw ApiError.create(response.message())
            }
            PrefUtils.getInstance().saveAccessToken(response.body()?.data?.accessToken.toString())

            // Both branches run the fetch on the IO dispatcher, passing params with every value
            // turned into a String (2 becomes "2"), and emit only a non-null result.
            val resource = withContext(Dispatchers.IO) {
                homeSegmentFetchBlock(pageName, currentPage, gsonHolder, usedCache, HashMap(params.mapValues { it.value.toString() }))
            }
            resource?.let { collector.emit(it) }
        } else {
            val resource = withContext(Dispatchers.IO) {
                homeSegmentRetryBlock(pageName, currentPage, gsonHolder, usedCache, HashMap(params.mapValues { it.value.toString() }))
            }
            resource?.let { collector.emit(it) }
        }
    }
}
