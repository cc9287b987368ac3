/*
 * Loads a genre's detail and a genre's channel list from the catalog API and returns each as
 * LiveData of Resource states. Each call builds a cold flow that reads cached JSON for the first
 * page and checks connectivity. It then either emits the cache or an error while offline, or emits
 * a loading state carrying any cached value before calling the API. The call uses the stored
 * access token, or fetches and saves a guest token first. Good bodies are written back to the
 * cache, while failed responses are logged to analytics and thrown as ApiError, which the catch
 * stage maps to an error Resource.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Both public methods follow the same steps and differ only in endpoint, cache key and paging;
 * gson here is used both to parse cached JSON and to write response bodies back.
 */
class IndexPageRepository(private val catalogApiService: CatalogApiInterface) : GsonHolder() {

    /**
     * Runs one genre-detail request. pageNumber is fixed at 1, so the cache is always read and
     * written under a key built from the genre id. That key differs from the genre-list key, so
     * the two calls keep separate cached JSON for the same id.
     */
    fun getGenreDetail(id: String): LiveData<Resource<ApiResponse<Genre>>?> {
        // The element type is nullable because the API block can produce null when a response is
        // neither a success with a body nor a failure with an error body.
        return flow<Resource<ApiResponse<Genre>>?> {
            // Becomes true only once cached JSON has parsed without error, and is later passed to
            // successWithMessage alongside the fresh body.
            var hasLocalCache = false
            var cachedResponse: ApiResponse<Genre>? = null

            // Check local cache for first page
            val pageNumber = 1
            // With pageNumber fixed at 1 this test reduces to id being non-empty; an empty id
            // skips both the cache read here and the cache write after a good response.
            if (id.isNotEmpty() && pageNumber == 1) {
                val cache = CacheUtils.instance.database.localCacheDao().getCacheData("genreDetail_$id")
                // isNullOrEmpty on cache?.data covers both a missing cache row and a stored empty
                // string, so neither reaches the JSON parser.
                if (!cache?.data.isNullOrEmpty()) {
                    // Malformed cached JSON is only printed: cachedResponse stays null and
                    // hasLocalCache false, and the flow goes on as if nothing were cached.
                    try {
                        cachedResponse = gson.fromJson(
                            cache?.data,
                            object : TypeToken<ApiResponse<Genre>>() {}.type
                        )
                        hasLocalCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Check network connection
            val isInternetAvailable =
                NetworkUtils.instance.isConnected(BaseApplication.instance)

            // Offline, the flow ends after exactly one emission (cached success or connection
            // error), with no loading state and no token work.
            if (!isInternetAvailable) {
                // Handle offline state
                if (cachedResponse != null) {
                    emit(Resource.success(cachedResponse))
                } else {
                    emit(Resource.error(Resource.connectionError))
                }
                return@flow
            }

            // Emit loading state with any cached data
            if (pageNumber == 1) {
                // Emitted before any token handling, so observers receive the cached body, or
                // null, before the network result arrives.
                emit(Resource.loading(cachedResponse))
            }

            // Use the existing access token
            val accessToken = PrefUtils.instance.accessToken
            // A stored token goes straight to the request; an empty or null token falls to the
            // session check and guest-token path below.
            if (!accessToken.isNullOrEmpty()) {
                // Execute API call in IO dispatcher
                val response = withContext(Dispatchers.IO) {
                    // The token is read again from PrefUtils here rather than taken from the local
                    // value checked above.
                    val response = catalogApiService.getGenreDetail(
                        bearerToken = PrefUtils.instance.accessToken,
                        id = id
                    )

                    // message is the HTTP status message of the Retrofit response, used as the
                    // success message and as the error text for codes other than 500.
                    val message = response.message().toString()

                    val body = response.body()

                    // Three outcomes: success with a body is cached and wrapped; failure with an
                    // error body is logged and thrown; a success with a null body, or a failure
                    // without an error body, yields null, which is then emitted unchanged.
                    if (response.isSuccessful && body != null) {
                        // Cache successful response
                        if (id.isNotEmpty() && pageNumber == 1) {
                            CacheUtils.instance.putDataToCache(
                                LocalCacheData("genreDetail_$id", gson.toJson(body))
                            )
                        }
                        Resource.successWithMessage(body, message, hasLocalCache)
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        val errorBody = response.errorBody()?.string()
                        // A 500 swaps the server message for the app's general_error string; if
                        // resources is null the message becomes an empty string.
                        val errorMessage = if (response.code() == 500) {
                            BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                        } else {
                            message
                        }
                        // The bundle records the request, chosen message, status code and error
                        // body under fixed keys for the api_error analytics event.
                        val bundle = Bundle()
                        bundle.putString("api_request", response.raw().request.toString())
                        bundle.putString("api_error_message", errorMessage)
                        bundle.putString("api_error_code", response.code().toString())
                        bundle.putString("api_error_body", response.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", bundle)
                        // Thrown inside withContext, this leaves the flow body and is handled by
                        // the catch stage below, so no further emission follows from this branch.
                        throw ApiError(errorMessage, response.code(), errorBody)
                    } else {
                        null
                    }
                }
                emit(response)
            } else {
                // Example: isLoggedIn false and isSessionExpired true clears the session and ends
                // the flow after the loading emission; any other combination, such as a logged-in
                // user with no token, goes on to request a guest token.
                val isAuthStateChanged =
                    !PrefUtils.instance.isLoggedIn
                            && PrefUtils.instance.isSessionExpired

                if (isAuthStateChanged) {
                    PrefUtils.instance.clearSession(context = BaseApplication.instance)
                    return@flow
                }

                // Handle guest token creation
                val guestToken = AppUtils.instance.buildJwt()

                // Get guest token
                val guestResponse = ApiRepository.instance.fetchGuestToken(
                    GuestTokenRequest(guestToken, "dasd")
                )

                // A failed guest-token call and a successful call with no token in its body both
                // become ApiError.fromMessage with the guest response's message.
                if (!guestResponse.isSuccessful) {
                    throw ApiError.fromMessage(guestResponse.message())
                }

                val accessToken = guestResponse.body()?.data?.accessToken
                if (accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(guestResponse.message())
                }

                // Save guest token
                PrefUtils.instance.setAccessToken(accessToken)

                // Make API call with new guest token
                val response = withContext(Dispatchers.IO) {
                    // Same handling as the stored-token branch above; any change to caching, error
                    // mapping or logging must be made in both blocks to keep them alike.
                    val response = catalogApiService.getGenreDetail(
                        bearerToken = PrefUtils.instance.accessToken,
                        id = id
                    )

                    val message = response.message().toString()

                    val body = response.body()

                    if (response.isSuccessful && body != null) {
                        // Cache successful response
                        if (id.isNotEmpty() && pageNumber == 1) {
                            CacheUtils.instance.putDataToCache(
                                LocalCacheData("genreDetail_$id", gson.toJson(body))
                            )
                        }
                        Resource.successWithMessage(body, message, hasLocalCache)
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        val errorBody = response.errorBody()?.string()
                        val errorMessage = if (response.code() == 500) {
                            BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                        } else {
                            message
                        }
                        val bundle = Bundle()
                        bundle.putString("api_request", response.raw().request.toString())
                        bundle.putString("api_error_message", errorMessage)
                        bundle.putString("api_error_code", response.code().toString())
                        bundle.putString("api_error_body", response.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", bundle)
                        throw ApiError(errorMessage, response.code(), errorBody)
                    } else {
                        null
                    }
                }
                // Only one result is emitted per call, after the earlier loading state, so a
                // successful first page yields two emissions in total.
                emit(response)
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                // Handle errors
                when (e) {
                    is ApiError -> {
                        // The status code comes from the parsed error body, not from the HTTP code
                        // passed to ApiError's constructor, and is 0 when no body or statusCode
                        // can be read.
                        val statusCode = e.errorService?.parseHttpBody()?.statusCode ?: 0
                        emit(Resource.error(e.message, e, statusCode))
                    }
                    is Error -> {
                        // Errors are not Exceptions, so the message is copied into a new Exception
                        // rather than passing the original throwable on.
                        emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                    }
                    else -> {
                        // Anything else is cast to Exception, which covers exceptions such as a
                        // NumberFormatException from the page parameter in getGenreLists.
                        emit(Resource.error(e.message.toString(), e as Exception))
                    }
                }
            }
            .asLiveData(Dispatchers.IO)
    }

    /**
     * Same offline, loading, token and error steps as getGenreDetail, with paging read from params
     * and the cache keyed by the bare id, so only page 1 of a genre is ever cached.
     */
    fun getGenreLists(id: String, params: HashMap<String, String>): LiveData<Resource<ApiResponse<List<Channel>>>?> {
        return flow<Resource<ApiResponse<List<Channel>>>?> {
            var hasLocalCache = false
            var cachedResponse: ApiResponse<List<Channel>>? = null

            // Check local cache for first page
            val pageNumber = params["page"]?.toInt() ?: 1
            // The key is id itself, without the genreDetail_ prefix used for detail entries.
            if (id.isNotEmpty() && pageNumber == 1) {
                val cache = CacheUtils.instance.database.localCacheDao().getCacheData(id)
                if (!cache?.data.isNullOrEmpty()) {
                    try {
                        cachedResponse = gson.fromJson(
                            cache?.data,
                            object : TypeToken<ApiResponse<List<Channel>>>() {}.type
                        )
                        // Set only after a good parse, so a corrupt cache entry leaves the later
                        // success marked as having no local cache.
                        hasLocalCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Check network connection
            val isInternetAvailable =
                NetworkUtils.instance.isConnected(BaseApplication.instance)

            // On later pages cachedResponse is always null, so going offline there always yields
            // the connection error.
            if (!isInternetAvailable) {
                // Handle offline state
                if (cachedResponse != null) {
                    emit(Resource.success(cachedResponse))
                } else {
                    emit(Resource.error(Resource.connectionError))
                }
                return@flow
            }

            // Emit loading state with any cached data
            if (pageNumber == 1) {
                // Later pages get no loading emission and observers receive only the final result
                // or error.
                emit(Resource.loading(cachedResponse))
            }

            // Use the existing access token
            val accessToken = PrefUtils.instance.accessToken
            if (!accessToken.isNullOrEmpty()) {
                // Execute API call in IO dispatcher
                val response = withContext(Dispatchers.IO) {
                    // params is forwarded whole as query parameters, so the page value used for
                    // caching is also the page requested.
                    val response = catalogApiService.getGenreLists(
                        bearerToken = PrefUtils.instance.accessToken,
                        id = id,
                        queryParams = params
                    )

                    val message = response.message().toString()

                    val body = response.body()

                    if (response.isSuccessful && body != null) {
                        // Cache successful response
                        if (id.isNotEmpty() && pageNumber == 1) {
                            // Written only for page 1 under the bare id, replacing whatever that
                            // key held; later pages never touch the cache.
                            CacheUtils.instance.putDataToCache(
                                LocalCacheData(id, gson.toJson(body))
                            )
                        }
                        Resource.successWithMessage(body, message, hasLocalCache)
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        val errorBody = response.errorBody()?.string()
                        // The 500 mapping and analytics logging match getGenreDetail exactly.
                        val errorMessage = if (response.code() == 500) {
                            BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                        } else {
                            message
                        }
                        val bundle = Bundle()
                        bundle.putString("api_request", response.raw().request.toString())
                        bundle.putString("api_error_message", errorMessage)
                        bundle.putString("api_error_code", response.code().toString())
                        bundle.putString("api_error_body", response.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", bundle)
                        throw ApiError(errorMessage, response.code(), errorBody)
                    } else {
                        null
                    }
                }
                // May emit null when the response had neither a usable body nor an error body.
                emit(response)
            } else {
                val isAuthStateChanged =
                    !PrefUtils.instance.isLoggedIn
                            && PrefUtils.instance.isSessionExpired

                // The session is cleared and the flow ends with no result emission, leaving
                // observers with the earlier loading state or nothing on later pages.
                if (isAuthStateChanged) {
                    PrefUtils.instance.clearSession(context = BaseApplication.instance)
                    return@flow
                }

                // Handle guest token creation
                val guestToken = AppUtils.instance.buildJwt()

                // Get guest token
                val guestResponse = ApiRepository.instance.fetchGuestToken(
                    GuestTokenRequest(guestToken, "dasd")
                )

                // Guest-token failures become ApiError and reach the catch stage like any failed
                // catalog response.
                if (!guestResponse.isSuccessful) {
                    throw ApiError.fromMessage(guestResponse.message())
                }

                val accessToken = guestResponse.body()?.data?.accessToken
                if (accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(guestResponse.message())
                }

                // Save guest token
                PrefUtils.instance.setAccessToken(accessToken)

                // Make API call with new guest token
                val response = withContext(Dispatchers.IO) {
                    // The retry sends the same id and params as the first branch; it runs only
                    // once and does not fetch a second guest token.
                    val response = catalogApiService.getGenreLists(
                        bearerToken = PrefUtils.instance.accessToken,
                        id = id,
                        queryParams = params
                    )

                    val message = response.message().toString()

                    val body = response.body()

                    if (response.isSuccessful && body != null) {
                        // Cache successful response
                        if (id.isNotEmpty() && pageNumber == 1) {
                            // Caching on retry follows the same page-1 rule, so a first page
                            // loaded with a guest token is cached under the same key.
                            CacheUtils.instance.putDataToCache(
                                LocalCacheData(id, gson.toJson(body))
                            )
                        }
                        Resource.successWithMessage(body, message, hasLocalCache)
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        val errorBody = response.errorBody()?.string()
                        val errorMessage = if (response.code() == 500) {
                            BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                        } else {
                            message
                        }
                        val bundle = Bundle()
                        bundle.putString("api_request", response.raw().request.toString())
                        bundle.putString("api_error_message", errorMessage)
                        bundle.putString("api_error_code", response.code().toString())
                        bundle.putString("api_error_body", response.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", bundle)
                        // Thrown out of withContext to the catch stage, which reads the status
                        // code from the parsed error body.
                        throw ApiError(errorMessage, response.code(), errorBody)
                    } else {
                        null
                    }
                }
                emit(response)
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                // Handle errors
                when (e) {
                    is ApiError -> {
                        // Falls back to 0 when the error body cannot be parsed or carries no
                        // statusCode.
                        val statusCode = e.errorService?.parseHttpBody()?.statusCode ?: 0
                        emit(Resource.error(e.message, e, statusCode))
                    }
                    is Error -> {
                        emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                    }
                    else -> {
                        // The cast assumes any non-Error throwable reaching this point is an
                        // Exception.
                        emit(Resource.error(e.message.toString(), e as Exception))
                    }
                }
            }
            .asLiveData(Dispatchers.IO)
    }
}
