/*
 * Sends the mobile login request and maps the HTTP response to a Resource. A successful body is
 * cached as JSON when caching applies and is then returned. An HTTP error is logged to analytics
 * and thrown as ApiError. Any other case returns null. NetworkBoundLoginFlow runs this on
 * Dispatchers.IO right after storing a guest token, so the auth token read here is that new one.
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

class MobileLoginCoroutine(
   private val cacheKey: String?,
   private val fetchType: Int,
   private val gsonHolder: GsonHolder,
   private val isLocal: Boolean,
   private val repository: OnBoardingApiRepository,
   private val deviceToken: String?,
   private val loginRequest: MobileLoginRequest
) : suspend (CoroutineScope) -> Resource<ApiResponse<OtpResponse>>? {

   override suspend fun invoke(scope: CoroutineScope): Resource<ApiResponse<OtpResponse>>? {
      // A null device token is sent as an empty string.
      val apiResponse = repository.userApi.mobileLoginRequest(PrefUtils.getAuthToken(), deviceToken.orEmpty(), loginRequest)
      var message = apiResponse.message().toString()
      val responseBody = apiResponse.body()
      // A successful response with no body falls past both branches and ends in the null return.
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
         // For HTTP 500 the server's status message is replaced by the app's generic error text;
         // empty if resources are unavailable.
         if (apiResponse.code() == 500) {
            message = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""
         }

         val bundle = Bundle()
         bundle.putString("api_request", apiResponse.raw().request.toString())
         bundle.putString("api_error_message", message)
         bundle.putString("api_error_code", apiResponse.code().toString())
         bundle.putString("api_error_body", apiResponse.errorBody().toString())
         AnalyticsTracker.logEvent("api_error", bundle)
         // The ApiError carries the possibly replaced message, the status code and the error body
         // text read above.
         throw ApiError(message, apiResponse.code(), particularError)
      }
      return null
   }
}
