/*
 * Loads a page of LiveRoom data into a flow collector, combining a local cache, a network check
 * and token handling. For the first page it reads the cache. Offline, it emits either the cached
 * data or a connection error. Online, it first emits loading, then picks a fetch: with a stored
 * token it uses contentIdRoomFetchAlt; a logged-in non-guest without a token is logged out;
 * otherwise a guest token is obtained and stored before contentIdRoomFetch runs.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class NetworkBoundRoomFlow(
    private val page: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val extra: String?,
    private val queryParams:java.util.HashMap<*, *>?
) {
    companion object {
        private const val DEFAULT_PAGE = 1
    }
    /**
     * A null page counts as the first page, so page = null gives pageNumber 1, which enables the
     * cache read and the loading emission.
     */
    val pageNumber = page ?: DEFAULT_PAGE
   suspend operator fun invoke(flowCollector: FlowCollector<Resource<ApiResponse<LiveRoom>>?>) {
        var isCache = false
        var cachedResponse: ApiResponse<LiveRoom>? = null
        // Only the first page with a non-empty key consults the cache; later pages always go to
        // the network.
        if(!cacheKey.isNullOrEmpty() && pageNumber == DEFAULT_PAGE) {
            val cachedUsers: LocalCacheData? = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            if(!cachedUsers?.data.isNullOrEmpty()) {
                // A parse failure is only printed and leaves cachedResponse null and isCache
                // false, as if nothing had been cached.
                try {
                    val listType = LiveRoomTypeToken().getType()
                    cachedResponse = gsonHolder.gson.fromJson(cachedUsers?.data,listType)
                    isCache = true
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
           if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext())) {
               if (cachedResponse != null) {
                   flowCollector.emit(Resource.success(cachedResponse))
                   return@invoke
               }

            flowCollector.emit(
            Resource.error(
            Resource.connectionError)
        )
        return@invoke
    }

        if (pageNumber == DEFAULT_PAGE) {
          flowCollector.emit(Resource.loading(cachedResponse))
        }

        val token = PrefUtils.getAccessToken()
// isCache is passed to the fetch, and queryParams keys and values are stringified, with a null map
// becoming empty.
if(!token.isNullOrEmpty() ) {

    val response = withContext(Dispatchers.IO) {
        contentIdRoomFetchAlt(
            cacheKey,
            pageNumber,
            gsonHolder,
            isCache,
            extra.orEmpty(), HashMap(queryParams.orEmpty().entries.associate { it.key.toString() to it.value.toString() })
        )
    }


    flowCollector.emit(response)
    return@invoke

}else if(!PrefUtils.isGuest() && PrefUtils.isLoggedIn()) {
    // In this branch the call returns without emitting a final result.
    PrefUtils.logout(
        context = BaseApplication.appContext()
    )
    return@invoke
}

        // No token yet: obtain a guest token before loading the room
        val signature = AppUtils.buildJwt()


            val tokenResponse = ApiRepository
                .fetchGuestToken(
                    GuestTokenRequest(signature, "dasd")
                )


            // A failed guest token request, or one that returns no access token, throws out of
            // invoke instead of emitting an error.
            if (!tokenResponse.isSuccessful) {
                throw ApiError.fromMessage(tokenResponse.message())
            }
            val login: LoginResponse? =
                tokenResponse.body()?.data
            if (!login?.accessToken.isNullOrEmpty()) {
                PrefUtils.setAccessToken("${login?.accessToken}")
            } else {
                throw ApiError.fromMessage(tokenResponse.message())
            }


        val response = withContext(Dispatchers.IO) {
            contentIdRoomFetch(
                cacheKey,
                pageNumber,
                gsonHolder,
                isCache,
                extra.orEmpty(), HashMap(queryParams.orEmpty().entries.associate { it.key.toString() to it.value.toString() })
            )
        }

        flowCollector.emit(response)
       return@invoke

    }




}
