/*
 * Performs one channel request and turns the response into a result. A successful response with a
 * body is cached when it is page 1 and a cache key is set, then returned as a success carrying the
 * HTTP message and `fromCache`. A failed response with an error body is logged to analytics and
 * thrown as `ApiError`.
 */
package unnamed

import android.os.Bundle

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

// ---------- Remote fetch ----------
open class ChannelDetailRemoteFetch(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val channelId: String,
    private val queryParams: HashMap<String, String>
) {

    suspend operator fun invoke(): Resource<ApiResponse<Channel>>? {
        val response = ApiRepository.getInstance().fetchChannel(channelId, queryParams)

        var message = response.message().toString()
        val body = response.body()
        val errorBody = response.errorBody()

        // A success with a null body does not enter this branch.
        if (response.isSuccessful && body != null) {
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                val json = gsonHolder.gson.toJson(body)
                CacheUtils.getInstance().putDataToCache(LocalCacheData(cacheKey, json))
            }
            return Resource.successWithMessage(body, message, fromCache)
        }

        if (!response.isSuccessful && errorBody != null) {
            // The error body is read as a string only once, here, and that text goes into the
            // thrown `ApiError`.
            val errorResponse = errorBody.string()

            // A 500 replaces the HTTP message with the localized general error text, or an empty
            // string if resources are null; both the analytics event and the exception use it.
            if (response.code() == 500) {
                message = BaseApplication.getContext().resources?.getString(R.string.general_error)
                    ?: ""
            }

            val params = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", message)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", errorBody.toString())
            }
            AnalyticsTracker.logEventWithSession("api_error", params)

            throw ApiError(message, response.code(), errorResponse)
        }

        // Reached only for a success with a null body, or a failure with no error body.
        return null
    }
}
