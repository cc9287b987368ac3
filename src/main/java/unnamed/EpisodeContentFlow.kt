/*
 * Builds a cold flow for one episode's details. For page 1 with a cache key, it first parses the
 * cached JSON; then, when offline, it emits that copy or a connection error and stops. Online,
 * page 1 emits loading carrying the cached copy (null if none). It then emits the result of
 * EpisodeDetailsFlow when a token is saved, or else fetches and stores a guest access token and
 * emits the result of EpisodeDetailsFlowRetry. A logged-out user with a guest session has the
 * session cleared and gets no result.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/**
 * The episode detail flow (same steps as ChannelDetailFlow): loading with the cached copy, then the
 * remote result; offline, the cache or a connection error. Guest token errors reach the collector.
 */
fun EpisodeContentFlow(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    entityId: String,
    queryParams: HashMap<String, String>
): Flow<Resource<ApiResponse<Content>>?> = flow {
    // A null page counts as the first, the only page that reads the cache or emits loading.
    val currentPage = page ?: 1

    var cachedResponse: ApiResponse<Content>? = null
    var cacheParsed = false
    if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
        val localCache = CacheUtils.instance.database.localCacheDao().getCacheData(cacheKey)
        if (!localCache?.data.isNullOrEmpty()) {
            try {
                cachedResponse = gsonHolder.gson.fromJson<ApiResponse<Content>>(
                    localCache?.data,
                    object : com.google.gson.reflect.TypeToken<ApiResponse<Content>>() {}.type
                )
                // Set only after a successful parse, so bad JSON acts as if there were no cache;
                // the flag is passed on to the detail call.
                cacheParsed = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        return@flow
    }

    if (currentPage == 1) {
        emit(Resource.loading(cachedResponse))
    }

    if (!PrefUtils.instance.savedToken.isNullOrEmpty()) {
        emit(withContext(Dispatchers.IO) {
            EpisodeDetailsFlow(cacheKey, currentPage, gsonHolder, cacheParsed, entityId, queryParams)
        })
        return@flow
    }

    if (!PrefUtils.instance.isLoggedIn && PrefUtils.instance.hasGuestSession()) {
        PrefUtils.instance.clearSession(context = BaseApplication.instance)
        return@flow
    }
    val response = ApiRepository.instance.fetchGuestToken(GuestTokenRequest(AppUtils.instance.buildJwt(), "dasd"))
    if (!response.isSuccessful || response.body()?.data?.accessToken.isNullOrEmpty()) {
        // Thrown inside the flow, so the collector receives it as the flow's failure.
        throw ApiError.fromMessage(response.message())
    }
    PrefUtils.instance.accessToken = response.body()?.data?.accessToken.toString()

    emit(withContext(Dispatchers.IO) {
        EpisodeDetailsFlowRetry(cacheKey, currentPage, gsonHolder, cacheParsed, entityId, queryParams)
    })
}
