/*
 * Sends a completed onboarding profile to the server and emits the outcome as Resource values into
 * a flow collector. When a cache key is set and the page is 1, it first reads a cached response
 * from the local database. With no network it emits that cached value or a connection error and
 * stops. Online, it emits a loading state carrying any cached value, then branches on the session:
 * an existing access token goes straight to UpdateOnBoardingRemoteRetry, and an expired guest who
 * is not logged in only has the session cleared. Anyone else gets a guest token, which is stored
 * before UpdateOnBoardingRemoteFetch runs.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.CompleteProfileRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class UpdateOnBoardingNetworkBoundFlow(
    private val page: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val repository: OnBoardingApiRepository,
    private val request: CompleteProfileRequest
){
    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Boolean?>?>?>) {
        // A null page counts as the first page.
        val pageNumber = page ?: 1

        var cachedData: ApiResponse<Boolean?>? = null
        var fromCache: Boolean = false

        // Only page 1 reads the cache, so a call for page 2 that runs offline always emits a
        // connection error.
        if (!cacheKey.isNullOrEmpty() && pageNumber == 1) {
            val localCacheData = CacheUtils.instance.database.localCacheDao()
                .getCacheData(cacheKey)
            if (!localCacheData?.data.isNullOrEmpty()) {
                try {
                    cachedData = gsonHolder.gson.fromJson<ApiResponse<Boolean?>?>(
                        localCacheData?.data,
                        BooleanResponseTypeToken().type
                    )
                    fromCache = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    cachedData = null
                }
            }
        }

        if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
            if (cachedData != null) {
                collector.emit(Resource.success(cachedData))
            } else {
                collector.emit(
                    Resource.error(
                        Resource.connectionError
                    )
                )
            }
            return
        }

        // Loading the data from the network and caches the result
        if (pageNumber == 1) {
            collector.emit(Resource.loading(cachedData))
        }
        if(!PrefUtils.instance.accessToken.isNullOrEmpty()) {
            val resource = withContext(Dispatchers.IO) {
                val updateRemoteRetry = UpdateOnBoardingRemoteRetry(cacheKey, pageNumber,gsonHolder,fromCache,repository,request)
                // The remote call returns null when neither a usable body nor an error body
                // arrives, and that null is emitted as is.
                updateRemoteRetry?.invoke()
            }
            collector.emit(resource)
        } else if(!PrefUtils.instance.isLoggedIn && PrefUtils.instance.isGuestExpired) {
            // Nothing is emitted in this branch, so the collector sees only the earlier loading
            // state.
            PrefUtils.instance.clearSession(context = BaseApplication.instance)
        } else {
            val guestJwt = AppUtils.instance.buildJwt()
            var response = ApiRepository.instance.fetchGuestToken(
                GuestTokenRequest(guestJwt, "dasd"))
            // A successful response that carries no access token is treated as a failure and
            // thrown to the caller.
            if (response.isSuccessful){
                if (response.body()?.data?.accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(response.message())
                } else {
                    val jwtToken = response.body()?.data
                    // The token must be saved first, because the remote fetch reads it from
                    // PrefUtils to authorize its request.
                    PrefUtils.instance.setAccessToken(jwtToken?.accessToken.toString())
                    val resource = withContext(Dispatchers.IO) {
                        val updateRemote = UpdateOnBoardingRemoteFetch(cacheKey, pageNumber,gsonHolder,fromCache,repository,request)
                        updateRemote?.invoke()
                    }
                    collector.emit(resource)
                }
            } else {
                throw ApiError.fromMessage(response.message())
            }
        }
    }
}
