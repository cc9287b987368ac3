/*
 * Requests aggregated profile data for a user and turns the HTTP response into a Resource, an
 * ApiError, or null. A successful response with a body becomes a success that carries the status
 * message. On page 1 with a non-empty key, the body is first written to the cache as Gson JSON. A
 * failed response with an error body is logged to analytics and thrown, and any other outcome
 * returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import retrofit2.Response

suspend fun fetchProfileData(
    key: String?,
    page: Int,
    gsonHolder: GsonHolder,
    networkCall: Boolean,
    repository: ChannelRepository,
    userId: String,
    queryMap: HashMap<String, String>
): Resource<BaseAggregatedModel>? {
    val userDetailsResponse: Response<BaseAggregatedModel> = repository.aggregatedService.getProfileData(
        PrefUtils.accessToken,
        userId, queryMap
    )
    // The HTTP status message is used as the success message and, except for status 500, as the
    // error text.
    var error = userDetailsResponse.message().toString()
    val body = userDetailsResponse.body()
    return if (userDetailsResponse.isSuccessful && body != null) {
        when {
            !key.isNullOrEmpty() && page == 1 -> CacheUtils.putDataToCache(
                LocalCacheData(
                    key,
                    gsonHolder.gson.toJson(body)
                )
            )
            else -> {
                /*
                By using the return keyword in the case of the when expression represents
                that returning the response instead of updating it.
                * */
                return Resource.successWithMessage(
                    body, error, networkCall
                )
            }
        }
        return Resource.successWithMessage(body, error, networkCall)
    } else if (!userDetailsResponse.isSuccessful && userDetailsResponse.errorBody() != null) {
        val errorBody: String?
        errorBody =
            userDetailsResponse.errorBody()?.string()

        // Status 500 replaces the server's message with the general_error string, or with empty
        // text if resources are unavailable.
        if (userDetailsResponse.code() == 500) {
            error = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
        }

        val bundle = Bundle()
        bundle.putString("api_request", userDetailsResponse.raw().request.toString())
        bundle.putString("api_error_message", error)
        bundle.putString("api_error_code", userDetailsResponse.code().toString() + "")
        bundle.putString(
            "api_error_body",
            userDetailsResponse.errorBody().toString() + ""
        )
        AnalyticsTracker.logEventWithSession("api_error", bundle)

        // The thrown ApiError carries the error text, the status code and the raw error body text
        // read above.
        throw ApiError(error, userDetailsResponse.code(), errorBody)
    } else {
        // Reached when the call succeeds without a body, or fails with no error body.
        return null
    }
}
