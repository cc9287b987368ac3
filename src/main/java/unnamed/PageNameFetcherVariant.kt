/*
 * Requests a page name by name and returns the body as a success Resource, caching its JSON under
 * cacheKey when cacheFlag equals 1. Error responses are logged to analytics as "api_error" and
 * rethrown as ApiError carrying the status code and error body text.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.model.PageName
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class PageNameFetcherVariant(
    private val cacheKey: String?,
    private val cacheFlag: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val pageName: String
) {
    suspend operator fun invoke(): Resource<ApiResponse<PageName>>? {
        val response = ApiRepository.getInstance().fetchPageName(pageName)
        var message = response.message().toString()
        val body: ApiResponse<PageName>? = response.body()
        if (response.isSuccessful && body != null) {
            // The cache write needs both a non-empty cacheKey and cacheFlag == 1.
            if (!cacheKey.isNullOrEmpty() && cacheFlag == 1) {
                val cacheData = LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
                CacheUtils.getInstance().putDataToCache(cacheData)

            }
            return Resource.successWithMessage(body, message, fromCache)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            val errorBody: String? = response.errorBody()?.string()
            // For status 500 the message becomes the general_error string, or empty if resources
            // are unavailable.
            if (response.code() == 500) {
                message = BaseApplication.getInstance().resources?.getString(R.string.general_error)?:""
            }
            Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", message)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())

            }.also { bundle ->
                AnalyticsTracker.logEventWithSession("api_error", bundle)
            }
            throw ApiError(message, response.code(), errorBody)


        }
        // Reached when the body is null despite success, or when a failure carries no error body.
        return null
    }

}
