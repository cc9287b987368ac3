/*
 * Fetches a channel and maps the response the same way as `ChannelDetailRemoteFetch`, with the
 * branches written as a `when`. A success with a body is cached (for page 1 with a non-empty key)
 * and returned with the HTTP message and `fromCache`. A failure with an error body is logged as an
 * `api_error` event and thrown as `ApiError`.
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

open class ChannelDetailRemoteFetchCopy(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val channelId: String,
    private val queryParams: HashMap<String, String>
) {
    suspend operator fun invoke(): Resource<ApiResponse<Channel>>? {
        val channelResponse = ApiRepository.getInstance().fetchChannel(channelId, queryParams)
        var responseStr = channelResponse.message().toString()

        val responseBody = channelResponse.body()
        val errorBody = channelResponse.errorBody()

        // The two conditions cannot both hold, because one needs a successful response and the
        // other a failed one.
        when {
            channelResponse.isSuccessful && responseBody != null -> {
                // Only the first page is written to the cache, which matches the first-page-only
                // cache read in `CatalogContentsFlow`.
                if (!cacheKey.isNullOrEmpty() && page == 1) {
                    val json = gsonHolder.gson.toJson(responseBody)
                    CacheUtils.getInstance().putDataToCache(LocalCacheData(cacheKey, json))
                }
                return Resource.successWithMessage(responseBody, responseStr, fromCache)
            }

            !channelResponse.isSuccessful && errorBody != null -> {
                val errorResponse = errorBody.string()
                // For status 500 the message becomes the general error string, or empty if
                // resources are null, before the event is logged.
                if (channelResponse.code() == 500) {
                    responseStr = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""
                }

                val params = Bundle().apply {
                    putString("api_request", channelResponse.raw().request.toString())
                    putString("api_error_message", responseStr)
                    putString("api_error_code", channelResponse.code().toString())
                    putString("api_error_body", errorBody.toString())
                }
                AnalyticsTracker.logEventWithSession("api_error", params)
                // The exception carries the raw error text read above, so a handler can parse it.
                throw ApiError(responseStr, channelResponse.code(), errorResponse)
            }
        }
        // A null result means a success with no body, or a failure with no error body; neither is
        // cached or logged.
        return null
    }
}
