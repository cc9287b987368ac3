/*
 * Requests the server API configuration and maps the outcome to a Resource, a thrown ApiError or
 * null. A successful response with a body is cached under cacheKey when it is page 1. It is then
 * returned as success, carrying the HTTP message and the cachedResponse flag.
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

suspend fun CoroutineScope.ServerPublicKeyFetchAlt(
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
                val localCacheData = LocalCacheData(cacheKey.toString(), gsonHolder.gson.toJson(responseBody))
                CacheUtils.instance.putDataToCache(localCacheData)
            }
            return Resource.successWithMessage(responseBody, userMessage, cachedResponse)
        }
    }
    if (!response.isSuccessful && response.errorBody() != null) {
        var errorMessage: String? = null

        response.errorBody()?.let { errorBody ->
            errorMessage = errorBody.string()
        }

        // Only status 500 swaps the user message for the generic error string; every other code
        // keeps response.message().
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
        // The failure is reported to analytics with its request, message, code and error body
        // before ApiError is thrown with the error body text.
        AnalyticsTracker.logEventWithSession("api_error", bundle)

        throw ApiError(
            userMessage,
            response.code(),
            errorMessage,
        )
    }

    // Null means a success without a body, or a failure without an error body.
    return null
}
