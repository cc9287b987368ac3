/*
 * Requests the page filters for pageName and wraps a successful nonnull body in a success Resource
 * that records whether a cache existed. For page one with a key, it also stores the body as JSON
 * in the local cache. Failures with an error body are reported as an api_error analytics event and
 * thrown as ApiError. A successful response with no body, or a failure without an error body,
 * yields null.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.filter.PageFilter

internal suspend fun CoroutineScope.PageFiltersRemoteFetchAlt(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    cacheExists: Boolean,
    pageName: String
): Resource<ApiResponse<List<PageFilter>>>? {
    val response = ApiRepository.fetchPageFilters(pageName)
    val message: String = response.message().toString()
    val body = response.body()

    if (response.isSuccessful && body != null) {
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.putDataToCache(
                LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
            )
        }
        return Resource.Companion.successWithMessage(body, message, cacheExists)
    } else if (!response.isSuccessful && response.errorBody() != null) {
        // The error body is read here into errorString and passed to ApiError, while the analytics
        // entry uses the body object's toString.
        val errorString = response.errorBody()?.string()
        var errMessage = message
        if (response.code() == 500) {
            // Status 500 hides the server message behind the general error string.
            errMessage = BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
        }

        AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
            putString("api_request", response.raw().request.toString())
            putString("api_error_message", errMessage)
            putString("api_error_code", response.code().toString())
            putString("api_error_body", response.errorBody().toString())
        })
        throw ApiError(errMessage, response.code(), errorString)
    } else {
        return null
    }
}
