/*
 * Makes a single updateOnBoardingDetails request with the access token held in PrefUtils and turns
 * the Retrofit response into a Resource, following the same steps as UpdateOnBoardingRemoteFetch.
 * When the response succeeds with a body, it is cached as Gson JSON if the page is 1 and a cache
 * key exists. It is then returned as a success tagged with the status message and the caller's
 * fromCache flag. A failed response with an error body is reported as an api_error analytics event
 * and thrown as ApiError; any other outcome yields null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.CompleteProfileRequest
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.rest.GsonHolder
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class UpdateOnBoardingRemoteRetry(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val repository: OnBoardingApiRepository,
    private val request: CompleteProfileRequest
){
    suspend operator fun invoke(): Resource<ApiResponse<Boolean?>?>? {
        var remoteData: Resource<ApiResponse<Boolean?>?>? = null

        val response =
            repository.userApi.updateOnBoardingDetails(PrefUtils.instance.accessToken, request)
        // The status message serves as both the success text and the default error text.
        var message = response.message().toString()

        val responseData = response.body()
        if (response.isSuccessful && responseData != null) {
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                val jsonData = gsonHolder.gson.toJson(responseData)
                val cacheData = LocalCacheData(cacheKey, jsonData)
                CacheUtils.instance.putDataToCache(cacheData)
            }
            @Suppress("UNCHECKED_CAST")
            remoteData = Resource.successWithMessage<ApiResponse<Boolean?>?>(
                responseData as ApiResponse<Boolean?>,
                message,
                fromCache
            )
        } else {
            var errorMessage: String? = null
            if (!response.isSuccessful && response.errorBody() != null) {
                // The raw error body is read into errorMessage so that the thrown ApiError carries
                // the server's payload.
                errorMessage = response.errorBody()?.string()
                // For code 500 the reported message becomes the app's general error string, and
                // every other code keeps its status message.
                if (response.code() == 500) {
                    message =
                        BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                }
                val analyticsBundle = Bundle()
                analyticsBundle.putString("api_request", response.raw().request.toString())
                analyticsBundle.putString("api_error_message", message)
                analyticsBundle.putString("api_error_code", response.code().toString())
                analyticsBundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession(
                    "api_error",
                    analyticsBundle
                )
                // Throwing ends the call here, so this failure never comes back as an error
                // Resource from this method.
                throw ApiError(message, response.code(), errorMessage)
            }
        }
        return remoteData
    }
}
