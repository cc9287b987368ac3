/*
 * Sets a reminder for one live room through the API and turns the HTTP response into a Resource. A
 * successful response with a body may be cached as JSON and is returned as success. An
 * unsuccessful response with an error body is logged to analytics and then thrown as ApiError. Any
 * other response returns null.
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

class SetReminderFlow(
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
            // The message starts as the HTTP status message and is replaced only for code 500.
            var message = networkResponse.message().toString()
        val networkBody = networkResponse.body()
        val errorBody = networkResponse.errorBody()
        var jsonError: String? = null
        if (networkResponse.isSuccessful && networkBody != null) {
            // The body is cached only when the key is non-empty and the policy is 1, stored as
            // Gson JSON under cacheKey.
            if (!cacheKey.isNullOrEmpty() && cachePolicy == 1) {
                val json = gsonHolder.gson.toJson(networkBody)
                CacheUtils
                    .putDataToCache(LocalCacheData(cacheKey, json))
            }

            // The unchecked cast treats the body as ApiResponse<LiveReminder?>; isCacheResponded
            // tells the consumer whether cached data was already shown.
            @Suppress("UNCHECKED_CAST")
            return Resource.successWithMessage<ApiResponse<LiveReminder?>?>(
                networkBody as ApiResponse<LiveReminder?>,
                message,
                isCacheResponded
            )
        }
        if (!networkResponse.isSuccessful && errorBody != null) {
            // The whole error body is read into text once and kept as the ApiError payload.
            jsonError = errorBody.string()
            // For a 500 the message becomes the generic localized error, or empty if resources are
            // unavailable.
            if (networkResponse.code() == 500) {
                message = BaseApplication.getInstance().resources?.getString(R.string.general_error)
                    ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", networkResponse.raw().request.url.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", networkResponse.code().toString())
            bundle.putString("api_error_body", networkResponse.errorBody().toString())
            // The request URL, message, code and error body are logged as an api_error event
            // before the exception is thrown.
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(message, networkResponse.code(), jsonError)
        }
        // Null is returned for a success with no body or for a failure with no error body.
        return null
    }
}
