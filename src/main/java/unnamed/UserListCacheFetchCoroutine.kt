/*
 * Fetches a room's participant list with the given query params and returns a Resource or throws.
 * A successful body is stored in the local cache when the key is non-empty and the flag is exactly
 * 1. That body is then returned as success with the caller's fromCache flag. HTTP errors are
 * logged as an api_error analytics event and thrown as ApiError. Here there is no cache read,
 * network check or token handling.
 */
package unnamed

import android.os.Bundle

import java.util.ArrayList
import java.util.HashMap

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class UserListCacheFetchCoroutine(
    private val cacheKey: String?,
    private val cacheFlag: Int,
    private val jsonHelper: JsonHelper,
    private val fromCache: Boolean,
    private val params: HashMap<String, String>,
    private val roomId: String,
) {
    /**
     * It runs on the caller's dispatcher, since no context switch is made here.
     */
    suspend fun fetch(): Resource<ApiResponse<ArrayList<RoomParticipant>>?>? {
        val response = ApiRepository.fetchUserList(params, roomId)
        var message = response.message().toString()
        val serviceResponse = response.body()
        if (response.isSuccessful && serviceResponse != null) {
            if (!cacheKey.isNullOrEmpty() && cacheFlag == 1) {
                CacheUtils.putDataToCache(
                    LocalCacheData(
                        cacheKey, jsonHelper.gson.toJson(serviceResponse)
                    )
                )
            }
            // fromCache is passed through as given and does not reflect whether this response came
            // from the cache.
            return Resource.successWithMessage(serviceResponse, message, fromCache)

        }

        var errorBody: String? = null

        if (!response.isSuccessful && response.errorBody() != null) {
            errorBody = response.errorBody()?.string()
            // A 500 swaps the server message for the localized general_error text, or an empty
            // string if resources are null.
            if (response.code() == 500) {
                message = BaseApplication.instance.resources?.getString(R.string.general_error)
                    ?: ""
            }

            //added api error to analytics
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
            // The event is logged before the throw, so analytics records the failure even when the
            // caller handles the exception.
            throw ApiError(message, response.code(), errorBody)
        }
        // Reached on success with a null body, or on failure with no error body.
        return null
    }
}
