/*
 * Same steps as createRoomResourceFetch: one createPlusRoom request yields a success Resource, an
 * ApiError thrown after logging an "api_error" event, or null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun createRoomResourceRefresh(key: String?, mode: Int, gsonHolder: GsonHolder, cachePropagationFlag: Boolean, roomDetails: CreateRoomRequest): Resource<ApiResponse<LiveRoom>>? {
    val resource = ApiRepository.createPlusRoom(roomDetails)
    var message = resource.message().toString()
    val responseBody = resource.body()

    when {
        // The Resource gets cachePropagationFlag unchanged, whether or not the body was cached.
        resource.isSuccessful && responseBody != null -> {
            // mode 1 keeps the response in the local cache under the given key
            if(!key.isNullOrEmpty() && mode == 1) {
                val fileName = key
                val fileData = gsonHolder.gson.toJson(responseBody)
                CacheUtils.putDataToCache(LocalCacheData(fileName, fileData))
            }
            return Resource.success(responseBody, message, cachePropagationFlag)
        }
        // Needs both a failed status and an error body; any other combination falls through to
        // return null, so callers must handle null as well as the thrown ApiError.
        !resource.isSuccessful && resource.errorBody() != null -> {
            val errorBody = resource.errorBody()?.string()
            // A 500 swaps the server message for the general_error resource string, or empty if
            // resources are null, before it is logged and thrown.
            if(resource.code() == 500) {
                message = BaseApplication.getContext().resources?.getString(R.string.general_error) ?: ""
            }
            val bundle = Bundle()
            bundle.putString("api_request", resource.raw().request.toString())
            bundle.putString("api_error_message", message)
            bundle.putString("api_error_code", resource.code().toString())
            bundle.putString("api_error_body", resource.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(message, resource.code(), errorBody)
        }
    }
    return null
}
