/*
 * Uploads a cover photo and emits the outcome to a flow collector, optionally seeded with a cached
 * response. collect first reads a cached ApiResponse for page one, then checks connectivity:
 * offline, it emits the cache or a connection error and stops. Online, it emits a loading state on
 * page one and makes sure an access token exists, fetching and saving a guest token when needed.
 * It then uploads on the IO dispatcher. A successful body is written back under the same cache
 * key, while a failed response with an error body is logged to analytics and thrown as ApiError.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MultipartBody
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class CoverPhotoUploadFlow(
    private val page: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val coverPhotoPart: MultipartBody.Part
) {
    suspend fun collect(flowCollector: kotlinx.coroutines.flow.FlowCollector<Resource<ApiResponse<String>>?>) {
        // A null page counts as the first page, e.g. page = null gives currentPage = 1, so cache
        // reads, cache writes and the loading emission all apply.
        val currentPage = page ?: 1
        var data: ApiResponse<String>? = null
        var hasCachedData = false

        // Attempt to load from cache if necessary
        if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
            // The cache is read only for page 1 with a non-empty key; a missing row or empty data
            // leaves data null.
            val cacheData = CacheUtils.instance.database.localCacheDao().getCacheData(cacheKey)?.data
            if (!cacheData.isNullOrEmpty()) {
                try {

                    // A parse failure is only printed, leaving data null and hasCachedData false,
                    // so the flow continues as if nothing was cached.
                    data = gsonHolder.gson.fromJson(cacheData, StringResponseType().type)
                    hasCachedData = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Check for internet connectivity
        if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
            if (data != null) {
                flowCollector.emit(Resource.success(data))  // Return cached data if available
            } else {
                flowCollector.emit(Resource.error(message = Resource.connectionError))
            }
            // No upload is attempted while offline, even after cached data was emitted.
            return
        }

        // If it's the first page, emit loading state with cached data if available
        if (currentPage == 1) {
            // Loading carries the cached response, or null when none was read; pages after the
            // first skip this emission.
            flowCollector.emit(Resource.loading(data))
        }

        // Without a stored access token, a guest token is fetched first
             val token = PrefUtils.instance.accessToken()
            if (token.isNullOrEmpty()) {
                // Fetch new guest token
                if (PrefUtils.instance.hasGuestToken() || !PrefUtils.instance.isLoggedIn()) {

                    // The guest token request is built from a JWT produced by AppUtils and a fixed
                    // string, and runs outside the IO withContext block.
                    val guestTokenResponse = ApiRepository.instance.fetchGuestToken(
                        GuestTokenRequest(
                            AppUtils.instance.buildJwt(),
                            "dasd"
                        )
                    )
                    // An unsuccessful response or a null or empty token both throw ApiError with
                    // the HTTP status message, so nothing follows the loading emission.
                    if (!guestTokenResponse.isSuccessful) {
                        throw ApiError.create(guestTokenResponse.message())
                    }
                    val loginToken = guestTokenResponse.body()?.data?.accessToken
                    if (loginToken.isNullOrEmpty()) {
                        throw ApiError.create(guestTokenResponse.message())
                    }
                    PrefUtils.instance.saveAccessToken(loginToken)

                    // Network work runs on Dispatchers.IO, and emit happens after withContext
                    // returns to the collector's context, as flow context preservation requires.
                    val uploadResult = withContext(Dispatchers.IO) {
                        val uploadResponse = ApiRepository.instance.uploadCoverPhoto(coverPhotoPart)
                        var errorMessage = uploadResponse.message().toString()
                        val responseBody = uploadResponse.body()
                        var errorBody: String? = null

                        if (uploadResponse.isSuccessful && responseBody != null) {
                            // Save data to cache if necessary
                            if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
                                val jsonData = gsonHolder.gson.toJson(responseBody)
                                CacheUtils.instance.putDataToCache(LocalCacheData(cacheKey, jsonData))
                            }
                            return@withContext Resource.successWithMessage(responseBody, errorMessage, hasCachedData)
                        }

                        if (!uploadResponse.isSuccessful && uploadResponse.errorBody() != null) {
                            errorBody = uploadResponse.errorBody()?.string()
                            // A 500 replaces the server message with the general_error string, or
                            // an empty string if resources are null.
                            if (uploadResponse.code() == 500) {
                                errorMessage = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                            }
                            val bundle = Bundle()
                            bundle.putString("api_request", uploadResponse.raw().request.toString())
                            bundle.putString("api_error_message", errorMessage)
                            bundle.putString("api_error_code", uploadResponse.code().toString())
                            bundle.putString("api_error_body", uploadResponse.errorBody().toString())
                            AnalyticsTracker.logEventWithSession("api_error", bundle)
                            // The exception escapes collect, so no error Resource is emitted here.
                            throw ApiError(errorMessage, uploadResponse.code(), errorBody)
                        }

                        // Reached for a success with a null body or a failure without an error
                        // body; null is then emitted as the result.
                        null
                    }
                    flowCollector.emit(uploadResult)
                    return
                } else {
                    // Reached when no guest token is stored and the user is logged in: the session
                    // is cleared, and collect ends without emitting anything after loading.
                    PrefUtils.instance.clearSession(context = BaseApplication.instance)
                    return
                }

            }
        // Same upload, caching and error handling as the guest-token branch, used when an access
        // token is already stored.
        val uploadResult = withContext(Dispatchers.IO) {
            val uploadResponse = ApiRepository.instance.uploadCoverPhoto(coverPhotoPart)
            var errorMessage = uploadResponse.message().toString()
            val responseBody = uploadResponse.body()
            var errorBody: String? = null

            if (uploadResponse.isSuccessful && responseBody != null) {
                // Save data to cache if necessary
                if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
                    val jsonData = gsonHolder.gson.toJson(responseBody)
                    CacheUtils.instance.putDataToCache(LocalCacheData(cacheKey, jsonData))
                }
                return@withContext Resource.successWithMessage(responseBody, errorMessage, hasCachedData)
            }

            if (!uploadResponse.isSuccessful && uploadResponse.errorBody() != null) {
                errorBody = uploadResponse.errorBody()?.string()
                if (uploadResponse.code() == 500) {
                    errorMessage = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                }
                val bundle = Bundle()
                bundle.putString("api_request", uploadResponse.raw().request.toString())
                bundle.putString("api_error_message", errorMessage)
                bundle.putString("api_error_code", uploadResponse.code().toString())
                bundle.putString("api_error_body", uploadResponse.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                throw ApiError(errorMessage, uploadResponse.code(), errorBody)
            }

            null
        }
        flowCollector.emit(uploadResult)
        }
}
