/*
 * Emits PubNub key resources to a collector. For the first page it reads cached JSON, and when
 * offline it ends with that cache or with a connection error. Online, it first emits loading and
 * then the network result. If a stored cipher key is present, the alternate fetcher runs.
 * Otherwise an access token is first ensured, fetching a guest one if needed, and then the main
 * fetcher runs on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.live.model.gift.pubnub.PubNubKeys
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class PubNubKeysNetworkFlow(
    private val pageSize: Int?,
    private val cacheKey: String?,
    private val gson: GsonHolder
) {

    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<PubNubKeys>>>) {
        // A null page size counts as the first page, so the cache read and the loading emit apply
        // to it.
        val normalizedPageSize = pageSize ?: 1
        var hasCachedData = false
        var cachedData: ApiResponse<PubNubKeys>? = null

        // The cache is read only for page 1 with a non-empty key. For example, a page size of 2
        // skips the lookup and leaves hasCachedData false.
        if (!cacheKey.isNullOrEmpty() && normalizedPageSize == 1) {
            val cachedResponse = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            val cachedDataString = cachedResponse?.data
            if (!cachedDataString.isNullOrEmpty()) {
                // Cached JSON that can't be parsed is dropped instead of failing the flow.
                try {
                    cachedData = gson.gson.fromJson(cachedDataString, PubNubKeysTypeToken().type)
                    hasCachedData = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    cachedData = null
                }
            }
        }

        // When offline, the flow ends here after exactly one emission.
        if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {
            if (cachedData != null) {
                collector.emit(Resource.successFromCache(cachedData))
            } else {
                collector.emit(Resource.error(Resource.getConnectionError()))
            }
            return
        }

        if (normalizedPageSize == 1) {
            // Loading carries any cached data, so observers can show it while the request runs.
            collector.emit(Resource.loading(cachedData))
        }

        val cachedKeys = PrefUtils.cachedPubNubKeys
        // A non-empty stored cipher key routes the request to the alternate fetcher and skips the
        // token handling below.
        if (!cachedKeys?.pubNubCipherKey.isNullOrEmpty()) {
            val networkResource = withContext(Dispatchers.IO) {
                PubNubKeysFetcherAlt(cacheKey, normalizedPageSize, gson, hasCachedData).invoke()
            }
            // If the fetcher returns null, nothing is emitted.
            @Suppress("UNCHECKED_CAST")
            networkResource?.let { collector.emit(it as Resource<ApiResponse<PubNubKeys>>) }
            return
        }

        // A stored token, the user's own or a guest's, fetches the keys below; only without one
        // is a guest token requested.
        if (!PrefUtils.accessToken.isNullOrEmpty()) {
        } else if (!PrefUtils.isTokenExpired && PrefUtils.isLoggedIn) {
            // the login is reset and nothing is emitted
            PrefUtils.resetLogin(context = BaseApplication.getInstance())
            return
        } else {
            // The guest path builds a JWT and exchanges it for a token. A failed call or an empty
            // token throws an ApiError out of this method to its caller.
            val jwtToken = AppUtils.buildJwt()
            val requestApp = GuestTokenRequest(jwtToken, "dasd")
            val responseApp = ApiRepository.fetchGuestToken(requestApp)
            if (!responseApp.isSuccessful) {
                throw ApiError.fromMessage(responseApp.message())
            }
            val loginResponseData: LoginResponse? = responseApp.body()?.data
            val token: String? = loginResponseData?.accessToken
            if (token.isNullOrEmpty()) {
                throw ApiError.fromMessage(responseApp.message())
            }
            // The token is saved before the main fetch below runs.
            PrefUtils.setAccessToken(token)
        }

        val networkResource = withContext(Dispatchers.IO) {
            PubNubKeysFetcher(cacheKey, normalizedPageSize, gson, hasCachedData).invoke()
        }
        @Suppress("UNCHECKED_CAST")
        networkResource?.let { collector.emit(it as Resource<ApiResponse<PubNubKeys>>) }
    }
}
