/*
 * Serves the country list as LiveData of Resource, running the work on the IO dispatcher. With a
 * network, it emits a loading resource and makes sure an access token exists, fetching a guest
 * token or logging out when needed. It then emits the result of getApiData. Offline, it emits the
 * cached list or a connection error. getApiData caches good bodies and throws ApiError for error
 * replies, which the catch stage turns into error resources.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.Country
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CDNConfigApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class CountryRepository(private val cdnConfigApi: CDNConfigApiInterface) : GsonHolder() {

    /**
     * This is a getter, so each read builds a new flow and a new LiveData, and the fetch runs
     * again for each one.
     */
    val countriesLiveData: LiveData<Resource<List<Country>>?>
        get() = flow<Resource<List<Country>>?> {

            var cacheKey: String? = null
            val cache = 1
            var localCacheDataResponse: List<Country>? = null
            var getDataFromCache = false
            
            // The cache is read only when a key is set and cache equals 1; a JSON parse failure is
            // printed and leaves the cached list null.
            if (!cacheKey.isNullOrEmpty() && cache == 1) {
                val localCacheData = CacheUtils.instance.getDatabase().localCacheDao().getCacheData(cacheKey)
                if (!localCacheData?.data.isNullOrEmpty()) {
                    try {
                        // An anonymous TypeToken keeps the List<Country> element type for Gson,
                        // which erasure would otherwise lose.
                        localCacheDataResponse = gson.fromJson(localCacheData?.data, object : TypeToken<List<Country>>() {}.type)
                        getDataFromCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            val isConnected = BaseApplication.instance.let { NetworkUtils.instance.isNetworkAvailable(it) }

            if (isConnected) {
                if (cache == 1) {
                    // The loading resource carries any cached list, or null, so it can be shown
                    // while the request runs.
                    emit(Resource.loading(localCacheDataResponse))
                }
                val apikeyValue = PrefUtils.getAccessToken()
                if (!apikeyValue.isNullOrEmpty()) {
                    emit(getApiData(getDataFromCache, cacheKey, cache))
                } else {
                    // A logged-in non-guest user with no token is logged out and nothing more is
                    // emitted; any other user gets a guest token from a built JWT.
                    if (!PrefUtils.isGuestLogin() && PrefUtils.isLoggedIn()) {
                        PrefUtils.logout(
                            context = BaseApplication.instance
                        )
                    } else {
                        val jwt = AppUtils.instance.buildJwt()
                        val fetchGuestToken =
                            ApiRepository.instance.fetchGuestToken(GuestTokenRequest(jwt, "dasd"))

                        // A failed reply, or a successful one with an empty token, throws
                        // ApiError, which the catch stage emits as an error resource.
                        if (fetchGuestToken.isSuccessful) {
                            val authResponse = fetchGuestToken.body()
                            if (authResponse?.data?.accessToken.isNullOrEmpty()) {
                                throw ApiError.fromMessage(fetchGuestToken.message())
                            } else {
                                // The token is stored before the country request is made.
                                PrefUtils.setAccessToken(authResponse?.data?.accessToken.toString())
                                emit(getApiData(getDataFromCache, cacheKey, cache))
                            }
                        } else {
                            throw ApiError.fromMessage(fetchGuestToken.message())
                        }
                    }
                }
            } else {
                // Offline, cached data is sent as success when present; otherwise the connection
                // error resource is sent.
                if (localCacheDataResponse != null) {
                    emit(Resource.success(localCacheDataResponse))
                } else {
                    emit(Resource.error(Resource.connectionError))
                }
            }
        }.flowOn(Dispatchers.IO).catch { e ->
                // Turn stream errors into error resources
                if (e is ApiError) {
                    val apiError = e
                    // The status code falls back to 0 when the ApiError has none.
                    emit(Resource.errorWithCode(e.message, e, apiError.statusCode ?: 0))
                } else if (e is Error) {
                    // An Error is not an Exception, so its message is wrapped in a new Exception.
                    emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                } else {
                    emit(Resource.error(e.message.toString(), e as Exception))
                }
            }.asLiveData(Dispatchers.IO)

    /**
     * Returns success when the call succeeds with a body, throws ApiError when it fails with an
     * error body, and returns null in every other case, such as success with no body.
     */
    private suspend fun getApiData(getDataFromCache: Boolean, cacheKey: String?, cache: Int): Resource<List<Country>>? {
        return withContext(Dispatchers.IO) {
            val response = cdnConfigApi.getCountries()
            val message = response.message().toString()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (!cacheKey.isNullOrEmpty() && cache == 1) {
                    // Successful bodies are stored as JSON under the cache key only when caching
                    // is on.
                    CacheUtils.instance.putDataToCache(LocalCacheData(cacheKey, gson.toJson(body)))
                }
                // getDataFromCache is passed along to tell the caller whether cached data had
                // loaded earlier.
                return@withContext Resource.successWithMessage(body, message, getDataFromCache)
            } else if (!response.isSuccessful && response.errorBody() != null) {
                val errorMessage = response.errorBody()?.string()
                val errorMessageToUser =
                    if ((response.code()) == 500) BaseApplication.instance.resources?.getString(R.string.general_error).orEmpty()
                    else message

                // Logs the request, message, code and error body as an api_error analytics event
                // before throwing.
                val bundle = Bundle()
                bundle.putString("api_request", response.raw().request.toString())
                bundle.putString("api_error_message", errorMessageToUser)
                bundle.putString("api_error_code", response.code().toString())
                bundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)

                // The raw error body text travels in ApiError's body, while its message is the
                // user-facing text.
                throw ApiError(statusCode = response.code(), message = errorMessageToUser, body = errorMessage)
            }
            return@withContext null
        }
    }
}
