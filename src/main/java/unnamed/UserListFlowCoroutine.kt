/*
 * Drives the participant-list flow. On page 1 it reads cached data. Offline, it emits that cache
 * or a connection error and stops. Online, it emits loading and then the result of userListFetch
 * run on the IO dispatcher. With no stored access token it first obtains a guest token, or clears
 * the session and returns without a result.
 */
package unnamed

import noice.app.BaseApplication
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend fun FlowCollector<Resource<ApiResponse<ArrayList<RoomParticipant>?>?>?>.userListFlow(
    page: Int? = 1,
    cacheKey: String? = null,
    gsonHolder: GsonHolder,
    params: HashMap<String, Any>? = null,
    message: String,
) {
    // A null page counts as page 1, so only the first page reads the cache and emits loading.
    val pageNum: Int = page ?: 1
    var cacheResponse: ApiResponse<ArrayList<RoomParticipant>?>? = null
    var hasCache = false
    if (!cacheKey.isNullOrEmpty() && pageNum == 1) {
        val jsonArrayCache = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)?.data
        if (!jsonArrayCache.isNullOrEmpty()) {
            try {
                // A cache entry that fails to parse is printed and ignored, leaving hasCache
                // false.
                cacheResponse = gsonHolder.gson.fromJson(jsonArrayCache, RoomParticipantListToken().type)
                hasCache = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    // Offline, the flow ends after exactly one emission.
    if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
        if (cacheResponse != null) {
            emit(Resource.success(cacheResponse))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        return
    }
    if (pageNum == 1) {
        // Loading carries the cached page, which is null when nothing was read from the cache.
        emit(Resource.loading(cacheResponse))
    }
    val accessToken = PrefUtils.getUserToken()
    if (accessToken.isNullOrEmpty()) {
        // Without an access token, a guest token is requested unless the session has to be cleared
        if (PrefUtils.isTokenExpired() || !PrefUtils.hasRefreshToken()) {
            val jwt = AppUtils.buildJwt()
            val guestTokenRequest = GuestTokenRequest(jwt, "YOUR_GUEST_SECRET_KEY")
            val response = ApiRepository.fetchGuestToken(guestTokenRequest)
            // The guest token is saved before the fetch runs. A failed response or an empty token
            // throws ApiError out of the flow.
            if (response.isSuccessful && !response.body()?.data?.accessToken.isNullOrEmpty()) {
                PrefUtils.saveAccessToken(response.body()?.data?.accessToken.toString())
                emit(withContext(Dispatchers.IO) {
                    return@withContext userListFetch(
                        cacheKey,
                        pageNum,
                        gsonHolder,
                        hasCache,
                        params,
                        message,
                    )
                })
                return
            } else {
                throw ApiError.create(response.message())
            }
        } else {
            PrefUtils.clearSession(context = BaseApplication.instance)
            return
        }
    }
    // With a stored token the fetch runs directly. A null result from userListFetch is emitted as
    // it is.
    emit(withContext(Dispatchers.IO) {
        return@withContext userListFetch(
            cacheKey,
            pageNum,
            gsonHolder,
            hasCache,
            params,
            message,
        )
    })
}
