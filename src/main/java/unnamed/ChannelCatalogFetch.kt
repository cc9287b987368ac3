/*
 * Fetches one page of a catalog's channels and turns the HTTP response into a Resource, a thrown
 * ApiError or null. A successful response with a body returns a success Resource, and the first
 * page is also stored as JSON in the local cache when a cache id is given. A failed response with
 * an error body is logged to analytics and then thrown. The coroutine scope argument is not used.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class ChannelCatalogFetch(
    private val localCacheId: String?,
    private val page: Int,
    private val gsonObj: GsonHolder,
    private val isOffline: Boolean,
    private val catalogId: String,
    private val queryParams: HashMap<String, String>
) : suspend (CoroutineScope) -> Resource<ApiResponse<Channel>>? {
    override suspend fun invoke(scope: CoroutineScope): Resource<ApiResponse<Channel>>? {
        val response = ApiRepository.instance.fetchChannel(catalogId, queryParams)
        var message = response.message().toString()
        val data = response.body()
        // Both checks matter: a 2xx response with a null body fails this test, and because it is
        // successful it also misses the error branch, so it falls through to return null.
        if (response.isSuccessful && data != null) {
            // Only the first page is cached locally
            if (!localCacheId.isNullOrEmpty() && page == 1) {
                // The whole ApiResponse is serialized with the holder's Gson and keyed by
                // localCacheId. For example, page 1 with id "abc" is cached, while page 2 or an
                // empty id skips caching.
                val cacheData = LocalCacheData(localCacheId, gsonObj.gson.toJson(data))
                CacheUtils.instance.putDataToCache(cacheData)
            }
            return Resource.successWithMessage(data, message, isOffline)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            val errResponse =
                response.errorBody()?.string()
            // A 500 replaces the server's status text with the app's general error string, or with
            // an empty string if resources are null. Other codes, such as 404, keep the status
            // text.
            if (response.code() == 500) {
                message =
                        BaseApplication.appContext.resources?.getString(R.string.general_error)
                            ?: ""
            }
            val bundle = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", message)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(message, response.code(), errResponse)
        } else {
            return null
        }
    }
}
