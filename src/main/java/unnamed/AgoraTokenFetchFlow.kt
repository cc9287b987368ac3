/*
 * Emits the result of fetching an Agora token into a flow collector. It may first read a cached
 * JSON copy of the response. When offline, it emits that copy or a connection error. Otherwise it
 * emits a loading state and makes sure an access token exists before handing the network call to a
 * fetcher. With no stored access token, it either clears the session or obtains a guest token and
 * then runs AgoraTokenFetcher. With a token, it runs AgoraTokenFetcherRetry. Both fetchers run on
 * the IO dispatcher and get the cache key, flag, Gson holder, tag and whether the cache was hit.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.live.model.AgoraToken
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class AgoraTokenFetchFlow(
    private val refreshFlag: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val tag: String
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<out ApiResponse<AgoraToken>?>>) {
        // A null refresh flag counts as 1, and only flag 1 reads the cache and emits loading; for
        // example, refreshFlag 0 skips both.
        val flag = refreshFlag ?: 1
        var isCache = false
        var cachedResponse: ApiResponse<AgoraToken>? = null

        if (!cacheKey.isNullOrEmpty() && flag == 1) {
            val cachedData = CacheUtils.instance.getDatabase().localCacheDao().getCacheData(cacheKey)
            val json = cachedData?.data
            if (!json.isNullOrEmpty()) {
                try {
                    // If parsing fails, the stack trace is printed and cachedResponse stays null
                    // with isCache false, so going offline then yields a connection error.
                    cachedResponse = gsonHolder.gson.fromJson(
                        json,
                        AgoraTokenTypeToken().type
                    )
                    isCache = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    cachedResponse = null
                }
            }
        }

        // The offline path returns early and never emits loading.
        if (!NetworkUtils.instance.isConnected(BaseApplication.instance)) {
            if (cachedResponse != null) {
                collector.emit(Resource.success(cachedResponse))
            } else {
                collector.emit(Resource.error(Resource.getConnectionError()))
            }
            return
        }

        if (flag == 1) {
            // The loading state carries the cached response, which may be null, so stale data can
            // be shown while the request runs.
            collector.emit(Resource.loading(cachedResponse))
        }
        if (PrefUtils.instance.accessToken.isNullOrEmpty()) {
            // An invalid token that still has a refresh token clears the session and ends the flow
            // with nothing emitted after loading.
            if (!PrefUtils.instance.isTokenValid() && PrefUtils.instance.hasRefreshToken()) {
                PrefUtils.instance.clearSession(context = BaseApplication.instance)
                return
            } else {
                val jwt = AppUtils.instance.buildJwt()


                val repoResponse = ApiRepository.instance.fetchGuestToken(
                    GuestTokenRequest(jwt, "dasd")
                )
                if (repoResponse.isSuccessful) {
                    val accessToken = repoResponse.body()?.data?.accessToken
                    if (!accessToken.isNullOrEmpty()) {
                        // The guest access token is saved before the fetcher runs.
                        PrefUtils.instance.accessToken = accessToken
                        val result = withContext(Dispatchers.IO) {
                            AgoraTokenFetcher(cacheKey, flag, gsonHolder, isCache, tag)()
                        }
                        // A null fetcher result emits nothing.
                        result?.let { collector.emit(it) }
                    } else {
                        // Both the empty-token and the failed-response cases throw ApiError with
                        // the response message, which propagates to the flow's collector.
                        throw ApiError.create(repoResponse.message())
                    }
                } else {
                    throw ApiError.create(repoResponse.message())
                }
                return
            }
        } else {
            val result = withContext(Dispatchers.IO) {
                AgoraTokenFetcherRetry(cacheKey, flag, gsonHolder, isCache, tag)()
            }
            result?.let { collector.emit(it) }
        }
    }
}
