/*
 * Builds a cold flow that deletes a room and emits Resource states for an ApiResponse<Boolean>.
 * The steps run in order. First, in cache mode 1, it tries to read a cached response. When online,
 * it emits loading with that cached data, then emits the result of a fetch run on the IO
 * dispatcher. If no access token is stored, it first obtains a guest token. When offline, it emits
 * the cached data as success, or a connection error if there is none.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

fun createRoomDeleteFlow(
    cacheKey: String?, cacheMode: Int?,
    jsonHelper: JsonHelper, message: String, roomCreateRequest: CreateRoomRequest,
): Flow<Resource<ApiResponse<Boolean>>?> = flow {

    // Without a cache mode the first page is cached
    val mode = cacheMode ?: 1
    var fromCache = false
    var result: Resource<ApiResponse<Boolean>>?
    var localData: ApiResponse<Boolean>? = null

    // The cache is read only for a non-empty key in mode 1. A null cacheMode becomes 1, so a null
    // mode still reads the cache.
    if (!cacheKey.isNullOrEmpty() && mode == 1) {
        // An empty cached string is treated as absent. A parse failure is logged and leaves
        // localData null and fromCache false.
        localData = CacheUtils.database.localCacheDao().getCacheData(cacheKey)?.data?.takeIf { it.isNotEmpty() }?.let {
            try {
                val cached: ApiResponse<Boolean>? = jsonHelper.gson.fromJson(it, BooleanResponseType().type)
                fromCache = true
                cached
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    if (NetworkUtils.isNetworkAvailable(BaseApplication.appContext())) {
        if (mode == 1) {
            // The loading state carries whatever was cached, which may be null.
            emit(Resource.loading(localData))
        }
        if (!PrefUtils.accessToken.isNullOrEmpty()) {
            result = withContext(Dispatchers.IO) {
                deleteRoomFetch(mode, cacheKey, GsonHolder(), fromCache, message, roomCreateRequest)
            }
            emit(result)
        } else {
            // With no token and an unexpired guest session, the session is cleared and the flow
            // completes after emitting only the loading state.
            if (!PrefUtils.isSessionExpired && PrefUtils
                    .hasGuestSession()
            ) {
                val roomState = PrefUtils
                roomState.clearSession(context = BaseApplication.appContext())
                return@flow
            }
            val jwtToken = AppUtils.buildJwt()

            val response =
                ApiRepository.fetchGuestToken(GuestTokenRequest(jwtToken, "dasd"))
            // The guest token is stored only when the call succeeds and the returned token is
            // non-empty. Otherwise the flow fails with an ApiError.
            if (response.isSuccessful && response.body()?.data?.accessToken?.isNotEmpty() == true) {
                PrefUtils.accessToken = response.body()?.data?.accessToken.toString()
                result = withContext(Dispatchers.IO) {
                    deleteRoomFetchAlt(mode, cacheKey, GsonHolder(), fromCache, message, roomCreateRequest)
                }
                emit(result)
            } else {
                throw ApiError.fromMessage(response.message())
            }
        }
    } else {
        // Offline: fall back to the cached data, if any
        result = if (localData != null) {
            Resource.success(localData)
        } else {
            Resource.error(Resource.connectionError)
        }
        emit(result)
    }
}
