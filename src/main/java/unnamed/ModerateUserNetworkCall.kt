/*
 * Sends a moderation request for a room and maps the response to a Resource. A successful body is
 * returned with the response message, and is cached as JSON when the key is non-empty and the
 * limit is 1. Failures carrying an error body go to analytics and are then thrown as ApiError.
 * Anything else returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.block.Moderation
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class ModerateUserNetworkCall(
    private val cacheKey: String?,
    private val limit: Int,
    private val gsonHolder: GsonHolder,
    private val isFromCache: Boolean,
    private val roomId: String?,
    private val request: Moderation
) {
    suspend fun call(): Resource<ApiResponse<Any>>? {

        val response = ApiRepository.moderateUser(roomId.orEmpty(), request)

        var message = response.message().toString()
        val body = response.body()
        if (response.isSuccessful && body != null) {

            // store response in local database
            if (cacheKey?.isNotEmpty() == true && limit == 1) {
                CacheUtils.putDataToCache(
                    LocalCacheData(
                        cacheKey,
                        gsonHolder.gson.toJson(body)
                    )
                )
            }
            return Resource.successWithMessage(body, message, isFromCache)
        }

        if (!response.isSuccessful && response.errorBody() != null) {
            // The error body text is read here and passed to ApiError, so callers receive the
            // server's payload along with the code.
            val errorBody = response.errorBody()?.string()
            // On a 500, the general error string replaces the HTTP status message in both the
            // analytics event and the thrown error.
            if (response.code() == 500) {
                message = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            }

            val firebaseBundle = Bundle()
            firebaseBundle.putString("api_request", response.raw().request.toString())
            firebaseBundle.putString("api_error_message", message)
            firebaseBundle.putString("api_error_code", response.code().toString())
            firebaseBundle.putString("api_error_body", response.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", firebaseBundle)

            throw ApiError(message, response.code(), errorBody)
        }

        // Null means a successful response without a body, or a failure without an error body.
        return null
    }
}
