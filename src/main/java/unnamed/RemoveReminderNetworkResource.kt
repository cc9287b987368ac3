/*
 * Removes a reminder for the stored user and maps the response into a Resource. A successful call
 * with a body is cached as JSON when allowed, then returned with the response message. A failed
 * call with an error body is logged as an "api_error" analytics event and thrown as ApiError.
 * Anything else yields null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

suspend fun removeReminderNetworkResource(
    cacheKey: String?,
    cacheTime: Int,
    gsonHolder: GsonHolder,
    isCache: Boolean,
    reminderId: String?
): Resource<ApiResponse<Boolean>>? {
    // If no user is stored, the user id is sent as an empty string.
    val currentUser = PrefUtils.instance.getUser()

    val response = ApiRepository.instance.removeReminder(
        reminderId.orEmpty(),
        currentUser?.id?:""
    )

    val message = response.message().toString()
    val responseBody = response.body()

    return if (response.isSuccessful && responseBody != null) {
        // Cache the response if necessary
        if (!cacheKey.isNullOrEmpty()) {
            // Caching requires both a non-empty key and cacheTime equal to 1.
            if (cacheTime == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(responseBody))
                )
            }
        }

        Resource.successWithMessage(responseBody, message, isCache)
    } else if (!response.isSuccessful && response.errorBody() != null) {
        val errorBody = response.errorBody()?.string() // Read the error body
        // Status 500 shows the generic error string instead of the server message.
        val errorMessage = if (response.code() == 500) {
            BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
        } else message

        // Create a bundle for logging error details
        val bundle = Bundle()
        bundle.putString("api_request", response.raw().request.toString())
        bundle.putString("api_error_message", errorMessage)
        bundle.putString("api_error_code", response.code().toString())
        bundle.putString("api_error_body", response.errorBody().toString())

        // Log the event
        AnalyticsTracker.logEventWithSession("api_error",bundle)

        // The caller receives the message, status code and raw error text through ApiError.
        throw ApiError(errorMessage, response.code() ,errorBody)

    } else {
        // A null return means success without a body, or failure without an error body.
        null
    }
}
