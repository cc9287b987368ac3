/*
 * Builds a cold flow that loads a channel's details, using a locally cached JSON copy for the
 * first page and a remote fetch when the network is up. On page 1 with a cache key, the cached
 * JSON is parsed first; that value goes out as loading data before the remote result, or as
 * success when offline. With a saved token the remote fetch runs at once on the IO dispatcher.
 * Without one, a guest token is fetched and stored first, unless a guest session exists while
 * logged out; then the session is cleared and the flow ends.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/**
 * The emitted value is nullable, so collectors must handle a null Resource as well as loading,
 * success and error states.
 */
fun ChannelDetailFlow(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    channelId: String?,
    queryParams: HashMap<String, String>
) : Flow<Resource<ApiResponse<Channel>>?> = flow<Resource<ApiResponse<Channel>>?> {
    // A null page counts as the first page, so the cache read and the loading emission both apply
    // to it.
    val currentPage = page ?: 1

    // Local cache check
    var cachedResponse: ApiResponse<Channel>? = null
    var cacheParsed = false
    // Only page 1 reads the cache, so for page 3 cachedResponse stays null and cacheParsed stays
    // false.
    if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
        val localCache = CacheUtils.instance.database.localCacheDao().getCacheData(cacheKey)
        if (!localCache?.data.isNullOrEmpty()) {
            // A corrupt cache entry is only logged, leaving cachedResponse null, so the flow
            // carries on as if nothing were cached.
            try {
                cachedResponse = gsonHolder.gson.fromJson<ApiResponse<Channel>>(
                    localCache?.data,
                    ChannelResponseType().type
                )
                // Passed on to the remote fetch so it knows whether cached data was already
                // loaded.
                cacheParsed = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    if (NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
        if (currentPage == 1) {
            // Later pages emit no loading state; only their final result is emitted.
            emit(Resource.loading(cachedResponse))
        }

        if (!PrefUtils.instance.savedToken.isNullOrEmpty()) {
            // Remote fetch
            val result = withContext(Dispatchers.IO) {
                ChannelDetailRemoteFetchCopy(cacheKey, currentPage, gsonHolder, cacheParsed, channelId.orEmpty(), queryParams)()
            }
            emit(result)
        } else {
            // Here the session is cleared and the flow completes without any result after the
            // loading emission.
            if (!PrefUtils.instance.isLoggedIn && PrefUtils.instance.hasGuestSession()) {
                PrefUtils.instance.clearSession(
                    context = BaseApplication.instance
                )
                return@flow
            }
            val jwt = AppUtils.instance.buildJwt()
            val response = ApiRepository.instance.fetchGuestToken(
                GuestTokenRequest(
                    jwt,
                    "dasd"
                )
            )
            // Both a failed response and a successful one without an access token throw ApiError,
            // which ends the flow with that exception.
            if (response.isSuccessful) {
                if (response.body()?.data?.accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(response.message())
                }
                val loginData = response.body()?.data
                PrefUtils.instance.accessToken = loginData?.accessToken.toString()
            } else {
                throw ApiError.fromMessage(response.message())
            }

            // Remote fetch
            val result = withContext(Dispatchers.IO) {
                ChannelDetailRemoteFetch(cacheKey, currentPage, gsonHolder, cacheParsed, channelId.orEmpty(), queryParams)()
            }
            emit(result)
        }
    } else {
        // Offline, a parsed cache counts as success; with no cache the collector gets the shared
        // connection error.
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
    }
}
