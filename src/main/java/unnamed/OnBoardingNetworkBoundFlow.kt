/*
 * Loads the user's details for onboarding as resources emitted to a flow collector. emitResources
 * first reads any cached response for cacheKey. When offline, it emits that cache or a connection
 * error and stops. When online, it emits a loading resource and makes sure an access token exists,
 * fetching and saving a guest token when none is stored. It then runs fetchUserDetails on the IO
 * dispatcher and emits its result, while fetchUserDetails calls the user API, logs and caches a
 * success, and throws an error response as an ApiError.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.user.User
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * A class to emit data from a network request.
 */
class OnBoardingNetworkBoundFlow(
    private val cachingConstant: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val repository: OnBoardingApiRepository,
    private val params: HashMap<String, String>
) {

    /**
     * Emis data to observers
     */
    suspend fun emitResources(
        collect: FlowCollector<Resource<ApiResponse<User>?>?>
    ) {
        // 1 enables reading and writing the local cache
        var tempCacheConstant = cachingConstant ?: 1
        // This is set only when the cached JSON parses, and it is passed to fetchUserDetails as
        // the cache flag of the success resource.
        var isCacheExist = false
        var cachedData: ApiResponse<User>? = null

        //load cache data
        if (cacheKey?.isNotEmpty() == true && tempCacheConstant == 1) {
            val cacheData = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            if (cacheData?.data?.isNotEmpty() == true) {
                try {
                    // A parse failure is printed and ignored, so the flow goes on as if nothing
                    // were cached.
                    cachedData = gsonHolder.gson.fromJson(
                        cacheData.data, UserResponseType().type
                    )
                    isCacheExist = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //check ia network connected
        if (!NetworkUtils.isConnected(BaseApplication.appContext)) {
            //No network connected
            if (cachedData != null) {
                // Offline with a cache, the cached response is the only emission.
                collect.emit(Resource.success(cachedData))
            } else {
                collect.emit(Resource.error(Resource.connectionError))
            }
            return
        }

        //Network connected
        if (tempCacheConstant == 1) {
            // The loading resource carries the cached data, which may be null, and with caching
            // turned off no loading state is emitted.
            collect.emit(Resource.loading(cachedData))
        }

        if (PrefUtils.getAccessToken().isNullOrEmpty()) {
            //call guest token
            if (!PrefUtils.isGuestSession() && PrefUtils.isOnboardingPending()) {
                // A non-guest user still in onboarding and holding no token has the session reset,
                // and the flow ends with nothing more emitted.
                PrefUtils.resetSession(BaseApplication.appContext)
                return
            }

            val guestTokenRequest = GuestTokenRequest(AppUtils.buildJwt(), "dasd")

            // If the guest token call fails, or its body holds no token, an ApiError carrying the
            // HTTP message is thrown out of the flow.
            val guestTokenResponse = ApiRepository.fetchGuestToken(guestTokenRequest)
            if (!guestTokenResponse.isSuccessful)
                throw ApiError.fromMessage(guestTokenResponse.message())

            val token = guestTokenResponse.body()?.data?.accessToken
            if (token.isNullOrEmpty())
                throw ApiError.fromMessage(guestTokenResponse.message())
            // The saved token is what fetchUserDetails sends as the access token.
            PrefUtils.saveAccessToken(token)

            // Returning here keeps the details from being fetched and emitted a second time below.
            return collect.emit(
                withContext(Dispatchers.IO) {
                    fetchUserDetails(
                        cacheConstant = tempCacheConstant,
                        cheque = isCacheExist
                    )
                })
        }

        collect.emit(
            withContext(Dispatchers.IO) {
                fetchUserDetails(
                    cacheConstant = tempCacheConstant,
                    cheque = isCacheExist
                )
            })


    }

    /**
     * Fetch api data
     */
    suspend fun fetchUserDetails(cacheConstant: Int, cheque: Boolean): Resource<ApiResponse<User>?>? {
        // A null from the API call gives a null result, which emitResources emits as it is.
        val response = repository.userApi.getUserDetails(PrefUtils.getAccessToken(), params) ?: return null
        var message = response.message()

        // A successful response with no body, or a failed one with no error body, falls to the
        // final branch and returns null.
        if (response.isSuccessful && response.body() != null) {

            val body = response.body()?.data
            val firebaseAnalytics = BaseApplication.firebaseAnalytics
            // The user id and display name are sent to Firebase Analytics before the body is
            // cached.
            firebaseAnalytics.setUserId(body?.id)

            val options = Bundle().apply {
                putString("id", body?.id)
                putString(
                    "name", body?.displayName
                )
            }
            BaseApplication.firebaseAnalytics.logEvent("User", options)
            //Cache the result
            if (cacheKey?.isNotEmpty() == true && cacheConstant == 1) {
                // The whole response body is stored as JSON under cacheKey, the same form
                // emitResources parses on a later run.
                CacheUtils.putDataToCache(
                    LocalCacheData(
                        cacheKey, gsonHolder.gson.toJson(response.body())
                    )
                )
            }
            return Resource.successWithMessage(response.body(), message, cheque)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            // The error body is read here so it can travel with the thrown ApiError.
            val errorBody = response.errorBody()?.string()
            // For a 500, the server's message is replaced by the app's general error string, or by
            // an empty string when resources are unavailable.
            if (response.code() == 500) {
                message = BaseApplication.appContext.resources?.getString(R.string.general_error)
                    ?: ""
            }

            val data = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", message)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }

            AnalyticsTracker.logEventWithSession("api_error", data)

            // Throwing rather than returning hands the failure, with its status code and body, to
            // whoever collects the flow.
            throw ApiError(statusCode = response.code(), message = message, body = errorBody)
        } else
            return null


    }


}
