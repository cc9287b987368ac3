/*
 * Emits the server API config to a flow collector, choosing between a cached copy, an offline
 * result and a network fetch. It first tries to parse a cached JSON copy when caching is on. If
 * the device is offline, it emits that copy or an error. Otherwise it emits a loading state that
 * carries any cached value. With a stored auth token it hands off to ServerPublicKeyFetch. Without
 * one, it either logs out a stale session or gets a guest token, stores it and hands off to
 * ServerPublicKeyFetchAlt, throwing ApiError when the guest token cannot be had.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import noice.app.BaseApplication
import noice.app.model.ServerApiConfig
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class ServerConfigFlow(
    private val fromCache: Int?,
    private val cacheKey: String?,
    private val headers: GsonHolder,
    private val repository: CoinRepository
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<ServerApiConfig>>?>) {
        // A null fromCache turns caching on by defaulting to 1; any other value skips both the
        // cache read and the loading emission.
        val fromCache = fromCache ?: 1
        var serverConfig: ApiResponse<ServerApiConfig>? = null
        // Set once the cached copy was parsed; handed on to the network fetch
        var loadedFromCache = false
        if (!cacheKey.isNullOrEmpty() && fromCache == 1) {
            val cacheData = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            if (!cacheData?.data.isNullOrEmpty()) {
                try {
                    serverConfig = headers
                        .gson
                        .fromJson<ApiResponse<ServerApiConfig>>(
                            cacheData?.data,
                            object : TypeToken<ApiResponse<ServerApiConfig>>() {}.type
                        )
                    loadedFromCache = true
                } catch (e: Exception) {
                    // Corrupt cached JSON is only logged: serverConfig stays null and
                    // loadedFromCache stays false, so the flow goes on as if nothing was cached.
                    e.printStackTrace()
                }
            }
        }
        // Offline, a parsed cached copy is emitted as cached and ends the flow; without one, a
        // no-internet error is emitted instead.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            serverConfig?.let {
                collector.emit(Resource.cached(it))
                return
            }
            collector.emit(Resource.error(Resource.noInternetMessage()))
            return
        }
        if (fromCache == 1) {
            // The loading state carries the cached config, which is null when nothing was parsed.
            collector.emit(Resource.loading(serverConfig))
        }
        // With a token already stored, the fetch runs on the IO dispatcher and its result is
        // emitted as the last value.
        if (!PrefUtils.getAuthToken().isNullOrEmpty()) {
            collector.emit(
                withContext(Dispatchers.IO) {
                    ServerPublicKeyFetch(
                        cacheKey,
                        fromCache,
                        headers,
                        loadedFromCache,
                        repository
                    )
                }
            )
            return
        }
        // A stored session that is not marked as logged in is cleared, and the flow ends without
        // emitting anything more.
        if (!PrefUtils.isLoggedIn() && PrefUtils.hasSession()) {
            PrefUtils.logout(context = BaseApplication.getContext())
            return
        }
        // No token yet: request a guest token before loading the config
        val request = java.util.UUID.randomUUID().toString().let { randomString ->
            GuestTokenRequest(
                randomString,
                "dasd"
            )
        }
        val loginResponse = ApiRepository.getGuestToken(request)
        if (loginResponse.isSuccessful) {
            // A successful HTTP response that lacks an access token still counts as a failure.
            if (loginResponse.body()?.data?.accessToken.isNullOrEmpty()) {
                throw ApiError.fromMessage(loginResponse.message())
            }
            // The token must be stored before the fetch below, which reads it for its own request.
            PrefUtils.setAuthToken(loginResponse.body()?.data?.accessToken.toString())
            collector.emit(
                withContext(Dispatchers.IO) {
                    ServerPublicKeyFetchAlt(
                        cacheKey,
                        fromCache,
                        headers,
                        loadedFromCache,
                        repository
                    )
                }
            )
            return
        }
        // Any unsuccessful guest-token response ends the flow with an ApiError carrying the HTTP
        // message.
        throw ApiError.fromMessage(loginResponse.message())
    }
}
