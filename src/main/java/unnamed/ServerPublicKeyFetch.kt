/*
 * Fetches the server API configuration and turns the HTTP response into a Resource. A successful
 * response with a body is returned as success. For page 1 with a non-empty key, its JSON is stored
 * in the local cache first. A failure with an error body is logged as an analytics event and
 * thrown as ApiError; any other case returns null.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ServerApiConfig
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

suspend fun CoroutineScope.ServerPublicKeyFetch(
    cacheKey: String?,
    pageNumber: Int,
    gsonHolder: GsonHolder,
    cachedResponse: Boolean,
    repository: CoinRepository,
): Resource<ApiResponse<ServerApiConfig>>? {
    val response = repository.getConfigurationService().getApiConfig()
    var userMessage = response.message().toString()
    response.body()?.let { responseBody ->
        if (response.isSuccessful) {
            if (!cacheKey.isNullOrEmpty() && pageNumber == 1) {
                val localCacheData =
                    LocalCacheData(
                        cacheKey.toString(),
                        gsonHolder.gson.toJson(responseBody),
                    )
                CacheUtils.instance.putDataToCache(localCacheData)
            }
            return Resource.successWithMessage(responseBody, userMessage, cachedResponse)
        }
    }
    if (!response.isSuccessful && response.errorBody() != null) {
        var errorMessage: String? = null
        // The error body text is read once here and passed to ApiError as its detail.
        response.errorBody()?.let { errorBody ->
            errorMessage = errorBody.string()
        }

        // A 500 replaces the HTTP reason phrase with the generic error string: code 500 shows
        // general_error, while 404 keeps its own message.
        if (response.code() == 500) {
            val resources = BaseApplication.getAppContext().resources
            userMessage = resources?.getString(R.string.general_error) ?: ""
        }

        val bundle =
            Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", userMessage)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }
        AnalyticsTracker.logEventWithSession("api_error", bundle)
        throw ApiError(
            userMessage,
            response.code(),
            errorMessage,
        )
    }

    // Reached for a success with no body, or for a failure with no error body.
    return null
}
