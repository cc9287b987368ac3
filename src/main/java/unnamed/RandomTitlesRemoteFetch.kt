/*
 * Fetches random room titles for the given query parameters and maps the response to a Resource. A
 * successful non-null body is cached as JSON when it is the first page and returned as success,
 * with the cached-request flag passed through. A failed response with an error body is reported as
 * an analytics event and rethrown as an ApiError. Every other case returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.RandomTitle
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

class RandomTitlesRemoteFetch(
    private val cacheKey: String?,
    private val pageSize: Int,
    private val gson: GsonHolder,
    private val isCachedRequest: Boolean,
    private val params: HashMap<String, String>
) {
    suspend operator fun invoke(): Resource<ApiResponse<List<RandomTitle>>>? {
        val randomTitleResponse = ApiRepository.fetchRandomRoomTitles(params)
        // The status message is reused as the success message and, unless replaced for a 500, as
        // the error message.
        var errorMessage: String = randomTitleResponse.message().toString()
        @Suppress("UNCHECKED_CAST") val titleList = randomTitleResponse.body() as ApiResponse<List<RandomTitle>>?
        if (randomTitleResponse.isSuccessful() && titleList != null) {
            // Caching applies only to page 1 with a non-empty key, so later pages never overwrite
            // the stored first page.
            if (!cacheKey.isNullOrEmpty() && pageSize == 1) {
                CacheUtils.putDataToCache(LocalCacheData(cacheKey, gson.gson.toJson(titleList)))
            }
            return Resource.successWithMessage(titleList, errorMessage, isCachedRequest)
        }
        if (!randomTitleResponse.isSuccessful() && randomTitleResponse.errorBody() != null) {
            val errorBodyText: String? = randomTitleResponse.errorBody()?.string()
            // Status 500 shows the general error string instead of the server message, or an empty
            // string if resources are unavailable.
            if (randomTitleResponse.code() == 500) {
                errorMessage = BaseApplication.getInstance().getResources()?.getString(R.string.general_error) ?: ""
            }
            val errorEventBundle = Bundle()
            errorEventBundle.putString("api_request", randomTitleResponse.raw().request.toString())
            errorEventBundle.putString("api_error_message", errorMessage)
            errorEventBundle.putString("api_error_code", randomTitleResponse.code().toString())
            errorEventBundle.putString("api_error_body", randomTitleResponse.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", errorEventBundle)
            // The thrown error carries the same message, the status code and the error body text
            // read above.
            throw ApiError(errorMessage, randomTitleResponse.code(), errorBodyText)
        }
        // Null covers a success with an empty body and a failure with no error body.
        return null
    }
}
