/*
 * Builds a cold flow that loads the video quality list, using a local cache keyed by masterId for
 * the default quality 1. When offline it emits either the cached list or a connection error and
 * stops. When online it first emits loading with any cached list, then fetches on the IO
 * dispatcher. A successful body is cached and emitted; an error response is logged to analytics
 * and thrown as ApiError. With no stored access token, it either logs out and ends, or fetches and
 * stores a guest token before the same fetch.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.media.model.VideoQuality
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

fun videoQualityFlow(quality: Int?, masterId: String?, jsonHelper: JsonHelper, appToken: String?): Flow<Resource<ApiResponse<List<VideoQuality>>>?> = flow {
    // A null quality counts as 1, and only quality 1 reads or writes the cache or emits loading.
    val queryQuality = quality ?: 1
    var qualityList: ApiResponse<List<VideoQuality>>? = null
    var isDataFromCache = false

    if (!masterId.isNullOrEmpty() && queryQuality == 1) {

        val cacheData = CacheUtils.database.localCacheDao().getCacheData(masterId)

        if (!cacheData?.data.isNullOrEmpty()) {
            // Cached JSON that fails to parse leaves qualityList null and isDataFromCache false,
            // so the flow acts as if nothing was cached.
            try{
                // The anonymous TypeToken subclass keeps the nested generic type so Gson can
                // rebuild the list inside ApiResponse.
                val token = object : TypeToken<ApiResponse<List<VideoQuality>>>() {}.type
                qualityList = jsonHelper.gson.fromJson(cacheData?.data, token)
                isDataFromCache = true
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    if (NetworkUtils.isConnected(BaseApplication.getInstance())) {
        // Loading carries the cached list, which may be null, so a collector can show stale data
        // while the request runs.
        if (queryQuality == 1)
            emit(Resource.loading(qualityList))
    } else {
        //no internet connection, cacheList data is available
        if (qualityList != null) {
            emit(Resource.success(data = qualityList))
            // Ending here skips the API call, so an offline collector receives exactly one value.
            return@flow
        } else {
            //no data in database
            emit(Resource.error(message= Resource.connectionError))
            return@flow
        }
    }

    // Only the presence of the stored token picks the branch; the request itself sends appToken,
    // with null sent as an empty string.
    val token = PrefUtils.accessToken
    if (!token.isNullOrEmpty()) {
        //Token exists, fetch data from api
        val result = withContext(Dispatchers.IO) {

            val apiResponse = ApiRepository.fetchVideoQualities(appToken.orEmpty())

            //Parse data
            var apiMessage: String
            val body = apiResponse.body()
            apiMessage = apiResponse.message().toString()

            // In Retrofit, a successful response has no error body, so a 2xx with a null body
            // falls through to the null result.
            if (apiResponse.isSuccessful && body != null) {
                // Other qualities are never cached, so each masterId entry holds only the quality
                // 1 list.
                if (!masterId.isNullOrEmpty() && queryQuality == 1) {
                    val cacheData = LocalCacheData(masterId, jsonHelper.gson.toJson(body))
                    CacheUtils.putDataToCache(cacheData)
                }
                // wasCacheAvailable tells the collector that the earlier loading value already
                // held cached data.
                Resource.successWithMessage(body,
                    msg = apiMessage,
                    wasCacheAvailable = isDataFromCache
                )
            } else if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
                // The error body is read into a string once here, before the analytics bundle is
                // built.
                val errorBody = apiResponse.errorBody()?.string()
                if(apiResponse.code() == 500){
                    // An HTTP 500 replaces the server message with the app's general error text,
                    // or an empty string if resources are null.
                    apiMessage = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                }

                val bundle = Bundle()
                bundle.putString("api_request", apiResponse.raw().request.toString())
                bundle.putString("api_error_message", apiMessage)
                bundle.putString("api_error_code", "${apiResponse.code()}")
                bundle.putString("api_error_body", apiResponse.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                // The exception leaves withContext and the flow, so nothing more is emitted and
                // the collector receives the ApiError.
                throw ApiError(apiMessage, apiResponse.code(), errorBody)
            } else {
                // Reached when a success has no body or a failure has no error body, so a null
                // Resource is emitted.
                null
            }
        }
        // Emitting outside withContext keeps emissions in the collector's context, as flow
        // requires.
        emit(result)
    } else {
        //Token does not exist, fetch token then fetch data from api
        //If user not logged in and session expired, logout
        if(!PrefUtils.isLoggedIn && PrefUtils.isSessionExpired){
            // Logout happens only when the user is not logged in and the session has expired; the
            // flow then ends without emitting.
            PrefUtils.logout(context = BaseApplication.getInstance())
            return@flow
        }
        else{
            val appJwt = AppUtils.buildJwt()
            val tempToken = "dasd"
            // The guest token request pairs a freshly built JWT with a fixed temporary value.
            val videoRequest = GuestTokenRequest(appJwt, tempToken)
            val tokenResp = ApiRepository.fetchGuestToken(videoRequest)
            if(tokenResp.isSuccessful){
                val loginData: LoginResponse? = tokenResp.body()?.data
                val newToken = loginData?.accessToken
                if(!newToken.isNullOrEmpty()){
                    // Storing the token makes later calls take the stored-token branch; a failed
                    // call or an empty token throws instead.
                    PrefUtils.accessToken = newToken
                }
                else
                    throw ApiError.fromMessage(tokenResp.message())
            }
            else
                throw ApiError.fromMessage(tokenResp.message())
        }

        //After getting guest token, fetch data from api
        val result = withContext(Dispatchers.IO) {

            // The request, caching, analytics and error handling here match the stored-token
            // branch.
            val apiResponse = ApiRepository.fetchVideoQualities(appToken.orEmpty())

            //Parse data
            var apiMessage: String
            val body = apiResponse.body()
            apiMessage = apiResponse.message().toString()

            if (apiResponse.isSuccessful && body != null) {
                if (!masterId.isNullOrEmpty() && queryQuality == 1) {
                    val cacheData = LocalCacheData(masterId, jsonHelper.gson.toJson(body))
                    CacheUtils.putDataToCache(cacheData)
                }
                Resource.successWithMessage(body,
                    msg = apiMessage,
                    wasCacheAvailable = isDataFromCache
                )
            } else if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
                val errorBody = apiResponse.errorBody()?.string()
                if(apiResponse.code() == 500){
                    apiMessage = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                }

                val bundle = Bundle()
                bundle.putString("api_request", apiResponse.raw().request.toString())
                bundle.putString("api_error_message", apiMessage)
                bundle.putString("api_error_code", "${apiResponse.code()}")
                bundle.putString("api_error_body", apiResponse.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                throw ApiError(apiMessage, apiResponse.code(), errorBody)
            } else {
                null
            }
        }
        // A null result is emitted here as well, just as in the stored-token branch.
        emit(result)
    }
}
