/*
 * Calls the API to set a reminder for a live room and maps the response to a Resource. On success
 * with a body, it optionally writes the JSON to the local cache and returns a success Resource
 * with the HTTP message. On failure with an error body, it records analytics and throws ApiError.
 * In every other case it returns null.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveReminder
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class SetReminderFlowAlt(
    private val cacheKey: String?,
    private val cachePolicy: Int,
    private val gsonHolder: GsonHolder,
    private val isCacheResponded: Boolean,
    private val liveRoomId: String
) : suspend (CoroutineScope) -> Resource<ApiResponse<LiveReminder?>?>? {

    override suspend fun invoke(
        scope: CoroutineScope
    ): Resource<ApiResponse<LiveReminder?>?>? {
            val networkResponse = ApiRepository.setReminder(liveRoomId)
        // The message defaults to the HTTP status text and is overridden only for a 500.
        var message = networkResponse.message().toString()
        val networkBody = networkResponse.body()
        val errorBody = networkResponse.errorBody()
        var jsonError: String? = null
        if (networkResponse.isSuccessful && networkBody != null) {
            // Caching requires a non-empty key and policy 1; the body is serialized with the
            // shared Gson instance.
            if (!cacheKey.isNullOrEmpty() && cachePolicy == 1) {
                val json = gsonHolder.gson.toJson(networkBody)
                CacheUtils
                    .putDataToCache(LocalCacheData(cacheKey, json))
            }
            // The body is cast unchecked to ApiResponse<LiveReminder?>, and isCacheResponded is
            // passed through unchanged.
            @Suppress("UNCHECKED_CAST")
            return Resource.successWithMessage<ApiResponse<LiveReminder?>?>(
                networkBody as ApiResponse<LiveReminder?>,
                message,
                isCacheResponded
            )
        }
        if (!networkResponse.isSuccessful && errorBody != null) {
            // The error body text is consumed here and passed as the ApiError payload.
            jsonError = errorBody.string()
            if (networkResponse.code() == 500) {
                // A 500 shows the generic localized error text, falling back to an empty string.
                message = BaseApplication.getInstance().resources?.getString(R.string.general_error)
                    ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", networkResponse.raw().request.url.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", networkResponse.code().toString())
            bundle.putString("api_error_body", networkResponse.errorBody().toString())
            // The analytics event carries the URL, message, code and error body, and is sent
            // before the throw.
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(message, networkResponse.code(), jsonError)
        }
        // Reached for a successful response without a body or a failed one without an error body.
        return null
    }
}
