/*
 * Deletes a pinned chat and emits the progress and result to a flow collector. It first reads any
 * cached response, then stops early when offline, then emits a loading state, then makes sure an
 * access token exists. Only after that does it run the network fetch on the IO dispatcher. The
 * cache step must come before the network check so the offline branch can still return cached
 * data. Failures fetching a guest token are thrown out of the collector.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class DeletePinChatFlow(
    private val cachePolicy: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val roomId: String,
    private val chatId: String
) : suspend (FlowCollector<Resource<ApiResponse<Any>>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Resource<ApiResponse<Any>>?>) {
        // A null policy counts as 1, which turns on both the cache read and the loading emission.
        val mCachePolicy = cachePolicy ?: 1
        var resApiResponse: ApiResponse<Any>? = null
        var isCacheResponded = false
        // The cache is read only when the key is non-empty and the policy is 1; for example,
        // policy 0 skips straight to the network check.
        if (!cacheKey.isNullOrEmpty() && mCachePolicy == 1) {
            val localCacheEntry = CacheUtils.getDatabase().getLocalCacheDao().getCacheData(cacheKey)
            if (!localCacheEntry?.data.isNullOrEmpty()) {
                try {
                    val cacheApiResponseType = object : TypeToken<ApiResponse<Any>>() {}.type
                    resApiResponse = gsonHolder.gson.fromJson<ApiResponse<Any>>(localCacheEntry?.data, cacheApiResponseType)
                    isCacheResponded = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // When offline, the flow emits the cached result as success, or a connection error if
        // there is none, and makes no token or network calls.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            if (resApiResponse != null) {
                collector.emit(Resource.success(resApiResponse))
            } else {
                collector.emit(Resource.error(Resource.connectionError))
            }
            return
        }

        // The loading state carries the cached response, or null, so it can be shown while the
        // fetch runs.
        if (mCachePolicy == 1) collector.emit(
            Resource.loading(
                resApiResponse,
            )
        )

        // if we fail to retrieve an access token then we need call a new guest token.
        // validate if we require guest token login
        val accessToken = PrefUtils.getAccessToken()

        // A logged-in, non-guest user without a token has their session cleared and the flow ends;
        // at most a loading state was emitted.
        if (accessToken.isNullOrEmpty() && !PrefUtils.isGuestUser() && PrefUtils.isLoggedIn()) {
            // clear the stored session
            PrefUtils.clearSession(context = BaseApplication.getInstance())
            return
        }else{

                // Guests and logged-out users without a token get a new guest token before the
                // fetch.
                if (accessToken.isNullOrEmpty()) {

                    val jwtToken = AppUtils.buildJwt()

                    // craft the request
                    val tokenRequest =
                        GuestTokenRequest(
                            jwtToken,
                            "dasd",
                        )

                    // request a new token
                    val guestTokenResponse =
                        ApiRepository
                            .fetchGuestToken(tokenRequest)

                    if (guestTokenResponse.isSuccessful) {
                        val body =
                            guestTokenResponse.body()
                        // The token is stored only when non-empty; an empty token or a failed call
                        // throws an ApiError built from the HTTP message.
                        if (!body?.data?.accessToken.isNullOrEmpty()) {
                            PrefUtils.setAccessToken(
                                guestTokenResponse.body()?.data?.accessToken.toString()
                            )
                        }else{
                            throw ApiError.fromMessage(guestTokenResponse.message())
                        }
                    }
                    else{
                        throw ApiError.fromMessage(guestTokenResponse.message())
                    }
                }
            }

        val networkResponse = withContext(Dispatchers.IO) {
                // isCacheResponded is passed on so the fetched result can record that cached data
                // was already served.
                DeletePinChatNetworkFetch(cacheKey, mCachePolicy, gsonHolder, isCacheResponded, roomId, chatId).invoke()
            }

        collector.emit(networkResponse)
    }
}
