package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class RoomDetailsNetworkFetchAlt(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val roomId: String,
    private val params: HashMap<String, String>
) {
    /**
     * Same contract as RoomDetailsNetworkFetch: success, ApiError on an HTTP error with a body, or
     * null.
     */
    suspend fun fetch(): Resource<ApiResponse<LiveRoom>>? {
        val p = ApiRepository.instance.fetchRoomDetails(roomId, params)
        var errMessage = p.message().toString()
        val listResponse = p.body()

        if (p.isSuccessful && listResponse != null) {
            // Only page 1 with a non-empty cacheKey is written to the local cache.
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(cacheKey, gsonHolder.gson.toJson(listResponse)))
            }
            return Resource.successWithMessage(listResponse, errMessage, fromCache)
        } else if (!p.isSuccessful && p.errorBody() != null) {
            // The body is read once here; the value logged below is the body object's string form,
            // not its content.
            val errBody = p.errorBody()?.string()
            // On 500 the shown message becomes the general error string, or empty when resources
            // are unavailable.
            if (p.code() == 500) errMessage = BaseApplication.appContext().resources?.getString(R.string.general_error) ?: ""

            val bundle = Bundle()
            bundle.putString("api_request", p.raw().request.toString())
            bundle.putString("api_error_message", errMessage)
            bundle.putString("api_error_code", p.code().toString())
            bundle.putString("api_error_body", p.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(errMessage, p.code(), errBody)
        }
        return null
    }
}
