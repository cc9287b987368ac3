/*
 * Requests episode content for an entity id and maps the response exactly as EpisodeDetailsFlow
 * does. A success with a body is optionally written to the local cache as JSON and returned along
 * with its message. A failure with an error body is reported to analytics and thrown as ApiError.
 * Every other outcome returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

/**
 * Suspends while the repository request runs.
 */
suspend fun EpisodeDetailsFlowRetry(
    cacheKey: String?,
    caching: Int,
    gsonHolder: GsonHolder,
    fromCache: Boolean,
    entityId: String,
    queryParams: HashMap<String, String>
): Resource<ApiResponse<Content>>? {

    val response = ApiRepository.instance.fetchContent(entityId, queryParams)
    var msg = response.message().toString()
    val body = response.body()
    // A successful response whose body is null falls through to the final null return.
    if (response.isSuccessful && body != null) {
        // A null or empty key, or any caching value other than 1, skips the cache write.
        if (!cacheKey.isNullOrEmpty() && caching == 1) {
            val json = gsonHolder.gson.toJson(body)
            CacheUtils.instance.putDataToCache(
                LocalCacheData(
                    cacheKey,
                    json
                )
            )
        }

        // fromCache only tags the Resource; the data always comes from this network response.
        return Resource.successWithMessage(body, msg, fromCache)
    } else if (!response.isSuccessful && response.errorBody() != null) {
        val string = response.errorBody()?.string()

        // A 500 status swaps the server text for the general_error resource string, falling back
        // to an empty string.
        if (response.code() == 500) {
            msg = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
        }

        val params = Bundle()
        params.putString("api_request", response.raw().request.toString())
        params.putString("api_error_message", msg)
        params.putString("api_error_code", "${response.code()}")
        params.putString("api_error_body", response.errorBody().toString())
        AnalyticsTracker.logEventWithSession("api_error", params)

        // Status code 404, for example, is thrown as ApiError with the server message, 404 and the
        // error body text.
        throw ApiError(msg, response.code(), string)
    } else return null
}
