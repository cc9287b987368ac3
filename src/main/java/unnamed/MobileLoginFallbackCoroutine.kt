/*
 * Sends the mobile login request when an auth token is already stored and maps the HTTP response
 * to a Resource. A successful body is cached as JSON when a cache key is set and the fetch type is
 * 1, then returned. An HTTP error is logged to analytics as "api_error" and thrown as ApiError. A
 * successful response with an empty body returns null. NetworkBoundLoginFlow runs it on
 * Dispatchers.IO.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class MobileLoginFallbackCoroutine(
   private val cacheKey: String?,
   private val fetchType: Int,
   private val gsonHolder: GsonHolder,
   private val isLocal: Boolean,
   private val repository: OnBoardingApiRepository,
   private val deviceToken: String?,
   private val loginRequest: MobileLoginRequest
) : suspend (CoroutineScope) -> Resource<ApiResponse<OtpResponse>>? {

   override suspend fun invoke(scope: CoroutineScope): Resource<ApiResponse<OtpResponse>>? {
      // The stored token is sent as is; a null device token becomes an empty string.
      val apiResponse = repository.userApi.mobileLoginRequest(PrefUtils.getAuthToken(), deviceToken.orEmpty(), loginRequest)
      var message = apiResponse.message().toString()
      val responseBody = apiResponse.body()
      if (apiResponse.isSuccessful && responseBody != null) {
         // The response is cached only when a cache key is given and the fetch type allows it
         if (!cacheKey.isNullOrEmpty() && fetchType == 1) {
            val json = gsonHolder.gson.toJson(responseBody)
            CacheUtils.putDataToCache(LocalCacheData(cacheKey, json))
         }
         return Resource.successWithMessage(responseBody, message, isLocal)
      }

      if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
         val particularError = apiResponse.errorBody()?.string()
         // Only status 500 swaps the message for the app's general error string. Other codes keep
         // the server's status message.
         if (apiResponse.code() == 500) {
            message = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""
         }

         val bundle = Bundle()
         bundle.putString("api_request", apiResponse.raw().request.toString())
         bundle.putString("api_error_message", message)
         bundle.putString("api_error_code", apiResponse.code().toString())
         bundle.putString("api_error_body", apiResponse.errorBody().toString())
         AnalyticsTracker.logEvent("api_error", bundle)
         // The thrown ApiError is left to the flow's error handling, such as
         // ErrorMappingCollector.
         throw ApiError(message, apiResponse.code(), particularError)
      }
      return null
   }
}
