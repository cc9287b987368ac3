/*
 * Fetches one page of a group's moderated-user block list, writes it to the local cache when it is
 * the first page, and wraps it in a success resource. A failed call that has an error body is
 * logged to analytics as "api_error" and then thrown as an ApiError. Any other outcome returns
 * null, for example a successful call with a null body or a failure without an error body. Each
 * instance holds the inputs for one call made through invoke.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class BlockListCachedFlow(
    private val cacheKey: String?,
    private val cacheFlag: Int,
    private val gson: JsonHelper,
    private val forceRefresh: Boolean,
    private val groupId: String,
    private val params: HashMap<String, String>,
) {
    suspend operator fun invoke(): Resource<ApiResponse<List<ModeratedUser>>?>? {
        val response = ApiRepository.fetchBlockList(groupId, params)
        val message = response.message().toString()
        val body = response.body()

        if (response.isSuccessful && body != null) {

            // only the first page is written to the local cache
            if (!cacheKey.isNullOrEmpty() && cacheFlag == 1) {
                // The whole response body is serialized to JSON with the wrapped Gson and stored
                // under cacheKey.
                val localCacheData = LocalCacheData(cacheKey, gson.gson.toJson(body))
                CacheUtils.putDataToCache(localCacheData)
            }

            // wasCacheAvailable takes the forceRefresh flag directly, not a check of whether
            // cached data existed.
            val result: Resource<ApiResponse<List<ModeratedUser>>?> = Resource
                .successWithMessage<ApiResponse<List<ModeratedUser>>?>(
                    data = body as ApiResponse<List<ModeratedUser>>,
                    msg = message,
                    wasCacheAvailable = forceRefresh,
                )

            return result
        }
        // A failed response without an error body is not thrown; it falls through to return null.
        if (!response.isSuccessful && response.errorBody() != null) {
            val errorMsg = response.errorBody()?.string()
            val errorCode = response.code()
            // For status 500 the message is the app's generic error string, or empty if resources
            // are unavailable. For any other status it is the HTTP status message. The raw error
            // body text travels as a separate argument.
            throw ApiError(
                message = if (errorCode == 500) BaseApplication.getInstance().resources?.getString(
                    R.string.general_error
                ).orEmpty() else message,
                errorCode, errorMsg
            ).also {
                AnalyticsTracker.logEventWithSession(
                    eventName = "api_error",
                    bundle = Bundle().apply {
                        putString(
                            "api_request",
                            response.raw().request.toString()
                        )
                        putString(
                            "api_error_message",
                            if (errorCode == 500) BaseApplication.getInstance().resources?.getString(
                                R.string.general_error
                            ).orEmpty() else message
                        )
                        putString("api_error_code", response.code().toString())
                        // Records the string form of the error body object, not the text that was
                        // read above.
                        putString("api_error_body", response.errorBody().toString())
                    }
                )
            }
        }
        return null
    }
}
