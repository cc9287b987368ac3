/*
 * Loads an episode's details as a flow of resources: cached JSON first, then a network fetch. For
 * the first page it reads a cache entry. When offline it emits that cache or a connection error
 * and stops. Otherwise it emits a loading state that carries the cached data, makes sure an access
 * token exists, fetches the details on the IO dispatcher and emits the outcome. Errors are thrown
 * rather than emitted, so the collector's error handling decides what the UI sees.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

internal suspend fun FlowCollector<Resource<ApiResponse<Content>>?>.emitEpisodeDetails(
    page: Int?,
    cacheKey: String?,
    jsonHelper: JsonHelper,
    episodeId: String?,
    parameters: HashMap<String, Any?>
) {
    // A null page counts as page 1, and only page 1 reads or writes the cache and emits loading;
    // page 2 skips both.
    val currentPage = page ?: 1
    var cachedResponse: ApiResponse<Content>? = null
    // Set only when cached JSON parsed without error, then passed to the success resource so the
    // consumer knows cached data was already shown.
    var isCacheLoaded = false

    if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
        cachedResponse = CacheUtils
            .database
            .localCacheDao
            .getCacheData(cacheKey)
            ?.data
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // A corrupt cache entry gives a null cache instead of failing the flow, and the
                // request still goes ahead.
                try {
                    val type = object : TypeToken<ApiResponse<Content>>() {}.type
                    jsonHelper.gson.fromJson<ApiResponse<Content>>(it, type)
                        .also { isCacheLoaded = true }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }

    // Offline ends the flow here: cached data is emitted as success and no loading state is sent.
    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(Resource.error(Resource.getConnectionError()))
        }
        return
    }

    if (currentPage == 1) {
        // The loading state carries the cached response, which may be null, so it can be shown
        // while the request runs.
        emit(Resource.loading(cachedResponse))
    }

    val token = PrefUtils.accessToken
    if (token.isNullOrEmpty()) {
        // A guest session with no token is cleared and the function returns, so nothing is emitted
        // after the loading state.
        if (!PrefUtils.isLoggedIn && PrefUtils.hasGuestSession()) {
            PrefUtils.clearSession(context = BaseApplication.getAppContext())
            return
        } else {
            // Otherwise a guest token is obtained from the built JWT and stored before the detail
            // request. A failed call or an empty token throws ApiError.
            AppUtils.buildJwt().apply {
                val body = GuestTokenRequest(this, "dasd")
                val tokenResponse = ApiRepository.fetchGuestToken(body)

                if (tokenResponse.isSuccessful) {
                    val accessToken = tokenResponse.body?.data?.accessToken

                    if (!accessToken.isNullOrEmpty()) {
                        PrefUtils.accessToken = accessToken.toString()
                    } else {
                        throw ApiError.create(tokenResponse.message())
                    }
                } else {
                    throw ApiError.create(tokenResponse.message())
                }
            }
        }
    }

    val result = withContext(Dispatchers.IO) {
        ApiRepository.fetchEpisodeDetails(episodeId, parameters).let {
            if (it.isSuccessful && it.body != null) {
                //Save to cache only for first page
                if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
                    CacheUtils.putDataToCache(
                        LocalCacheData(cacheKey, jsonHelper.gson.toJson(it.body))
                    )
                }
                // The body was checked non-null in the condition above. The cache flag tells the
                // consumer whether a cached copy came first.
                Resource.successWithMessage(it.body!!, it.message().toString(), isCacheLoaded)
            } else if (!it.isSuccessful && it.errorBody != null) {
                val errorBody = it.errorBody?.string()
                val errorMessage =
                    if (it.code == 500) BaseApplication.getAppContext().resources?.getString(
                        R.string.general_error
                    ) ?: "" else it.message().toString()
                val bundle = Bundle()
                bundle.putString("api_request", it.request.url().toString())
                bundle.putString("api_error_message", errorMessage)
                bundle.putString("api_error_code", it.code.toString())
                bundle.putString("api_error_body", it.errorBody.toString())
                // The error is logged before ApiError is thrown with the code and the raw error
                // body.
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                throw ApiError(errorMessage, it.code, errorBody)
            } else {
                // A response that fails without an error body gives a null, which is still
                // emitted.
                null
            }
        }
    }
    emit(result)
}
