package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

/**
 * Returns success for a non-null body and throws ApiError for an HTTP failure with an error body.
 * It returns null for a successful empty body or a failure without one.
 */
internal suspend fun contentIdRoomFetchAlt(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    isCacheAvailable: Boolean,
    extra: String,
    params: HashMap<String, String>
): Resource<ApiResponse<LiveRoom>>? {
    val p = ApiRepository.instance.fetchRoomDetailsByContentId(
        extra, params
    )
    var s = p.message().toString()
    val o = p.body()
    if (p.isSuccessful && o != null) {
        // Only page 1 is cached, matching the read in roomDetailsFlow.
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            CacheUtils.instance.putDataToCache(
                LocalCacheData(
                    cacheKey,
                    gsonHolder.gson.toJson(o)
                )
            )
        }
        return Resource.successWithMessage(o, s, isCacheAvailable)
    } else {
        var errorResponse: String? = null
        if (!p.isSuccessful && p.errorBody() != null) {
            // The error body can be read only once, so it is stored before the ApiError is built.
            errorResponse = p.errorBody()?.string()
            // A 500 shows the generic localized message instead of the server's; empty if
            // resources are unavailable.
            if (p.code() == 500)
                s = BaseApplication.getInstance().resources?.getString(R.string.general_error)
                    ?: ""

            val bundle = Bundle()
            bundle.putString("api_request", p.raw().request.toString())
            bundle.putString("api_error_message", s)
            bundle.putString("api_error_code", p.code().toString())
            bundle.putString("api_error_body", p.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(s, p.code(), errorResponse)
        }
    }
    return null
}
