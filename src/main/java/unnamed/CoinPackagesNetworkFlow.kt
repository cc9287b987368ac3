/*
 * Emits coin package results into a flow collector, trying a cached first page before any network
 * work. It reads and parses the cached response, then checks connectivity and, when offline, emits
 * either that cache or a connection error and stops. When online, it emits a loading state
 * carrying any cached data, then fetches through CoinPackagesFetchWithCache on the IO dispatcher.
 * If no access token is stored, it first requests a guest token and saves it. The dataFromCache
 * flag set during the cache read is passed to that fetch.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.coins.model.CoinPackage
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class CoinPackagesNetworkFlow(
    private val pageSize: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val repo: CoinRepository
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<Resource<ApiResponse<List<CoinPackage>>>>
    ) {
        // Uses pageSize when given, otherwise 1; only page 1 reads the cache and emits a loading
        // state.
        val page = pageSize ?: 1

        var dataFromCache = false
        // The cache is read only when cacheKey is non-empty and page is 1; in every other case
        // cachedResponse is null.
        val cachedResponse: ApiResponse<List<CoinPackage>>? = if (!cacheKey.isNullOrEmpty() && page==1) {
            val localCacheDao = CacheUtils.instance.database.localCacheDao()
            val cacheData = localCacheDao.getCacheData(cacheKey)
            val data = cacheData?.data
            if (!data.isNullOrEmpty()) {
                // A parse failure is caught and printed, giving null with dataFromCache still
                // false, so a corrupt cache entry never stops the fetch.
                try {
                    val type = object : TypeToken<ApiResponse<List<CoinPackage>>>() {}.type
                    val parsed = gsonHolder.gson.fromJson<ApiResponse<List<CoinPackage>>>(data, type)
                    // Only counts as cached data once it parsed
                    dataFromCache = true
                    parsed
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else {
            null
        }

        val isInternetAvailable = NetworkUtils.instance.isConnected(BaseApplication.getContext())
        // Offline returns early with no network call: the parsed cache as success if there is one,
        // otherwise a connection error.
        if (!isInternetAvailable) {
            if (cachedResponse != null) {
                flowCollector.emit(Resource.success(cachedResponse))
            } else {
                flowCollector.emit(Resource.error(Resource.connectionError))
            }
            return
        }

        if (page == 1) {
            // The loading state carries cachedResponse, which may be null, so the UI can show
            // cached packages while the fetch runs.
            flowCollector.emit(Resource.loading(cachedResponse))
        }

        val accessToken = PrefUtils.instance.getAccessToken()
        if (!accessToken.isNullOrEmpty()) {
            val result = withContext(Dispatchers.IO) {
                CoinPackagesFetchWithCache(cacheKey, page, gsonHolder, dataFromCache, repo).invoke()
            }
            flowCollector.emit(result)
        } else if (!PrefUtils.instance.isLoggedIn() && PrefUtils.instance.isGuestSession()) {
            PrefUtils.instance.logout(
                context = BaseApplication.getContext()
            )
        } else {
            // No access token yet: request a guest token before fetching
            val guestTokenRequest = GuestTokenRequest(AppUtils.instance.buildJwt(), "dasd")
            val guestResponse = ApiRepository.instance.fetchGuestToken(
                guestTokenRequest
            )
            if (guestResponse.isSuccessful) {
                val guestData = guestResponse.body()?.data
                // A successful guest response without a token throws ApiError with the response
                // message, so the save below runs only for a non-empty token.
                if (guestData?.accessToken.isNullOrEmpty()) throw ApiError.create(guestResponse.message())
                guestData?.accessToken?.let { accessToken ->
                    PrefUtils.instance.saveAccessToken(
                        accessToken
                    )
                }
                val result = withContext(Dispatchers.IO) {
                    CoinPackagesFetchWithCache(cacheKey, page, gsonHolder, dataFromCache, repo).invoke()
                }
                flowCollector.emit(result)
            } else {
                // A failed guest token request throws rather than emitting, leaving error handling
                // to whoever collects this flow.
                throw ApiError.create(guestResponse.message())
            }
        }
    }
}
