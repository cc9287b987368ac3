/*
 * Fetches home banners of the given type. On success it caches the body as JSON under key and
 * wraps it in a Resource with the HTTP status message. An HTTP failure with an error body is
 * logged as an api_error analytics event and then thrown as an ApiError. Any other outcome returns
 * null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun homeBannerNetworkFetch(
    key: String?,
    page: Int,
    gson: GsonHolder,
    localAvailable: Boolean,
    type:String
): Resource<ApiResponse<List<HomeBanner>>>? {

    val response = ApiRepository.instance.fetchHomeBanners(type)
    // Starts as the HTTP status message, is used in the success Resource, and is replaced for a
    // 500.
    var networkMessage = response.message().toString()

    val body = response.body()
    if (response.isSuccessful() && body != null) {
        // the fresh response is written to the local cache only for page 1
        if (!key.isNullOrEmpty() && page == 1)
            (key).let { CacheUtils.instance.putDataToCache(LocalCacheData(it, gson.gson.toJson(body))) }

        return Resource.successWithMessage(body, networkMessage, localAvailable)

    } else if (!response.isSuccessful() && response.errorBody() != null) {
        // The error text is read here once and becomes the ApiError payload.
        var errorBody = response.errorBody()?.string()

        // A 500 swaps the server message for the app's general_error string, or for empty text if
        // resources are null, before it is logged and thrown.
        if (response.code() == 500) {
            networkMessage = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
        }

        val apiFailedParams = Bundle()
        apiFailedParams.putString("api_request", response.raw().request.toString());
        apiFailedParams.putString("api_error_message", networkMessage);
        apiFailedParams.putString("api_error_code", "${response.code()}");
        // Logs the error body object's string form, not the text already read into errorBody.
        apiFailedParams.putString("api_error_body", "${response.errorBody()}");

        AnalyticsTracker.logEventWithSession("api_error", apiFailedParams)

        // Failure is signalled by throwing, so callers must catch ApiError rather than look for an
        // error Resource.
        throw ApiError(networkMessage, response.code(), errorBody)
    }
    // Reached when a successful response has no body or a failed one has no error body.
    return null
}
