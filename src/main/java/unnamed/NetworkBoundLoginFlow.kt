/*
 * Drives the OTP mobile login flow. It first reads a cached response when caching applies. When
 * offline, it emits either that cached response or a no-internet error. Otherwise it emits a
 * loading state, then the result of a login call run on Dispatchers.IO. A stored auth token leads
 * straight to MobileLoginFallbackCoroutine. Without a token, a logged-in non-guest user is logged
 * out and nothing more is emitted; anyone else gets a guest token stored before
 * MobileLoginCoroutine runs. Failures are thrown rather than emitted, leaving them to the flow's
 * error handling.
 */
package unnamed

import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class NetworkBoundLoginFlow(
   private val fetchType: Int?,
   private val cacheKey: String?,
   private val gsonHolder: GsonHolder,
   private val repository: OnBoardingApiRepository,
   private val deviceToken: String?,
   private val loginRequest: MobileLoginRequest
) : suspend (FlowCollector<Resource<ApiResponse<OtpResponse>>?>) -> Unit {

   override suspend fun invoke(collector: FlowCollector<Resource<ApiResponse<OtpResponse>>?>) {
      // A null fetch type counts as 1, the value that turns on cache reads here and cache writes
      // in the login coroutines.
      val currentFetchType = fetchType ?: 1
      var isLocal = false
      var cachedResponse: ApiResponse<OtpResponse>? = null
      if (!cacheKey.isNullOrEmpty() && currentFetchType == 1) {
         val cacheData = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
         // An unparsable cache entry is printed and treated as absent, so the flow still goes to
         // the network.
         if (!cacheData?.data.isNullOrEmpty()) {
            try {
               val typeToken: Type = OtpResponseTypeToken().type
               cachedResponse = gsonHolder.gson.fromJson(cacheData?.data, typeToken)
               // This flag is passed to the login coroutine, so a network result is marked local
               // whenever a cache entry was read.
               isLocal = true
            } catch (e: Exception) {
               e.printStackTrace()
               cachedResponse = null
            }
         }
      }

      // Without a network connection only the cached data, if any, is emitted
      if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
         if (cachedResponse != null) {
            collector.emit(Resource.cached(cachedResponse))
            return
         }
         collector.emit(Resource.error(Resource.noInternetMessage()))
         return
      }

      if (currentFetchType == 1) {
         // The loading state carries the cached response, which may be null.
         collector.emit(Resource.loading(cachedResponse))
      }

      if (!PrefUtils.getAuthToken().isNullOrEmpty()) {
         collector.emit(
            withContext(
               Dispatchers.IO,
               MobileLoginFallbackCoroutine(cacheKey, currentFetchType, gsonHolder, isLocal, repository, deviceToken, loginRequest)
            )
         )
         return
      }

      if (!PrefUtils.isGuestUser() && PrefUtils.isLoggedIn()) {
         PrefUtils.logout(context = BaseApplication.getContext())
         return
      }

      // No token yet: a guest token is requested before the login call
      val guestTokenRequest = GuestTokenRequest(AppUtils.getAudience(), "dasd")
      val tokenResponse = ApiRepository.getGuestToken(guestTokenRequest)
      if (!tokenResponse.isSuccessful) {
         throw ApiError.fromMessage(tokenResponse.message())
      }
      if (tokenResponse.body()?.data?.accessToken.isNullOrEmpty()) {
         throw ApiError.fromMessage(tokenResponse.message())
      }
      PrefUtils.setAuthToken(tokenResponse.body()?.data?.accessToken.toString())

      collector.emit(
         withContext(
            Dispatchers.IO,
            MobileLoginCoroutine(cacheKey, currentFetchType, gsonHolder, isLocal, repository, deviceToken, loginRequest)
         )
      )
   }
}
