/*
 * Loads a page of followers as LiveData by combining a locally cached first page with a network
 * fetch. The flow reads the cache, then either answers offline from that cache or with a
 * connection error, or emits a loading state with the cached data before calling the API. The call
 * uses the stored auth token, or first fetches and stores a guest token for guests and logged-out
 * users; any other user is logged out. Successful first-page bodies are written back to the cache,
 * and API failures are logged to analytics and thrown as ApiError, which the catch stage turns
 * into error Resources.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.follow.FollowUser
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class FollowersRepository : GsonHolder() {
    fun getFollowers(map: HashMap<String, String>, cachingConstant: String): LiveData<Resource<ApiResponse<List<FollowUser>>>?> {
        // A missing or non-numeric "page" entry gives null, which counts as page 1 below, e.g. "3"
        // gives 3 and "abc" gives 1.
        val page = map["page"]?.toIntOrNull()
        return flow<Resource<ApiResponse<List<FollowUser>>>?> {
            val pageNumber = page ?: 1
            var apiData: ApiResponse<List<FollowUser>>? = null
            // set once cached data was parsed, passed on with the network result
            var isFromCache = false
            // The cache is read only for the first page, and only when a caching key is given.
            if (!cachingConstant.isNullOrEmpty() && pageNumber == 1) {
                val dao = CacheUtils.database.localCacheDao()
                val cachedData = dao.getCacheData(cachingConstant)
                // A missing entry or empty stored JSON skips parsing, leaving apiData null.
                if (!cachedData?.data.isNullOrEmpty()) {
                    try {
                        val type = object : TypeToken<ApiResponse<List<FollowUser>>>() {}.type
                        apiData = gson.fromJson<ApiResponse<List<FollowUser>>>(cachedData?.data, type)
                        isFromCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        apiData = null
                    }
                }
            }
            // Without a network connection the flow ends here and never reaches the API.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                if (apiData != null) {
                    emit(Resource.success(apiData))
                } else {
                    emit(Resource.error(Resource.getConnectionError()))
                }
                return@flow
            }
            // Only the first page emits loading, carrying the cached data (possibly null) so it
            // can be shown while the request runs.
            if (pageNumber == 1) {
                emit(Resource.loading(apiData))
            }
            if (!PrefUtils.getAuthToken().isNullOrEmpty()) {
                // The block's result is emitted as is, so it emits null when a response fails
                // without an error body or succeeds with a null body.
                this.emit(withContext(Dispatchers.IO) {
                    val apiResponse = ApiRepository.fetchFollowers(map)
                    var msg: String = apiResponse.message().toString()
                    val body = apiResponse.body()
                    if (apiResponse.isSuccessful && body != null) {
                        // Writing only page 1 matches the read above, so the cached entry under
                        // this key always holds a first page.
                        if (!cachingConstant.isNullOrEmpty() && pageNumber == 1) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(cachingConstant, gson.toJson(body)))
                        }
                        @Suppress("UNCHECKED_CAST")
                        return@withContext Resource.successWithMessage<ApiResponse<List<FollowUser>>>(body as ApiResponse<List<FollowUser>>, msg, isFromCache)
                    }
                    if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
                        val errorBody = apiResponse.errorBody()?.string()
                        // A 500 replaces the server's message with the app's generic error text.
                        if (apiResponse.code() == 500) {
                            msg = BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
                        }

                        val web_params = Bundle()
                        web_params.putString("api_request", apiResponse.raw().request.toString())
                        web_params.putString("api_error_message", msg)
                        web_params.putString("api_error_code", apiResponse.code().toString())
                        web_params.putString("api_error_body", apiResponse.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", web_params)
                        // Thrown inside withContext, this leaves the flow block and is handled by
                        // the catch stage below.
                        throw ApiError(msg, apiResponse.code(), errorBody)
                    }
                    return@withContext null
                })
            } else if (PrefUtils.isGuestUser() || !PrefUtils.isLoggedIn()) {
                // no token stored: obtain a guest token before loading
                val signedToken: String = AppUtils.buildJwt()
                val response = ApiRepository
                    .fetchGuestToken(GuestTokenRequest(signedToken, "dasd"))
                // Any failure to get a usable guest token throws before the followers request is
                // made.
                if (response.isSuccessful) {
                    val loginResponse = response.body()?.data
                    // The guest token is stored before the fetch below runs.
                    if (!loginResponse?.accessToken.isNullOrEmpty()) PrefUtils.setGuestToken("${loginResponse?.accessToken}")
                    else throw ApiError.fromMessage(response.message())
                } else throw ApiError.fromMessage(response.message())

                this.emit(withContext(Dispatchers.IO) {
                    val apiResponse = ApiRepository.fetchFollowers(map)
                    var msg: String = apiResponse.message().toString()
                    val body = apiResponse.body()
                    if (apiResponse.isSuccessful && body != null) {
                        if (!cachingConstant.isNullOrEmpty() && pageNumber == 1) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(cachingConstant, gson.toJson(body)))
                        }
                        @Suppress("UNCHECKED_CAST")
                        return@withContext Resource.successWithMessage<ApiResponse<List<FollowUser>>>(body as ApiResponse<List<FollowUser>>, msg, isFromCache)
                    }
                    if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
                        val errorBody = apiResponse.errorBody()?.string()
                        if (apiResponse.code() == 500) {
                            msg = BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
                        }

                        val web_params = Bundle()
                        web_params.putString("api_request", apiResponse.raw().request.toString())
                        web_params.putString("api_error_message", msg)
                        web_params.putString("api_error_code", apiResponse.code().toString())
                        web_params.putString("api_error_body", apiResponse.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", web_params)
                        throw ApiError(msg, apiResponse.code(), errorBody)
                    }
                    return@withContext null
                })
            } else {
                // With neither a token nor guest or logged-out status, the user is logged out and
                // nothing further is emitted.
                PrefUtils.logout(context = BaseApplication.getAppContext())
            }
        }.flowOn(Dispatchers.IO).catch { throwable ->
            when {
                throwable is ApiError -> {
                    val errorMsg = throwable.errorService?.parseHttpBody()
                    // The status comes from the parsed error body, and is 0 when there is none.
                    val statusCode = errorMsg?.statusCode ?: 0
                    emit(Resource.error(throwable.message, throwable, statusCode))
                }
                // An Error is not an Exception, so it is wrapped in a new Exception carrying its
                // message.
                throwable is Error -> {
                    emit(Resource.error(throwable.message.toString(),
                        Exception(throwable.message.toString())))
                }
                else -> {
                    emit(Resource.error(throwable.message.toString(), throwable as Exception))
                }
            }
        }.asLiveData(Dispatchers.IO)
    }
}
