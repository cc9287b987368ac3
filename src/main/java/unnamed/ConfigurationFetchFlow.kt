/*
 * Makes one configuration request and maps the Retrofit response to a Resource, a thrown ApiError
 * or null. A successful response with a non-null body becomes a success resource carrying the HTTP
 * message and the forceRefresh flag. A successful response with a null body, or a failed one
 * without an error body, returns null.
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

/**
 * Fetches the configuration and caches the body under the key on the first page.
 * A failed response with an error body is logged and thrown as an [ApiError].
 */
suspend fun ConfigurationFetchFlow(
    scope: CoroutineScope,
    key: String?,
    retryOption: Int,
    gsonHolder: GsonHolder,
    forceRefresh: Boolean,
    requestKey: String,
): Resource<ApiResponse<Any>>? {
    val response = ApiRepository.fetchConfiguration(requestKey)
    var message = response.message().toString()
    val responseBody = response.body()
    if (response.isSuccessful && responseBody != null) {
        // Caching needs both a non-empty key and retryOption equal to 1; otherwise the body is
        // returned without being stored.
        if (!key.isNullOrEmpty() && retryOption == 1) {
            val str = key
            val json = gsonHolder.gson.toJson(responseBody)
            CacheUtils.putDataToCache(LocalCacheData(str, json))
        }
        return Resource.success(responseBody, message, forceRefresh)
    } else {
        if (!response.isSuccessful) {
            response.errorBody()?.run {
                val errorMessage = response.errorBody()?.string()
                // A 500 replaces the HTTP message with the localized general error text, or with
                // an empty string if resources are unavailable. The logged event and the thrown
                // ApiError both carry this message.
                if (response.code() == 500) {
                    message = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                }
                AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                    putString("api_request", response.raw().request.toString())
                    putString("api_error_message", message)
                    putString("api_error_code", "${response.code()}")
                    putString("api_error_body", "${response.errorBody()}")
                })
                val code = response.code()
                throw ApiError(message, code, errorMessage)
            }
        }
        return null
    }
}
