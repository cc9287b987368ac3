/*
 * Requests a participant's profile for a channel and user, then maps the response to a Resource.
 * The scope argument passed to invoke is ignored. An unsuccessful response with an error body is
 * reported as an api_error analytics event and then thrown as ApiError. Any other failure yields
 * null, and a successful body is optionally cached before being returned as success.
 */
package unnamed

import android.os.Bundle

import kotlinx.coroutines.CoroutineScope

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.ParticipantProfile
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import retrofit2.Response

class ParticipantRefreshFlow(
    val cacheKey: String?,
    val forceRefresh: Int,
    val gsonHolder: GsonHolder,
    val isCacheData: Boolean,
    val channelId: String,
    val userId: String
) : suspend (CoroutineScope) -> Resource<ApiResponse<ParticipantProfile>>? {
    override suspend fun invoke(scope: CoroutineScope): Resource<ApiResponse<ParticipantProfile>>? {
        val response: Response<ApiResponse<ParticipantProfile>> =
            ApiRepository.fetchParticipant(channelId, userId)
        var message = response.message().toString()
        val body = response.body()

        if (!response.isSuccessful || body == null) {
            if (!response.isSuccessful && response.errorBody() != null) {
                val errorBody = response.errorBody()?.string()
                // Status 500 swaps the server message for the general error string, falling back
                // to an empty string when resources are null.
                if (response.code() == 500) {
                    message = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                }
                val bundle = Bundle().apply {
                    putString("api_request", response.raw().request.url.toString())
                    putString("api_error_message", message)
                    putString("api_error_code", response.code().toString())
                    putString("api_error_body", response.errorBody().toString())
                }
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                throw ApiError(message, response.code(), errorBody)
            }
            // Covers a successful call with a null body and a failed call that has no error body.
            return null
        }

        // Caching needs both a non-empty cacheKey and forceRefresh equal to 1, and the stored
        // value is the whole response body as JSON.
        if (!cacheKey.isNullOrEmpty() && forceRefresh == 1) {
            CacheUtils.putDataToCache(
                LocalCacheData(cacheKey, gsonHolder.gson.toJson(body))
            )
        }

        return Resource.successWithMessage(body, message, isCacheData)
    }
}
