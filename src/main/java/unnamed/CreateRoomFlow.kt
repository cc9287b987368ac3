/*
 * Creates a live room and reports each stage to a flow collector as Resource values. When a cache
 * key is set and the refresh mode is 1, it first reads cached room JSON. It then checks
 * connectivity, emits a loading state and runs the request on the IO dispatcher. The request goes
 * through createRoomResourceRefresh if an access token is stored, or through
 * createRoomResourceFetch once a guest token has been fetched and saved. Going offline ends the
 * call with the cached data or a connection error.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import noice.app.BaseApplication
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class CreateRoomFlow(
    val refresh: Int?,
    val cacheKey: String?,
    val gsonHolder: GsonHolder,
    val createRequest: CreateRoomRequest
) {
    suspend operator fun invoke(emit: FlowCollector<Resource<ApiResponse<LiveRoom>>?>) {
        // A null refresh becomes 1, and mode 1 turns on both the cache read and the loading
        // emission.
        var refreshMode = refresh
        if (refreshMode == null) {
            refreshMode = 1
        }

        var cacheData: ApiResponse<LiveRoom>? = null
        var fromCache = false
        // The cache is read only for a non-empty key in mode 1, so refresh 0 leaves cacheData null
        // and fromCache false.
        if (!cacheKey.isNullOrEmpty() && refreshMode == 1) {
            val localCache = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            if (!localCache?.data.isNullOrEmpty()) {
                try {
                    // A parse failure is printed and ignored, which leaves cacheData null, so the
                    // offline branch below reports a connection error instead.
                    cacheData = gsonHolder.gson.fromJson(localCache?.data, LiveRoomTypeToken().type)
                    fromCache = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // When offline, exactly one value is emitted and no request is attempted.
        if (!NetworkUtils.isConnected(BaseApplication.getInstance())) {
            if (cacheData != null) {
                emit.emit(Resource.success(cacheData))
            } else {
                emit.emit(Resource.error(Resource.connectionError))
            }
            return
        }

        if (refreshMode == 1) {
            emit.emit(Resource.loading(cacheData))
        }

        val accessToken = PrefUtils.getAccessToken()
        if (!accessToken.isNullOrEmpty()) {
            emit.emit(withContext(Dispatchers.IO) { createRoomResourceRefresh(cacheKey, refreshMode, gsonHolder, fromCache, createRequest) })
            return
        }

        // With no token, a user who is not logged in but had a session only gets the session
        // cleared, and nothing is emitted.
        if (!PrefUtils.isLoggedIn() && PrefUtils.hadSession()) {
            PrefUtils.clearSession(context = BaseApplication.getInstance())
            return
        }

        // No access token yet: obtain a guest token first, then create the room with it
        val response = ApiRepository.fetchGuestToken(GuestTokenRequest(AppUtils.buildJwt(), "dasd"))
        if (response.isSuccessful) {
            val apiResponse = response.body()
            if (apiResponse?.data?.accessToken?.isNotEmpty() == true) {
                PrefUtils.setAccessToken(apiResponse.data?.accessToken.toString())
                emit.emit(withContext(Dispatchers.IO) { createRoomResourceFetch(cacheKey, refreshMode, gsonHolder, fromCache, createRequest) })
                return
            }
            // A successful response with a missing or empty token still throws, using the HTTP
            // status message.
            throw ApiError.create(response.message())
        }

        throw ApiError.create(response.message())
    }
}
