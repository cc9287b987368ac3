/*
 * Makes one updateOnBoardingDetails call with the stored access token and converts the Retrofit
 * response into a Resource. A successful response with a body is serialized with Gson and written
 * to the local cache when the page is 1 and a cache key exists. It is then wrapped as a success
 * carrying the HTTP message and the fromCache flag passed in by the caller. An unsuccessful
 * response with an error body is logged as an api_error analytics event and thrown as ApiError
 * with the status code and raw error body.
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

class UpdateOnBoardingRemoteFetch(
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
        // The HTTP status message becomes the success message and, unless it is replaced below,
        // the error message.
        var message = response.message().toString()

        val responseData = response.body()
        if (response.isSuccessful && responseData != null) {
            // Only page 1 writes the cache, matching the page-1-only read in
            // UpdateOnBoardingNetworkBoundFlow.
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
                errorMessage = response.errorBody()?.string()
                // A 500 hides the server text behind the localized general error string, while a
                // 404, for example, keeps its status message.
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
                throw ApiError(message, response.code(), errorMessage)
            }
        }
        // Null is returned for a successful response with an empty body or for a failed one
        // without an error body.
        return remoteData
    }
}
