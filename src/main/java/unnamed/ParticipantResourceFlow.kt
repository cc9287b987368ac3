/*
 * Loads a room's participants as a series of Resource emissions. Page 1 with a cache key first
 * parses any cached JSON. When offline, the cached value is emitted as success, or a connection
 * error is emitted if there is none, and the flow ends. When online, page 1 emits loading with the
 * cached data. Without an access token, a guest token is fetched and stored first, or the session
 * is cleared. The request object then runs on the IO dispatcher and its result is emitted.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.live.model.ParticipantProfile
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

suspend fun FlowCollector<Resource<ApiResponse<ParticipantProfile>>?>.participantResource(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    userId: String,
    roomId: String
) {
    // A null page counts as page 1, the only page that reads the cache or emits loading.
    val currentPage = page ?: 1

    var cachedData: ApiResponse<ParticipantProfile>? = null
    // Set once the cached JSON has been parsed without an exception
    var cache = false

    if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
        val jsonData = CacheUtils.instance.getDatabase().localCacheDao()
            .getCacheData(cacheKey)?.data

        if (!jsonData.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<ApiResponse<ParticipantProfile>>() {}.type
                cachedData = gsonHolder.gson.fromJson(jsonData, type)
                cache = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    if (!NetworkUtils.isConnected(BaseApplication.getContext())) {
        if (cachedData != null) {
            emit(Resource.success(cachedData))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        return
    }

    if (currentPage == 1) {
        // Later pages emit no loading state; only the request result follows.
        emit(Resource.loading(cachedData))
    }

    if (PrefUtils.getAccessToken().isNullOrEmpty()) {

        // Without a token a guest token is fetched, unless a logged-in session has to be cleared
        if (PrefUtils.isGuestMode() || !PrefUtils.hadSession()) {
            val session = AppUtils.buildJwt()

            val guestResponse =
                ApiRepository.instance.fetchGuestToken(GuestTokenRequest(session, "dasd"))

            // A failed response and a success without a token both abort the flow with ApiError,
            // so the request below runs only after a token is stored.
            if (guestResponse.isSuccessful()) {
                val newToken = guestResponse.body()?.data?.accessToken

                if (!newToken.isNullOrEmpty()) {
                    PrefUtils.setAccessToken(newToken)
                } else {
                    throw ApiError.create(guestResponse.message())
                }
            } else {
                throw ApiError.create(guestResponse.message())
            }
            emit(
                withContext(Dispatchers.IO) {
                    ParticipantFlow(
                        cacheKey, currentPage, gsonHolder, cache, roomId, userId
                    ).invoke(this)
                }
            )
        } else {
            // This branch emits nothing more; the flow ends after the session is cleared.
            PrefUtils.clearSession(context = BaseApplication.getContext())
        }
    } else {
        emit(
            withContext(Dispatchers.IO) {
                ParticipantRefreshFlow(
                    cacheKey, currentPage, gsonHolder, cache, roomId, userId
                ).invoke(this)
            }
        )
    }

}
