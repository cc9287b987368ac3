/*
 * Requests a page of more home segments for one segment id and maps the response to a Resource,
 * following the same steps as LihatSemuaHomeFetch: cache page 1, log and throw on error.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class LihatSemuaHomeRetryFetch(
    private val cacheKey: String?,
    private val cachePage: Int,
    private val gsonHolder: GsonHolder,
    private val usedCache: Boolean,

    private val segmentId: String?,
    private val page: Int,
    private val pageSize: Int,
) {
    suspend fun invoke(scope: CoroutineScope): Resource<ApiResponse<List<HomeSegment>>>? {
        val response = ApiRepository.getInstance().fetchMoreHomeSegments(
            id = segmentId.orEmpty(),
            page = page,
            size = pageSize,
        )

        var errorMessage = response.message()
        val body = response.body()

        return if (response.isSuccessful && body != null) {
            // Writes the serialized body to the local cache only when a key is given and cachePage
            // is 1.
            if (!cacheKey.isNullOrEmpty() && cachePage == 1) {
                val json = gsonHolder.gson.toJson(body)
                CacheUtils.getInstance()
                    .putDataToCache(LocalCacheData(cacheKey, json))
            }
            // usedCache is passed through unchanged into the success Resource.
            Resource.successWithMessage(body, errorMessage, usedCache)
        } else if (!response.isSuccessful && response.errorBody() != null) {
            val errorBody = response.errorBody()?.string()

            // Status 500 swaps in the general_error resource string as the message.
            if (response.code() == 500) {
                errorMessage =
                    BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            }

            val bundle = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", errorMessage)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }
            // The api_error event is logged before the ApiError is thrown, so analytics records
            // every failure that carries an error body.
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            throw ApiError(errorMessage, response.code(), errorBody)
        } else {
            // Null means neither a usable body nor an error body arrived.
            null
        }
    }
}
