/*
 * Fetches a page name through ApiRepository and wraps the outcome in a Resource. A successful
 * response with a body is cached as Gson JSON under cacheKey when cacheFlag is 1, then returned
 * with the HTTP message and the fromCache flag. A failed response with an error body logs an
 * "api_error" analytics event and throws ApiError.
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

class PageNameFetcher(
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
            // Only a cacheFlag of exactly 1 writes to the cache, so 0 or 2 skip it, and so does an
            // empty key.
            if (!cacheKey.isNullOrEmpty() && cacheFlag == 1) {
                val cacheData = LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
                CacheUtils.getInstance().putDataToCache(cacheData)

            }
            return Resource.successWithMessage(body, message, fromCache)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            val errorBody: String? = response.errorBody()?.string()
            // A 500 status replaces the server's message with the localized general error, both in
            // the analytics bundle and in the thrown ApiError.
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
        // Null means success with a null body, or failure with no error body.
        return null
    }

}
