/*
 * Runs the update-speaker request as a suspending call that sends Resource values into a
 * FlowCollector. When the cache flag is 1 and a cache key is given, a cached ApiResponse is read
 * first. That cached value becomes the offline result or the payload of the loading emission. With
 * an access token, the request runs on the IO dispatcher: a success is cached and emitted, and an
 * HTTP error is logged to analytics and thrown as ApiError. Without a token, a logged-in non-guest
 * user is logged out; otherwise a guest token is fetched and saved, and then the same request
 * steps are repeated.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class UpdateSpeakerRequestFlow(
    private val cacheFlag: Int?,
    private val cacheKey: String?,
    private val jsonHelper: JsonHelper,
    private val hand: UpdateRaiseHand,
    private val roomId: String,
    private val userId: String,
    ) {

        suspend fun collect(
        collector: FlowCollector<Resource<ApiResponse<Boolean>?>?>
        ) {


        // A null flag counts as 1, so caching and the loading emission stay on unless the caller
        // passes some other value.
        val flag = cacheFlag ?: 1
        var data: ApiResponse<Boolean>? = null
        var useCache = false
        // The cache is read only for a non-empty key with flag 1, and useCache turns true only
        // once the stored JSON parses, so a success later reports it.
        if (!cacheKey.isNullOrEmpty() && flag == 1) {
        val cacheData = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
        data = if (cacheData?.data.isNullOrEmpty()) null
        else {
        // A parse failure is printed and treated as no cached data, so the call goes on as if the
        // cache were empty.
        try {
        val responseType =
        object : TypeToken<ApiResponse<Boolean>>() {}.type
        val cached: ApiResponse<Boolean>? = jsonHelper.gson.fromJson(cacheData?.data, responseType)
        useCache = true
        cached
        } catch (e: Exception) {
        e.printStackTrace()
        null
        }
        }
        }
        // When offline, no request is made: cached data is emitted as success if present,
        // otherwise an error with the default message.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
            if (data != null) {
                collector.emit(Resource.success(data))
                return
            }
        collector.emit(
        Resource.error(
        Resource.defaultMessage
        )
        )

        return
        }
        // The loading emission carries the cached response, or null, so a collector can show it
        // while the request runs.
        if (flag == 1) {
        collector.emit(Resource.loading<ApiResponse<Boolean>?>(data))
        }
        if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
        // The block yields a success Resource, throws ApiError, or returns null, and null is
        // emitted as it is.
        val resource: Resource<ApiResponse<Boolean>?>? = withContext(Dispatchers.IO) {
            val response = ApiRepository.updateSpeakerRequest(hand, roomId,userId)
        var message = response.message().toString()
        val serviceResponse = response.body()
        if (response.isSuccessful && serviceResponse != null) {
        // A fresh response replaces the entry under the same key, which the next call with flag 1
        // reads back.
        if (!cacheKey.isNullOrEmpty() && flag == 1) {
        CacheUtils.putDataToCache(
        LocalCacheData(
        cacheKey,
        jsonHelper.gson.toJson(serviceResponse)
        )
        )
        }
        return@withContext Resource.successWithMessage(serviceResponse, message, useCache)
        }

        // A successful response with a null body matches neither check and ends at the null return
        // below.
        var errorBody: String? = null

        if (!response.isSuccessful && response.errorBody() != null) {
        errorBody = response.errorBody()?.string()
        // For HTTP 500 the server message is replaced by the localized general_error string, or by
        // an empty string if resources are null.
        if (response.code() == 500) {
        message =
        BaseApplication.instance.resources?.getString(R.string.general_error)
        ?: ""
        }

        // The analytics event is logged before the throw, so it is recorded even though the
        // ApiError reaches the collector's caller.
        val bundle = Bundle()
        bundle.putString(
        "api_request", response.raw().request.toString()
        )
        bundle.putString("api_error_message", message)
        bundle.putString(
        "api_error_code", response.code().toString()
        )
        bundle.putString(
        "api_error_body", response.errorBody().toString()
        )
        AnalyticsTracker.logEventWithSession("api_error", bundle)
        throw ApiError(message, response.code(), errorBody)
        }
        return@withContext null
        }

        collector.emit(resource)
        } else if (!PrefUtils.isGuestUser() && PrefUtils.isUserLoggedIn()) {
        PrefUtils.logout(context = BaseApplication.instance)
        } else {
        // The guest path builds a JWT and sends it with a fixed second value to get a guest token.
        val jwt = AppUtils.buildJwt()
        val guestTokenRequest =
        GuestTokenRequest(jwt, "dasd")
        val guestTokenResponse = ApiRepository.fetchGuestToken(guestTokenRequest)
        if (guestTokenResponse.isSuccessful) {
            val accessToken = guestTokenResponse.body()?.data
        // The token is saved through PrefUtils only if present and non-empty, before the request
        // is repeated with the same steps as above.
        if (accessToken != null && !accessToken.accessToken.isNullOrEmpty()) {
        PrefUtils.saveAccessToken(accessToken.accessToken)
        val resource: Resource<ApiResponse<Boolean>?>? = withContext(Dispatchers.IO) {
        val response = ApiRepository.updateSpeakerRequest(hand, roomId,userId)
        var message = response.message().toString()
        val serviceResponse = response.body()
        if (response.isSuccessful && serviceResponse != null) {
        if (!cacheKey.isNullOrEmpty() && flag == 1) {
        CacheUtils.putDataToCache(
        LocalCacheData(
        cacheKey,
        jsonHelper.gson.toJson(serviceResponse)
        )
        )
        }
        return@withContext Resource.successWithMessage(serviceResponse, message, useCache)
        }

        var errorBody: String? = null

        if (!response.isSuccessful && response.errorBody() != null) {
        errorBody = response.errorBody()?.string()
        if (response.code() == 500) {
        message =
        BaseApplication.instance.resources?.getString(R.string.general_error)
        ?: ""
        }

        val bundle = Bundle()
        bundle.putString(
        "api_request",
        response.raw().request.toString()
        )
        bundle.putString("api_error_message", message)
        bundle.putString(
        "api_error_code",
        response.code().toString()
        )
        bundle.putString(
        "api_error_body", response.errorBody().toString()
        )
        AnalyticsTracker.logEventWithSession(
        "api_error",
        bundle
        )
        throw ApiError(message, response.code(), errorBody)
        }
        return@withContext null
        }
        collector.emit(resource)
        } else {
        // A successful token call without a usable token still fails, using the HTTP message of
        // that call.
        throw ApiError.fromMessage(guestTokenResponse.message())
        }
        } else {
        // A failed guest token call ends the flow with an ApiError built from its message.
        throw ApiError.fromMessage(guestTokenResponse.message())
        }
        }
        }
        }
