/*
 * Sends the CreateRoomRequest through ApiRepository.editRoomDetails and turns the Retrofit
 * response into a Resource. A successful response with a body is optionally cached as JSON, then
 * returned with the HTTP message and the caller's cacheAvailable flag. A failed response with an
 * error body is logged as an api_error analytics event and thrown as ApiError. A successful null
 * body, or a failure with no error body, yields null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun deleteRoomFetch(
    isLive: Int,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    cacheAvailable: Boolean,
    roomId: String,
    body: CreateRoomRequest
): Resource<ApiResponse<Boolean>>? {
    val apiResponse = ApiRepository.editRoomDetails(roomId, body)
    var message = apiResponse.message().toString()
    val res = apiResponse.body()
    //if success
    if (apiResponse.isSuccessful && res != null) {
        //cache api call
        if (!cacheKey.isNullOrEmpty() && isLive == 1) {
            val gson = gsonHolder.gson
            val json = gson.toJson(res)
            val cacheInfo = LocalCacheData(cachingConstant = cacheKey, data = json)
            CacheUtils.putDataToCache(
                cacheInfo
            )
        }
        return Resource.successWithMessage(res, message, cacheAvailable)
    } else {
        val errorBody = if (!apiResponse.isSuccessful) {
            apiResponse.errorBody()
        } else null
        if (errorBody != null) {
            var error = errorBody.string()
            // For HTTP 500 the server message becomes the general_error string, or an empty string
            // when resources are null.
            if (apiResponse.code() == 500) {
                message =
                    BaseApplication.instance.resources?.getString(noice.app.R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", apiResponse.raw().request.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", apiResponse.code().toString())
            bundle.putString("api_error_body", errorBody.toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(
                message,
                apiResponse.code(),
                error
            )

        }
    }
    return null
}
