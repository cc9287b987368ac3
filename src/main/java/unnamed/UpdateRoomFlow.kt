/*
 * Reads a cached Boolean response for the first page. When offline, it answers from that cache;
 * otherwise it emits loading and performs the room update on the IO dispatcher. With no stored
 * auth token, a guest token is fetched and saved first, and the update goes through
 * UpdateRoomCacheWriter. With a token, the update goes through UpdateRoomCacheWriterAlt.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

// Serves cached data when offline; otherwise makes sure a token exists and updates the room over the network.
suspend fun UpdateRoomFlow(
    collector: FlowCollector<Resource<ApiResponse<Boolean>>?>,
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    roomId: String?,
    request: CreateRoomRequest
) {
    // A null page counts as page 1, so both the cache read and the loading emission apply to it.
    val effectivePage = page ?: 1

    // ── 1. Read cache ──────────────────────────────────────────────────────
    var cachedData: ApiResponse<Boolean>? = null
    var hasCached = false

    if (!cacheKey.isNullOrEmpty() && effectivePage == 1) {
        val cached = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
        // Unparseable cached JSON is printed and ignored, leaving cachedData null and hasCached
        // false.
        if (!cached?.data.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<ApiResponse<Boolean>?>() {}.type
                cachedData = gsonHolder.gson.fromJson<ApiResponse<Boolean>>(cached?.data, type)
                hasCached = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // When offline, exactly one resource is emitted, and no loading state or request follows.
    if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {
        if (cachedData != null) {
            collector.emit(Resource.success(cachedData))
        } else {
            collector.emit(Resource.error(Resource.connectionError))
        }
        return
    }

    // ── 2. Emit loading ────────────────────────────────────────────────────
    if (effectivePage == 1) {
        // Loading carries any cached data; later pages emit no loading state.
        collector.emit(Resource.loading(cachedData))
    }

    // ── 3. Provision guest token if no auth token available ────────────────
    val authToken = PrefUtils.getAuthToken()
    if (authToken.isNullOrEmpty()) {
        // A guest session that is not logged in and has no token is cleared, and the flow ends
        // after the loading emission without a result.
        if (!PrefUtils.isLoggedIn() && PrefUtils.isGuestSession()) {
            PrefUtils.clearSession(context = BaseApplication.getInstance())
            return
        }

        val deviceInfo = AppUtils.buildJwt()
        val guestRequest = GuestTokenRequest(deviceInfo, "dasd")
        val response = ApiRepository.fetchGuestToken(guestRequest)

        // A failed request or an empty access token aborts with an ApiError built from the HTTP
        // message.
        if (!response.isSuccessful) {
            throw ApiError.fromMessage(response.message())
        }

        val loginResponse = response.body()?.payload
        if (loginResponse?.accessToken.isNullOrEmpty()) {
            throw ApiError.fromMessage(response.message())
        }

        PrefUtils.saveAccessToken("${loginResponse?.accessToken}")

        // ── 4. Fetch + write inside IO context, emit result ────────────────
        val result = withContext(Dispatchers.IO) {
            // The writer receives hasCached along with the normalized page, and a null roomId is
            // passed as an empty string.
            UpdateRoomCacheWriter(
                cacheKey, effectivePage, gsonHolder, hasCached,
                roomId.orEmpty(), request
            )
        }

        collector.emit(result)
        return
    }

    // ── 4. Authenticated path — fetch + write inside IO context ──────────
    val result = withContext(Dispatchers.IO) {
        UpdateRoomCacheWriterAlt(
            cacheKey, effectivePage, gsonHolder, hasCached,
            roomId.orEmpty(), request
        )
    }

    collector.emit(result)
}
