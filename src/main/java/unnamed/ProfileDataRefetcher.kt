/*
 * Performs the same profile request and response handling as fetchProfileData. A success with a
 * body returns a success Resource, and the Gson JSON is cached first when the page is 1 and the
 * key is non-empty. A failure with an error body is reported to analytics and thrown as an
 * ApiError. Everything else yields null, and only the nesting of the failure branches differs.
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

suspend fun refetchProfileData(
    key: String?,
    page: Int,
    gsonHolder: GsonHolder,
    networkCall: Boolean,
    repository: ChannelRepository,
    userId: String,
    queryMap: HashMap<String, String>
): Resource<BaseAggregatedModel>? {
    val refetchProfileDataResponse: Response<BaseAggregatedModel> =
        repository.aggregatedService.getProfileData(
            PrefUtils.accessToken,
            userId, queryMap
        )
    var error = refetchProfileDataResponse.message().toString()
    val body = refetchProfileDataResponse.body()
    return if (refetchProfileDataResponse.isSuccessful && body != null) {
        when {
            // For example, page 2 or a null key skips the cache and returns straight from the else
            // branch.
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
    } else {
        if (!refetchProfileDataResponse.isSuccessful && refetchProfileDataResponse.errorBody() != null) {
            // The error body stream is read once here, and that text goes into the thrown
            // ApiError.
            val errorBody: String?
            errorBody =
                refetchProfileDataResponse.errorBody()?.string()

            // Status 500 swaps the server's message for the general_error string, falling back to
            // empty text.
            if (refetchProfileDataResponse.code() == 500) {
                error = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            }

            // The bundle records the request, message, status code and error body under fixed keys
            // for the api_error event.
            val bundle = Bundle()
            bundle.putString("api_request", refetchProfileDataResponse.raw().request.toString())
            bundle.putString("api_error_message", error)
            bundle.putString("api_error_code", refetchProfileDataResponse.code().toString() + "")
            bundle.putString(
                "api_error_body",
                refetchProfileDataResponse.errorBody().toString() + ""
            )
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(error, refetchProfileDataResponse.code(), errorBody)
        } else {
            // Reached when the call succeeds without a body, or fails without an error body.
            return null
        }
    }
}
