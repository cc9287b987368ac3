/*
 * Builds a cold Flow that runs the delete-chat request. It first tries a cached response by key.
 * When offline, it emits that cached value or a connection error and stops. When online, it may
 * emit a loading state with any cached data, then calls deleteChatResource on the IO dispatcher.
 * Without an access token, a logged-in non-guest user is logged out and the flow ends. Otherwise a
 * guest token is fetched and saved, and the request runs with it. Failures of the token call are
 * thrown as ApiError.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

fun deleteChatFlow(
    cacheTime: Int?, cacheKey: String?, gsonHolder: GsonHolder,
    participantId: String?,
    postId: String?,
    userId: String?,
    body: PinChat?
): Flow<Resource<ApiResponse<Any>>?> {
    return flow {
        // A null cacheTime becomes 1, which is the value that enables the cache read, the loading
        // emission and the cache write.
        val cacheTimeInMinutes = cacheTime ?: 1 // Defaults to 1 when not provided
        var fetchedData: ApiResponse<Any>? = null
        var isCache = false

        // Try to fetch from local cache
        if (!cacheKey.isNullOrEmpty() && cacheTimeInMinutes == 1) {
            val cacheResult =
                CacheUtils.instance.getDatabase().localCacheDao()
                    .getCacheData(cacheKey)
            // A missing row or an empty stored string leaves fetchedData null, so the flow behaves
            // as if nothing was cached.
            if (!cacheResult?.data.isNullOrEmpty()) {
                try {
                    fetchedData = gsonHolder.gson.fromJson(cacheResult?.data, ObjectTypeToken().type)
                    isCache = true
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Check network connectivity
        if (!NetworkUtils.instance.isConnected(BaseApplication.getAppContext())) {
            if (fetchedData != null) {
                emit(Resource.success<ApiResponse<Any>>(fetchedData))
            } else {
                emit(Resource.error<ApiResponse<Any>>(Resource.connectionError))
            }
            // Offline, the flow completes here without any network call, so no loading state is
            // emitted.
            return@flow
        }

        if (cacheTimeInMinutes == 1) {
            // The loading value may carry null when there was no cache hit.
            emit(Resource.loading<ApiResponse<Any>>(fetchedData))
        }

        // Check if user is logged in
        val token = PrefUtils.instance.getAccessToken()
        if (!token.isNullOrEmpty()) {
            // Fetch data from the API
            emit(
                withContext(Dispatchers.IO) {
                    // Null ids become empty strings and a null body becomes a PinChat with no
                    // comment. isCache forwards whether the cache read succeeded into the success
                    // Resource.
                    deleteChatResource(
                        cacheKey,
                        cacheTimeInMinutes,
                        gsonHolder,
                        isCache,
                        participantId.orEmpty(),
                        postId.orEmpty(),
                        userId.orEmpty(),
                        body ?: PinChat(comment = null as LiveMessage?)
                    )
                }
            )
        } else {
            if (!PrefUtils.instance.isGuest() && PrefUtils.instance.isLoggedIn()) {
                PrefUtils.instance.logout(
                    context = BaseApplication.getAppContext()
                )

                // After logout the flow completes without emitting a result, so collectors see
                // only the earlier loading value, if any.
                return@flow
            }

            // Create guest token request
            val guestId = PrefUtils.getGuestId().orEmpty()
            // The guest id falls back to an empty string when none is stored.
            val guestTokenRequest = GuestTokenRequest(guestId, "dasd")

            // Fetch guest token
            val guestTokenResponse = ApiRepository.instance.fetchGuestToken(guestTokenRequest)
            if (!guestTokenResponse.isSuccessful) {
                throw ApiError.createError(guestTokenResponse.message())
            }

            // Parse response and extract token
            val loginData = guestTokenResponse.body()?.data as? LoginResponse
            val accessToken = loginData?.accessToken
            if (!accessToken.isNullOrEmpty()) {
                // The token is stored before the retry, so later getAccessToken calls find it
                // instead of fetching a guest token again.
                PrefUtils.instance.setAccessToken(accessToken)

                // Retry the request after saving the token
                emit(
                    withContext(Dispatchers.IO) {
                        deleteChatResource(
                            cacheKey,
                            cacheTimeInMinutes,
                            gsonHolder,
                            isCache,
                            participantId.orEmpty(),
                            postId.orEmpty(),
                            userId.orEmpty(),
                            body ?: PinChat(comment = null as LiveMessage?)
                        )
                    }
                )
            } else {
                throw ApiError.createError(guestTokenResponse.message())
            }
        }
    }
}
