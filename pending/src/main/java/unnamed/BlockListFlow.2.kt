/*
 * Builds a cold Flow that loads one page of moderated users from an endpoint, and serves page 1
 * from the local cache when it can. The flow reads the cache, checks connectivity, emits a loading
 * state for page 1, and then fetches. With a stored access token it fetches through
 * BlockListCachedFlow; without one it first exchanges a guest token and then uses
 * BlockListRetryFetch. When offline it emits only the cached result or a connection error, then
 * stops. The hasCache flag is passed on to both fetch helpers.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import noice.app.BaseApplication
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

 fun BlockListFlow(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    endPoint: String,
    params: HashMap<String, String>
): Flow<Resource<ApiResponse<List<ModeratedUser>>>?> = flow {

    // A null page counts as page 1, so page = null with cacheKey "k" both reads the cache and
    // emits a loading state.
    val pageNo = page ?: 1
    val shouldUseCache = !cacheKey.isNullOrEmpty() && pageNo == 1
    var hasCache = false
    var cachedResponse: ApiResponse<List<ModeratedUser>>? = null

    // Only the first page is read from the local cache
    if (shouldUseCache) {
        val cacheEntry = CacheUtils.instance.getDatabase()
            .getLocalCacheDao()
            .getCacheData(cacheKey.toString())

        // Null or empty cached data skips parsing and leaves hasCache false.
        if (!cacheEntry?.data.isNullOrEmpty()) {
            try {
                cachedResponse = gsonHolder.gson.fromJson(
                    cacheEntry?.data,
                    object : TypeToken<ApiResponse<List<ModeratedUser>>>() {}.type
                )
                // hasCache becomes true only after parsing succeeds; if parsing fails, hasCache
                // stays false, cachedResponse is null, and the flow continues as if there were no
                // cache.
                hasCache = true
            } catch (ex: Exception) {
                ex.printStackTrace()
                cachedResponse = null
            }
        }
    }


    // Connectivity is checked after the cache read, so an offline caller can still get a cached
    // page 1.
    val isDeviceConnected = NetworkUtils.instance.isNetworkAvailable(BaseApplication.appContext())
    if (!isDeviceConnected) {
        if (cachedResponse != null) {
            val msg = Resource.success(cachedResponse)
            emit(msg)
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        // When offline, no loading state is emitted and no fetch or token request is made.
        return@flow
    }


    // Later pages emit no loading state; page 1 carries the cached response as loader data, or
    // null when there is none.
    if (pageNo == 1) {
        val loaderData = if (hasCache) cachedResponse else null
        emit(Resource.loading(loaderData))
    }

    val accessToken = PrefUtils.instance.getAccessToken()
    if (!accessToken.isNullOrEmpty()) {

        // The fetch runs on the IO dispatcher, and its single result is the flow's last emission.
        val remoteFetch = withContext(Dispatchers.IO) {
            BlockListCachedFlow(
                cacheKey,
                pageNo,
                gsonHolder,
                hasCache,
                endPoint,
                params
            )
        }
        emit(remoteFetch)

    } else {

        val sessionUnavailable =
            !PrefUtils.instance.hasGuestToken() && PrefUtils.instance.isFirstLaunch()

        // With no guest token on a first launch, the session is cleared and the flow completes;
        // page 1 will have emitted only its loading state.
        if (sessionUnavailable) {
            PrefUtils.instance.clearSession(context = BaseApplication.appContext())
            return@flow
        }

        // No access token yet: obtain a guest token before fetching
        val tokenRequest = AppUtils.instance.buildJwt()
        val guestTokenResponse =
            ApiRepository.instance.fetchGuestToken(
                GuestTokenRequest(
                    tokenRequest,
                    "dasd"
                )
            )

        // If the exchange fails, or its body has no non-empty access token, ApiError is thrown to
        // the collector instead of being emitted.
        if (!guestTokenResponse.isSuccessful) {
            throw ApiError.fromMessage(guestTokenResponse.message())
        }

        val newToken = guestTokenResponse.body()?.data?.accessToken
        if (newToken.isNullOrEmpty()) {
            throw ApiError.fromMessage(guestTokenResponse.message())
        }

        // The new token is saved before the retry fetch starts.
        PrefUtils.instance.saveAccessToken(
            guestTokenResponse.body()?.data?.accessToken.toString()
        )


        val retryFetch = withContext(Dispatchers.IO) {
            BlockListRetryFetch(
                cacheKey,
                pageNo,
                gsonHolder,
                hasCache,
                endPoint,
                params
            )
        }


        emit(retryFetch)
    }
}
