/*
 * Builds a cold flow that sends the raise-hand request for a room and keeps a local cache for the
 * first page. When a cache key is given and the offset is 1, the stored JSON is parsed first.
 * Offline, that cached copy or a connection error is emitted and the flow ends. Online, a loading
 * state comes before a single network result, built on the IO dispatcher, which refreshes the
 * cache on success and logs an analytics event and throws ApiError on failure. With no access
 * token, a logged-in non-guest session is cleared; otherwise a guest token is fetched and stored
 * before the same request runs.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.RaiseHandRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

suspend fun raiseHand(offset: Int?, cacheKey: String?, gsonHolder: GsonHolder, request: RaiseHandRequest, roomId: String): Flow<Resource<ApiResponse<RaiseHand>>?> = flow {
    // A null offset counts as the first page. For example, null becomes 1, so the cache is used,
    // while 2 skips both reading and writing the cache.
    var offset = offset ?: 1
    var fromCache = false
    var cachedResponse: ApiResponse<RaiseHand>? = null
    if (!cacheKey.isNullOrEmpty() && offset == 1) {
        val cacheData = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
        if (!cacheData?.data.isNullOrEmpty()) {
            try {
                cachedResponse = gsonHolder.gson.fromJson(cacheData?.data, object : TypeToken<ApiResponse<RaiseHand>?>() {}.getType())
                fromCache = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            cachedResponse = null
        }
    }
    val context = BaseApplication.Companion.getInstance()
    // The offline branch emits exactly once and never tries the network.
    if (!NetworkUtils.isConnected(context)) {
        if (cachedResponse != null) {
            emit(Resource.fromCache(cachedResponse))
        } else {
            emit(Resource.error(Resource.getConnectionError()))
        }
    } else {
        if (offset == 1) {
            // Loading carries any cached copy so collectors can show it while they wait. Later
            // pages get no loading state.
            emit(Resource.loading(cachedResponse))
        }
        val accessToken = PrefUtils.getAccessToken()
        if (!accessToken.isNullOrEmpty()) {
            // The request and cache write run on the IO dispatcher, and the Resource it returns is
            // emitted back in the flow's context.
            emit(withContext(Dispatchers.IO) {
                var message: String
                var response = ApiRepository.raiseHand(request, roomId)
                message = response.message().toString()
                var body: ApiResponse<RaiseHand>? = response.body()
                if (response.isSuccessful() && body != null) {
                    if (!cacheKey.isNullOrEmpty() && offset == 1) {
                        CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(body)))
                    }
                    // fromCache reports whether a cached copy was parsed earlier, even though this
                    // body is fresh.
                    Resource.successWithMessage(body, message, fromCache)
                } else if (!response.isSuccessful() && response.errorBody() != null) {
                    val errorBody = response.errorBody()?.string()
                    // For HTTP 500, the server's message is replaced with the localized general
                    // error text, or an empty string if resources are unavailable.
                    if (response.code() == 500) {
                        message = BaseApplication.Companion.getInstance().getResources()?.getString(R.string.general_error) ?: ""
                    }
                    val bundle = Bundle()
                    bundle.putString("api_request", response.raw().request.toString())
                    bundle.putString("api_error_message", message)
                    bundle.putString("api_error_code", response.code().toString())
                    bundle.putString("api_error_body", response.errorBody().toString())
                    AnalyticsTracker.logEventWithSession("api_error", bundle)
                    // This exception leaves the flow, so the collector gets it instead of an
                    // emitted value.
                    throw ApiError(message, response.code(), errorBody)
                } else {
                    // A successful response with no body, or a failed one with no error body,
                    // emits null.
                    null
                }
            })
        } else if (!PrefUtils.isGuestLogin() && PrefUtils.isUserLoggedIn()) {
            // Here the flow ends after loading without emitting any result.
            PrefUtils.clearSession(context = BaseApplication.Companion.getInstance())
        } else {
            // Guest or logged-out callers get a guest token first. Both checks below throw
            // ApiError with the token response's message, so the request never runs.
            val jwtToken = AppUtils.buildJwt()
            val tokenResponse = ApiRepository.fetchGuestToken(GuestTokenRequest(jwtToken, "dasd"))
            if (!tokenResponse.isSuccessful()) {
                throw ApiError.fromMessage(tokenResponse.message().toString())
            }
            if (tokenResponse.body()?.data?.accessToken.isNullOrEmpty()) {
                throw ApiError.fromMessage(tokenResponse.message().toString())
            }
            PrefUtils.setAccessToken(tokenResponse.body()?.data?.accessToken.toString())
            // With the new token stored, the same request and result handling as the token branch
            // above run again.
            emit(withContext(Dispatchers.IO) {
                var message: String
                var response = ApiRepository.raiseHand(request, roomId)
                message = response.message().toString()
                var body: ApiResponse<RaiseHand>? = response.body()
                if (response.isSuccessful() && body != null) {
                    if (!cacheKey.isNullOrEmpty() && offset == 1) {
                        CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(body)))
                    }
                    Resource.successWithMessage(body, message, fromCache)
                } else if (!response.isSuccessful() && response.errorBody() != null) {
                    val errorBody = response.errorBody()?.string()
                    if (response.code() == 500) {
                        message = BaseApplication.Companion.getInstance().getResources()?.getString(R.string.general_error) ?: ""
                    }
                    val bundle = Bundle()
                    bundle.putString("api_request", response.raw().request.toString())
                    bundle.putString("api_error_message", message)
                    bundle.putString("api_error_code", response.code().toString())
                    bundle.putString("api_error_body", response.errorBody().toString())
                    AnalyticsTracker.logEventWithSession("api_error", bundle)
                    throw ApiError(message, response.code(), errorBody)
                } else {
                    null
                }
            })
        }
    }
}
