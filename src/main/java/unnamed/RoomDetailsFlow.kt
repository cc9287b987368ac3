/*
 * Emits room details for a content id as results into a flow collector. For page 1 with a cache
 * key it first reads and parses cached JSON. When offline it emits only the cached data, or a
 * connection error when there is none, and stops. Otherwise it emits a loading state for page 1,
 * then runs a network fetch on the IO dispatcher and emits its result. With no saved access token
 * it either clears the session and stops, or obtains and saves a guest token before fetching.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

internal suspend fun FlowCollector<Resource<ApiResponse<LiveRoom>>?>.roomDetailsFlow(
    page: Int?, cacheKey: String?,
    gsonHolder: GsonHolder,
    extra: String,
    params: HashMap<String, String>
) {

    var cachedPosts: ApiResponse<LiveRoom>? = null
    var isCacheAvailable = false
    // A null page is treated as 1; the cache is read only for the first page and a non-empty key.
    if (!cacheKey.isNullOrEmpty() && (page ?: 1) == 1) {
        val cachedResponse =
            CacheUtils.instance.database.localCacheDao().getCacheData(cacheKey)
        if (!cachedResponse?.data.isNullOrEmpty()) {
            try {
                cachedPosts =
                    gsonHolder.gson.fromJson(cachedResponse?.data, LiveRoomResponseType().type)
                isCacheAvailable = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    if (!NetworkUtils.instance.isConnected(BaseApplication.getInstance())) {
        if (cachedPosts != null) {
            emit(Resource.success(cachedPosts))
        } else {
            emit(Resource.error(Resource.getConnectionError()))
        }
        return
    }
    // Loading carries the cached data, possibly null, so it can be shown while the network call
    // runs.
    if ((page ?: 1) == 1) {
        emit(Resource.loading(data = cachedPosts))
    }
    if (!PrefUtils.instance.getAccessToken().isNullOrEmpty()) {
        emit(
            withContext(Dispatchers.IO) {
                RoomDetailsNetworkFetchAlt(
                    cacheKey,
                    page ?: 1, gsonHolder, isCacheAvailable, extra, params
                ).fetch()
            }
        )
    } else {
        // A user who is not logged in but still has a refresh token gets the session cleared, and
        // nothing more is emitted.
        if (!PrefUtils.instance.isLoggedIn() && PrefUtils.instance.hasRefreshToken()) {
            PrefUtils.instance.clearSession(BaseApplication.getInstance())
            return
        } else {
            val jwtToken: String = AppUtils.instance.buildJwt()
            val tokenResponse = ApiRepository.instance.fetchGuestToken(
                GuestTokenRequest(jwtToken, "dasd")
            )
            if (tokenResponse.isSuccessful) {
                val loginResponse = tokenResponse.body()?.data
                // A missing or empty guest access token is thrown as an error, so the fetch below
                // never runs without a token.
                if (loginResponse?.accessToken.isNullOrEmpty()) {
                    throw ApiError.create(tokenResponse.message())
                }
                // Saving the token makes the next call take the access-token branch above.
                PrefUtils.instance.saveAccessToken("${loginResponse?.accessToken}")
            } else {
                throw ApiError.create(tokenResponse.message())
            }
        }
        emit(
            withContext(Dispatchers.IO) {
                RoomDetailsNetworkFetch(
                    cacheKey,
                    page ?: 1, gsonHolder, isCacheAvailable, extra, params
                ).fetch()
            }
        )
    }
}
