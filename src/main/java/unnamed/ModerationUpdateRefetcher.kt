/*
 * Module-internal counterpart of moderationUpdateFetcher with the same request, caching, analytics
 * and error mapping. It returns a success Resource, throws ApiError on failed responses that carry
 * an error body, and yields null otherwise.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.block.Moderation
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

internal suspend fun moderationUpdateRefetcher(
    cacheKey: String?, cacheMode: Int, gson: JsonHelper,
    fromCache: Boolean, liveId: String, moderation: Moderation, userId: String
): Resource<ApiResponse<Any>>? {
    val response = ApiRepository.updateModeratedUser(liveId, moderation, userId)
    var message = response.message().toString()
    return when {
        response.isSuccessful && response.body() != null -> {
            // Caching needs both a non-empty key and cacheMode 1. For example, a null key with
            // cacheMode 1 skips caching.
            if (!cacheKey.isNullOrEmpty() && cacheMode == 1) {
                CacheUtils.putDataToCache(
                    LocalCacheData(
                        cacheKey,
                        gson.gson.toJson(response.body())
                    )
                )
            }
            Resource.successWithMessage(response.body(), message, fromCache)
        }

        !response.isSuccessful && response.errorBody() != null -> {
            val error = response.errorBody()?.string()
            // Only code 500 swaps in the generic error string. For example, a 404 keeps the HTTP
            // status message.
            if (response.code() == 500) {
                message =
                    BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""
            }

            val bundle = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", message)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }
            // The analytics event is logged before the throw, so it is recorded even though the
            // caller receives an exception.
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(message, response.code(), error)
        }

        else -> null
    }
}
