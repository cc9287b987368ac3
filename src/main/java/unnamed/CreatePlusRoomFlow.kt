/*
 * Emits the states of a create-room request into a flow collector, starting from a locally cached
 * response when one can be parsed. The cache is read first. When online, a loading state carrying
 * that cached room is emitted. Then createRoomResourceRefresh runs if an access token exists;
 * otherwise a guest token is fetched and saved before createRoomResourceFetch runs. When offline,
 * the cached room is emitted as success, or a connection error if there is none.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class CreatePlusRoomFlow(
    private val limit: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val request: CreateRoomRequest
) {

    suspend fun collectRoom(collector: FlowCollector<Resource<ApiResponse<LiveRoom>>?>) {

        var fromCache = false
        // A null limit counts as 1. The cache read and the loading emission both happen only when
        // the limit is exactly 1, so a limit of 5 skips both.
        val responseLimit = limit ?: 1
        var cachedRoom: ApiResponse<LiveRoom>? = null

        if (cacheKey?.isNotEmpty() == true && responseLimit == 1) {
            val cacheData =
                CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)?.data
            if (cacheData?.isNotEmpty() == true) {
                cachedRoom = try {
                    val typeToken = CreateRoomTypeToken().type
                    // only counts as cached once the stored json could be parsed
                    gsonHolder.gson.fromJson<ApiResponse<LiveRoom>>(cacheData, typeToken)
                        .also { fromCache = true }
                } catch (e: Exception) {
                    // A parse failure leaves cachedRoom null and fromCache false, so the rest of
                    // the flow acts as if nothing were cached.
                    e.printStackTrace()
                    null
                }
            }
        }

        if (NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            if (responseLimit == 1) {
                // The loading state carries the cached room, possibly null, so the caller can show
                // it while the network call runs.
                collector.emit(Resource.loading(cachedRoom))
            }

            if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
                val result = withContext(Dispatchers.IO) {
                    createRoomResourceRefresh(cacheKey, responseLimit, gsonHolder, fromCache, request)
                }
                collector.emit(result)
            } else {
                // A non-guest session holding a guest token is cleared, and the method returns
                // without emitting any result beyond the loading state.
                if (!PrefUtils.isGuestSession() && PrefUtils.hasGuestToken()) {
                    PrefUtils.clearSession(context = BaseApplication.getInstance())
                    return
                }
                val guestRequest =
                    GuestTokenRequest(AppUtils.buildJwt(), "dasd")
                val response = ApiRepository.fetchGuestToken(guestRequest)
                // Guest-token failures, including an empty token, are thrown as ApiError to the
                // caller rather than emitted as an error Resource.
                if (!response.isSuccessful) throw ApiError.fromMessage(response.message())

                val token =
                    response.body()?.data?.accessToken
                if (token.isNullOrEmpty()) throw ApiError.fromMessage(response.message())

                PrefUtils.saveAccessToken(token)
                val result = withContext(Dispatchers.IO) {
                    createRoomResourceFetch(cacheKey, responseLimit, gsonHolder, fromCache, request)
                }

                collector.emit(result)
            }
        } else {
            if (cachedRoom != null) {
                collector.emit(Resource.success(cachedRoom))
            } else {
                collector.emit(
                    Resource.error(
                        Resource.getConnectionError()
                    )
                )
            }
        }
    }
}
