/*
 * Fetches a user's details by user name, sending the stored access token and the given query map.
 * A successful response with a body is cached as JSON for page 1 and returned as success. Any
 * other failure with an error body is logged to analytics and thrown as ApiError. Any other case
 * returns null.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle

import java.util.HashMap

import noice.app.BaseApplication
import noice.app.R
import noice.app.model.user.User
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

import retrofit2.Response

class UserDetailsNetworkFetch(
	private val cacheKey: String?,
	private val page: Int,
	private val gsonHolder: GsonHolder,
	private val fromCache: Boolean,
	private val repository: ProfileRepository,
	private val userName: String,
	private val queryMap: HashMap<String, String>
) {

	suspend operator fun invoke(): Resource<ApiResponse<User>>? {
		val userApi: UserApiInterface = repository.getUserApi()
		val response: Response<ApiResponse<User>> =
			userApi.getUserDetailsByUserName((PrefUtils.getAccessToken()), userName, queryMap)
		// Kept for the success case as well: the HTTP status message goes out with the data.
		var errorMessage: String = response.message().toString()
		if (response.isSuccessful) {
			val data: ApiResponse<User>? = response.body()
			if (data != null) {
				// Only page 1 is cached, under the same key FetchUserDetailsFlow reads, so the
				// next first-page load shows this response.
				if (cacheKey != null && !cacheKey.isEmpty() && page == 1) {
					val key: String = cacheKey
					val value: String = gsonHolder.gson.toJson(data)
					val localCacheData = LocalCacheData(key, value)
					CacheUtils.putDataToCache(localCacheData)
				}
				// Tells whether the caller already showed a cached copy, not whether this data
				// came from the cache.
				val fromLocalCache: Boolean = fromCache
				return Resource.successWithMessage(data, errorMessage, fromLocalCache)
			}
		}

		if (!response.isSuccessful && response.errorBody() != null) {
			// Read once into a string, because it goes into the thrown ApiError.
			val errorBodyString: String? = response.errorBody()?.string()
			// A 500 gets the app's general error text instead of the server message; this is empty
			// if resources are null.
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
		// Reached on success with a null body, or on failure with no error body.
		return null
	}

}
