/*
 * Emits home banner results into a flow. The first page is read from the local cache before the
 * connectivity check, so an offline device can still be served cached data. When online, page 1
 * first emits a loading state carrying the cached value, then fetches from the network on the IO
 * dispatcher. If no access token is stored, a guest token is requested and saved first, unless the
 * user has seen onboarding without logging in, in which case they are logged out.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

suspend fun FlowCollector<Resource<ApiResponse<List<HomeBanner>>>>.homeBannerFetchFlow(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    extraKey: String?
) {
        // A null page counts as the first page, so it takes the cache and loading branches.
        val page = page ?: 1
        var cached: ApiResponse<List<HomeBanner>>? = null
        // Set only when the cached JSON parsed, and passed to the network fetch.
        var cacheParsed = false
        // Only the first page is read from the local cache
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            val data = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
            if (data?.data != null && data.data!!.isNotEmpty()) {
                try {
                    val type = HomeBannerTypeToken().type
                    cached = gsonHolder.gson.fromJson(data.data!!, type)
                    cacheParsed = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    cached = null
                }
            }
        }
        // Offline: serve the cached data or a connection error
        if (!NetworkUtils.isConnected(BaseApplication.appContext())) {
            if (cached != null) emit(Resource.success(cached)) else emit(Resource.error(Resource.getConnectionError()))
            return
        }
        // The loading state may carry null when there was no usable cache.
        if (page == 1) { emit(Resource.loading(cached)) }
        if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
            // A null result from the fetch emits nothing; returning skips the guest token path.
            withContext(Dispatchers.IO) { homeBannerNetworkFetchCopy(cacheKey, page, gsonHolder, cacheParsed, extraKey.orEmpty()) }?.let { emit(it) }
            return
        }
        if (!PrefUtils.isLoggedIn() && PrefUtils.hasSeenOnboarding()) {
            PrefUtils.logout(context = BaseApplication.appContext())
            // Nothing further is emitted after logout, so page 1 ends on its loading state.
            return
        }
        // No access token yet: request a guest token before fetching
        val response = ApiRepository.fetchGuestToken(GuestTokenRequest(AppUtils.buildJwt(), "dasd"))
        if (response.isSuccessful()) {
            val loginResponse = response.body()
            if (!loginResponse?.data?.accessToken.isNullOrEmpty()) {
                // Saving the token sends later calls straight down the access token branch.
                PrefUtils.setAccessToken(loginResponse?.data?.accessToken.toString())
                withContext(Dispatchers.IO) {
                    homeBannerNetworkFetch(
                        cacheKey,
                        page,
                        gsonHolder,
                        cacheParsed,
                        extraKey.orEmpty()
                    )
                }?.let { emit(it) }
                }
                else {
                    // A success without a token and an unsuccessful call are both thrown as
                    // ApiError with the HTTP message.
                    throw ApiError.create(response.message())
                }
            }
            else {
                throw ApiError.create(response.message())
            }
}
