/*
 * Fetches a user's genre preferences by user id, sending the stored access token. A successful
 * response with a body is stored as JSON in the local cache for page 1 with a non-empty key. It is
 * then returned as success, carrying the HTTP message and the caller's cache flag. A failure with
 * an error body is logged as an analytics event and thrown as ApiError with the status code and
 * body text. Any other case returns null.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.Genre
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

import retrofit2.Response

class UserPreferenceNetworkFetch(
	private val cacheKey: String?,
	private val page: Int,
	private val gsonHolder: GsonHolder,
	private val fromCache: Boolean,
	private val repository: ProfileRepository,
	private val userId: String
) {

	suspend operator fun invoke(): Resource<ApiResponse<List<Genre>>>? {
		val catalogApi: CatalogApiInterface = repository.getCatalogApi()
		val response: Response<ApiResponse<List<Genre>>> =
			catalogApi.getUserPreference(
			PrefUtils.getAccessToken(),
			userId
		)
		var errorMessage: String = response.message().toString()
		if (response.isSuccessful) {
			val data: ApiResponse<List<Genre>>? = response.body()
			if (data != null) {
				// Later pages are never cached, so the cache holds only the first page.
				if (cacheKey != null && !cacheKey.isEmpty() && page == 1) {
					val key: String = cacheKey
					val value: String = gsonHolder.gson.toJson(data)
					val localCacheData = LocalCacheData(key, value)
					CacheUtils.putDataToCache(localCacheData)
				}
				// Echoes the caller's flag that a cached copy was already shown.
				val fromLocalCache: Boolean = fromCache
				return Resource.successWithMessage(data, errorMessage, fromLocalCache)
			}
		}

		if (!response.isSuccessful && response.errorBody() != null) {
			// Read once as a string and passed into the thrown ApiError.
			val errorBodyString: String? = response.errorBody()?.string()
			// A server error (500) replaces the HTTP message with the general error text, or an
			// empty string if resources are null.
			if (response.code() == 500) {
				val resources: Resources? = BaseApplication.getContext().resources
				errorMessage = resources?.getString(R.string.general_error) ?: ""
			}
			val params = Bundle()
			params.putString("api_request", response.raw().request.toString())
			params.putString("api_error_message", errorMessage)
			params.putString("api_error_code", response.code().toString())
			params.putString("api_error_body", response.errorBody().toString())
			AnalyticsTracker.logEventWithSession("api_error", params)
			throw ApiError(errorMessage, response.code(), errorBodyString)
		}
		// Null means success with an empty body, or failure with no error body.
		return null
	}

}
