/*
 * Requests room details by content id and maps the response to a result. On success with a
 * non-null body, page 1 is stored in the local cache as JSON under the given key before a success
 * with the status message and cache flag is returned. An unsuccessful response that has an error
 * body is sent to analytics as "api_error" and then thrown. Anything else yields null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

internal suspend fun contentIdRoomFetchAlt(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    isCacheAvailable: Boolean,
    extra: String,
    params: HashMap<String, String>
): Resource<ApiResponse<LiveRoom>>? {
    val response = ApiRepository.instance.fetchRoomDetailsByContentId(
        extra, params
    )
    // Holds the HTTP status message unless the code is 500.
    var message = response.message().toString()
    val body = response.body()
    if (response.isSuccessful && body != null) {
        // Caching needs a non-empty key and page 1; later pages are never stored.
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.instance.putDataToCache(
                LocalCacheData(
                    cacheKey,
                    gsonHolder.gson.toJson(body)
                )
            )
        }
        return Resource.successWithMessage(body, message, isCacheAvailable)
    } else {
        var errorResponse: String? = null
        if (!response.isSuccessful && response.errorBody() != null) {
            errorResponse = response.errorBody()?.string()
            if (response.code() == 500)
                // For status 500 the user sees the general error string instead of the server's
                // message; this falls back to an empty string if resources are missing.
                message = BaseApplication.getInstance().resources?.getString(R.string.general_error)
                    ?: ""

            val bundle = Bundle()
            bundle.putString("api_request", response.raw().request.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", response.code().toString())
            bundle.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            // Throwing here means callers never receive a result for this failure, only the
            // ApiError with code and body text.
            throw ApiError(message, response.code(), errorResponse)
        }
    }
    // Covers a success whose body is null and a failure lacking an error body.
    return null
}
