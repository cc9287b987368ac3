/*
 * Emits a user genre preference result on a flow. It first reads a cached copy from the local
 * database, then fetches fresh data on the IO dispatcher if the network is up. Without a network,
 * it emits only the cached copy or a connection error. Before fetching, a missing access token is
 * replaced by a guest token, unless the stored state calls for clearing the session instead.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

suspend fun FlowCollector<Resource<ApiResponse<List<Genre>>>?>.emitUserPreference(
    cacheTime: Int?,
    key: String?,
    gsonHolder: GsonHolder,
    repo: ProfileRepository,
    trackUrl: String?
) {
    // A null cacheTime counts as 1, which turns on cache reading, the loading emission and cache
    // writing.
    val caching = cacheTime ?: 1
    var data: ApiResponse<List<Genre>>? = null
    var cacheHit = false

    if (!key.isNullOrEmpty() && caching == 1) {
        val oldData = CacheUtils.instance.database.localCacheDao().getCacheData(key)
        // A cache row that fails to parse is logged and ignored, which leaves data null and
        // cacheHit false.
        if (oldData?.data.isNullOrEmpty().not()) {
            try {
                val type = object : TypeToken<ApiResponse<List<Genre>>>() {}.type
                data =
                    gsonHolder.gson.fromJson<ApiResponse<List<Genre>>>(oldData?.data, type)
                cacheHit = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
        if (data != null) {
            emit(Resource.success(data))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        return
    }

    if (caching == 1) {
        // The loading state carries the cached data, which may be null, so callers can show it
        // while the request runs.
        emit(Resource.loading(data))
    }

    val accessToken = PrefUtils.instance.accessToken
    if (accessToken.isNullOrEmpty()) {
        // A guest token is fetched when the user is logged in or no session is stored. Otherwise
        // the session is cleared and nothing more is emitted.
        if (PrefUtils.instance.isUserLoggedIn() || !PrefUtils.instance.hasStoredSession()) {
            val request = GuestTokenRequest(AppUtils.buildJwt(), "dasd")
            val tokenResponse = ApiRepository.instance.fetchGuestToken(request)
            if (tokenResponse.isSuccessful) {
                val token = tokenResponse.body()?.data?.accessToken
                if (!token.isNullOrEmpty()) {
                    PrefUtils.instance.saveAccessToken(token)
                    val result = withContext(Dispatchers.IO) {
                        fetchRemoteGenres(
                            key,
                            caching,
                            gsonHolder,
                            cacheHit,
                            repo,
                            trackUrl
                        )
                    }
                    emit(result)
                } else {
                    throw ApiError.fromMessage(tokenResponse.message())
                }
            } else {
                throw ApiError.fromMessage(tokenResponse.message())
            }
        } else {
            PrefUtils.instance.clearSession(
                context = BaseApplication.instance
            )
        }
    } else {
        val result = withContext(Dispatchers.IO) {
            fetchRemoteGenres(key, caching, gsonHolder, cacheHit, repo, trackUrl)
        }
        emit(result)
    }
}
