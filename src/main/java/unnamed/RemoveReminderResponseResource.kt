/*
 * Calls the remove-reminder endpoint with the stored user's id and converts the result. On success
 * with a body, it optionally stores the JSON under cacheKey and returns it. On an error response,
 * it records an analytics event and throws ApiError. Otherwise it returns null.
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

suspend fun removeReminderResponseResource(
    cacheKey: String?,
    cacheTime: Int,
    gsonHolder: GsonHolder,
    isCache: Boolean,
    reminderId: String?
): Resource<ApiResponse<Boolean>>? {
    // A missing user produces an empty user id rather than stopping the call.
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
            // Only a cacheTime of 1 allows the cache write, for example a value of 5 skips it.
            if (cacheTime == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(responseBody))
                )
            }
        }
        Resource.successWithMessage(responseBody, message, isCache)
    } else if (!response.isSuccessful && response.errorBody() != null) {
        val errorBody = response.errorBody()?.string() // Read the error body
        // For code 500 the message comes from the general_error string resource, or is empty if
        // resources are null.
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

        // Throwing here skips the null branch, so an error response never returns null.
        throw ApiError(errorMessage, response.code() ,errorBody)

    } else {
        // Null covers a successful call whose body is null, and a failed call with no error body.
        null
    }
}
