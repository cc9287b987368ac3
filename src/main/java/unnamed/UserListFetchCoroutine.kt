/*
 * Runs one request for a page of room participants and turns the HTTP response into a Resource or
 * an exception. A successful response with a body is returned as success. For page 1 with a cache
 * key, that body is also stored in the local cache as JSON. A failed response with an error body
 * is logged to analytics and thrown as ApiError. Any other outcome returns null.
 */
package unnamed

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import android.os.Bundle
import java.util.ArrayList
import java.util.HashMap

suspend fun userListFetch(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    hasCache: Boolean,
    params: HashMap<String, Any>?,
    message: String,
): Resource<ApiResponse<ArrayList<RoomParticipant>?>?>? {
    // Every param value is turned into a string first, and a null params map sends an empty map.
    val apiResponse = ApiRepository.fetchUserList(HashMap(params.orEmpty().mapValues { it.value.toString() }), message)
    var errorMsg = apiResponse.message().toString()
    if (apiResponse.isSuccessful && apiResponse.body() != null) {
        val dataList = apiResponse.body()
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(dataList)))
        }
        @Suppress("UNCHECKED_CAST")
        return Resource.successWithMessage(data = apiResponse.body() as ApiResponse<ArrayList<RoomParticipant>?>?, msg = errorMsg, wasCacheAvailable = hasCache)
    } else if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
        val errorBody = apiResponse.errorBody()?.string()
        if (apiResponse.code() == 500) {
            // A 500 swaps the response message for the general error string, or for an empty
            // string if resources are unavailable.
            errorMsg = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
        }
        val bundle = Bundle()
        bundle.putString("api_request", apiResponse.raw().request.toString())
        bundle.putString("api_error_message", errorMsg)
        bundle.putString("api_error_code", apiResponse.code().toString())
        bundle.putString("api_error_body", apiResponse.errorBody().toString())
        AnalyticsTracker.logEventWithSession("api_error", bundle)
        // The raw error body text read above goes into the ApiError for later status-code parsing.
        throw ApiError(errorMsg, apiResponse.code(), errorBody)
    }
    return null
}
