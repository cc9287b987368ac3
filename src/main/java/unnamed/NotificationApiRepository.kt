/*
 * Fetches notifications with a cache-then-network flow and exposes several notification-settings
 * calls to observers as LiveData. getNotifications builds a cold flow. It reads a cached page from
 * the local database. When there is no network, it emits either that cache or a connection error;
 * otherwise it emits loading and calls the API, first obtaining a guest token if no access token
 * is stored. Successful bodies are written back under the cache key, and a catch stage turns
 * thrown ApiError and other throwables into error resources. The remaining methods share one
 * pattern: start a request through BaseApplication.executeRequest and post the callback result
 * into a fresh MutableLiveData that is returned at once.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.notification.model.NoiceNotification
import noice.app.modules.notification.model.NotificationRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.profile.model.NotificationPreference
import noice.app.modules.profile.model.NotificationPreferenceRequest
import noice.app.modules.profile.model.NotificationType
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Uses the inherited gson instance both to serialize responses into the cache and to parse them
 * back.
 */
class NotificationApiRepository : GsonHolder() {

    /**
     * Observers see either a single offline value, or loading followed by at most one further
     * value: success, error or null. A null or empty cacheKey turns off both reading and writing
     * the cache.
     */
    fun getNotifications(
        queryParameters: HashMap<String, String> ,
        cacheKey: String? = null
    ): LiveData<Resource<ApiResponse<List<NoiceNotification>>>?> {
        // The nullable element type lets the block emit null when a response has neither a usable
        // body nor an error body.
        return flow<Resource<ApiResponse<List<NoiceNotification>>>?> {
            // No page is passed, so the request counts as the first page
            val page = 1

            // Load cached data
            var isOffline = false
            // The cache is read only when a key is given; page is fixed at 1, so the page check
            // holds here.
            val cachedData: ApiResponse<List<NoiceNotification>>? = if (
                !cacheKey.isNullOrEmpty() && page == 1
            ) {
                val localCache = CacheUtils.getInstance()
                    .getDatabase()
                    .localCacheDao()
                    .getCacheData(cacheKey)

                // An absent row or an empty data string skips parsing and leaves cachedData null.
                if (!localCache?.data.isNullOrEmpty()) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic type
                        // ApiResponse<List<NoiceNotification>> at runtime, so Gson can build the
                        // nested list.
                        val type = object : TypeToken<ApiResponse<List<NoiceNotification>>>() {}.type
                        val parsed = gson.fromJson<ApiResponse<List<NoiceNotification>>>(localCache?.data, type)
                        // The flag is set only after a successful parse, so a malformed entry ends
                        // in the catch with null and the flag still false. The network success
                        // paths below pass this same flag, so it is true whenever a cached copy
                        // was parsed at the start.
                        isOffline = true
                        parsed
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            } else null

            // CASE 1: NO INTERNET
            if (!NetworkUtils.getInstance().isNetworkAvailable(BaseApplication.getAppContext())) {
                // When offline with a cache, the cached response is emitted as success, and no
                // loading state comes before it.
                if (cachedData != null) {
                    emit(Resource.success(cachedData))
                } else {
                    emit(Resource.error(Resource.connectionError))
                }
                // Ends the flow here, so no network call is attempted.
                return@flow
            }

            // CASE 2: PAGE 1 → SHOW LOADING WITH CACHE
            if (page == 1) {
                // The loading resource carries the cached response, possibly null, so the UI can
                // show stored data while the request runs.
                emit(Resource.loading(cachedData))
            }

            // CASE 3: ACCESS TOKEN EXISTS → NORMAL FETCH
            val prefUtils = PrefUtils.getInstance()
            if (!prefUtils.accessToken.isNullOrEmpty()) {
                // The block yields one of three outcomes for the Retrofit response: a success
                // resource, a thrown ApiError, or null.
                val result = withContext(Dispatchers.IO) {
                    val response = ApiRepository.getInstance().fetchNotifications(queryParameters)
                    val body = response.body()

                    return@withContext if (response.isSuccessful && body != null) {
                        // Only a non-empty key writes the body back, replacing the entry read
                        // above, so the next call's loading state carries this copy.
                        if (!cacheKey.isNullOrEmpty() && page == 1) {
                            CacheUtils.getInstance().putDataToCache(
                                LocalCacheData(cacheKey, gson.toJson(body))
                            )
                        }

                        Resource.successWithMessage(
                            body,
                            response.message(),
                            isOffline
                        )
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        // The error body is read into a string once here and handed to ApiError.
                        val errorString = response.errorBody()?.string()
                        // A 500 status replaces the HTTP message with the localized general_error
                        // text, or an empty string if resources are null. Other codes keep
                        // response.message(); a 404, for example, keeps the server's reason
                        // phrase.
                        val msg = if (response.code() == 500)
                            BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
                        else response.message()

                        // Payload for the api_error analytics event: the request line, the chosen
                        // message, the numeric code as text, and the error body.
                        val bundle = Bundle().apply {
                            putString("api_request", response.raw().request.toString())
                            putString("api_error_message", msg)
                            putString("api_error_code", response.code().toString())
                            putString("api_error_body", response.errorBody().toString())
                        }
                        AnalyticsTracker.logEventWithSession(  "api_error", bundle)

                        // Thrown inside withContext, it leaves the flow block and reaches the
                        // catch stage below, which turns it into an error resource.
                        throw ApiError(msg, response.code(), errorString)
                    } else null
                }

                // The cast narrows the inferred common type of the three branches back to the
                // flow's element type.
                @Suppress("UNCHECKED_CAST")
                emit(result as Resource<ApiResponse<List<NoiceNotification>>>?)
                // Returning here means the guest-token path runs only when no access token is
                // stored.
                return@flow
            }

            // CASE 4: NO ACCESS TOKEN → GUEST FLOW
            if (!prefUtils.isLoggedIn && prefUtils.isGuestUser) {
                // A guest session without a token is cleared, and the flow ends without a further
                // value. Observers keep the loading state emitted above.
                prefUtils.clearSession(context = BaseApplication.getAppContext())
                return@flow
            }

            // Otherwise, a JWT built by AppUtils is sent in a guest-token request to obtain a new
            // access token.
            val jwt = AppUtils.getInstance().buildJwt()
            val guestRequest = GuestTokenRequest(jwt, "dasd")

            val guestResponse = ApiRepository.getInstance().fetchGuestToken(guestRequest)

            // An unsuccessful guest-token response, or a missing or empty token, becomes an
            // ApiError carrying the HTTP message and goes to the catch stage.
            if (!guestResponse.isSuccessful) {
                throw ApiError.fromMessage(guestResponse.message())
            }

            val tokenBody = guestResponse.body()
            val accessToken = tokenBody?.data?.accessToken

            if (accessToken.isNullOrEmpty()) {
                throw ApiError.fromMessage(guestResponse.message())
            }

            // SAVE TOKEN
            PrefUtils.getInstance().saveAccessToken(accessToken)

            // Fetch notifications again
            val result = withContext(Dispatchers.IO) {
                // The token is stored before this second request is made. Result handling matches
                // the access-token path above, including caching and the 500 message rule.
                val response = ApiRepository.getInstance().fetchNotifications(queryParameters)
                val body = response.body()

                return@withContext if (response.isSuccessful && body != null) {
                    if (!cacheKey.isNullOrEmpty() && page == 1) {
                        CacheUtils.getInstance().putDataToCache(
                            LocalCacheData(cacheKey, gson.toJson(body))
                        )
                    }

                    Resource.successWithMessage(body, response.message(), isOffline)
                } else if (!response.isSuccessful && response.errorBody() != null) {
                    val errorString = response.errorBody()?.string()
                    val msg = if (response.code() == 500)
                        BaseApplication.getAppContext().resources?.getString(R.string.general_error) ?: ""
                    else response.message()

                    val bundle = Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", msg)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    }
                    AnalyticsTracker.logEventWithSession("api_error", bundle)

                    throw ApiError(msg, response.code(), errorString)
                } else null
            }

            // Same narrowing cast as on the access-token path.
            @Suppress("UNCHECKED_CAST")
            emit(result as Resource<ApiResponse<List<NoiceNotification>>>?)

        }.flowOn(Dispatchers.IO)
            .catch { exception ->
                when (exception) {
                    is ApiError -> {
                        // For an ApiError, the status code comes from parsing the HTTP body held
                        // in errorService; if that is absent or has no code, 0 is used.
                        val errObj = exception.errorService?.parseHttpBody()
                        emit(Resource.error(exception.message, exception, errObj?.statusCode ?: 0))
                    }
                    is Error -> {
                        // Error subclasses such as OutOfMemoryError are not Exceptions, so their
                        // message is wrapped in a new Exception for Resource.error.
                        emit(Resource.error(exception.message.toString(), Exception(exception.message.toString())))
                    }
                    else -> {
                        // Remaining throwables are passed on as Exception with their message text,
                        // which becomes the string "null" when the message is absent.
                        emit(Resource.error(exception.message.toString(), exception as Exception))
                    }
                }
            }
            .asLiveData(Dispatchers.IO)
    }



    /**
     * Sends a preference update. The returned LiveData holds no value until a callback posts one.
     */
    fun updateNotificationPreference(
        request: NotificationPreferenceRequest
    ) : MutableLiveData<Resource<NotificationPreference>> {
        val mutableLiveData: MutableLiveData<Resource<NotificationPreference>> = MutableLiveData()
        // executeRequest receives the API call as a lambda and reports through three callbacks.
        // postValue may be called from any thread, so it does not matter which thread the
        // callbacks run on.
        BaseApplication.executeRequest(
            { ApiRepository.getInstance().updateNotificationPreference(request) },
            object : ResultCallback2<ApiResponse<NotificationPreference>> {
                override fun onSuccess(
                    response: ApiResponse<NotificationPreference>,
                    isOffline: Boolean
                ) {
                    // Only response.data is kept, together with the isOffline flag that
                    // executeRequest supplies.
                    mutableLiveData.postValue(
                        Resource.success(
                            response.data,
                            isOffline
                        )
                    )
                }

                // API errors keep only their message; the code and error body are not forwarded.
                override fun onApiError(error: ApiError) {
                    mutableLiveData.postValue(
                        Resource.error(
                            error.message
                        )
                    )
                }

                // Any other failure shows the shared default message, with the throwable wrapped
                // as the cause.
                override fun onError(throwable: Throwable) {
                    mutableLiveData.postValue(
                        Resource.error(
                            Resource.defaultMessage , Exception(throwable)
                        )
                    )
                }
            }
        )
        // Returned before the request completes; observers receive exactly one posted value later.
        return mutableLiveData
    }

    /**
     * Same pattern as updateNotificationPreference, here reading the current preferences without a
     * request body.
     */
    fun getNotificationPreferences(
    ) : MutableLiveData<Resource<NotificationPreference>> {
        val mutableLiveData: MutableLiveData<Resource<NotificationPreference>> = MutableLiveData()
        BaseApplication.executeRequest(
            { ApiRepository.getInstance().fetchNotificationPreferences() },
            object : ResultCallback2<ApiResponse<NotificationPreference>> {
                override fun onSuccess(
                    response: ApiResponse<NotificationPreference>,
                    isOffline: Boolean
                ) {
                    mutableLiveData.postValue(
                        Resource.success(
                            response.data,
                            isOffline
                        )
                    )
                }

                override fun onApiError(error: ApiError) {
                    mutableLiveData.postValue(
                        Resource.error(
                            error.message
                        )
                    )
                }

                override fun onError(throwable: Throwable) {
                    mutableLiveData.postValue(
                        Resource.error(
                            Resource.defaultMessage , Exception(throwable)
                        )
                    )
                }
            }
        )
        return mutableLiveData
    }

    /**
     * Same pattern. The callback is typed with MutableList, while the LiveData exposes the data as
     * a read-only List.
     */
    fun getNotificationTypes(
    ) : MutableLiveData<Resource<List<NotificationType>>> {
        val mutableLiveData: MutableLiveData<Resource<List<NotificationType>>> = MutableLiveData()
        BaseApplication.executeRequest(
            { ApiRepository.getInstance().fetchNotificationTypes() },
            object : ResultCallback2<ApiResponse<MutableList<NotificationType>>> {
                override fun onSuccess(
                    response: ApiResponse<MutableList<NotificationType>>,
                    isOffline: Boolean
                ) {
                    mutableLiveData.postValue(
                        Resource.success(
                            response.data,
                            isOffline
                        )
                    )
                }

                override fun onApiError(error: ApiError) {
                    mutableLiveData.postValue(
                        Resource.error(
                            error.message
                        )
                    )
                }

                override fun onError(throwable: Throwable) {
                    mutableLiveData.postValue(
                        Resource.error(
                            Resource.defaultMessage , Exception(throwable)
                        )
                    )
                }
            }
        )
        return mutableLiveData
    }

    /**
     * Same pattern for marking notifications read; data is typed Any because the payload is not
     * inspected here.
     */
    fun markAllRead(
        request: NotificationRequest
    ) : MutableLiveData<Resource<Any>> {
        val mutableLiveData: MutableLiveData<Resource<Any>> = MutableLiveData()
        BaseApplication.executeRequest(
            { ApiRepository.getInstance().markAllRead(request) },
            object : ResultCallback2<ApiResponse<Any>> {
                override fun onSuccess(
                    response: ApiResponse<Any>,
                    isOffline: Boolean
                ) {
                    mutableLiveData.postValue(
                        Resource.success(
                            response.data,
                            isOffline
                        )
                    )
                }

                override fun onApiError(error: ApiError) {
                    mutableLiveData.postValue(
                        Resource.error(
                            error.message
                        )
                    )
                }

                override fun onError(throwable: Throwable) {
                    mutableLiveData.postValue(
                        Resource.error(
                            Resource.defaultMessage , Exception(throwable)
                        )
                    )
                }
            }
        )
        return mutableLiveData
    }

    /**
     * Same pattern for deletion. Callers learn only success or an error message, since the
     * returned data is not interpreted here.
     */
    fun deleteNotifications(
        request: NotificationRequest
    ) : MutableLiveData<Resource<Any>> {
        val mutableLiveData: MutableLiveData<Resource<Any>> = MutableLiveData()
        BaseApplication.executeRequest(
            { ApiRepository.getInstance().deleteNotifications(request) },
            object : ResultCallback2<ApiResponse<Any>> {
                override fun onSuccess(
                    response: ApiResponse<Any>,
                    isOffline: Boolean
                ) {
                    mutableLiveData.postValue(
                        Resource.success(
                            response.data,
                            isOffline
                        )
                    )
                }

                override fun onApiError(error: ApiError) {
                    mutableLiveData.postValue(
                        Resource.error(
                            error.message
                        )
                    )
                }

                override fun onError(throwable: Throwable) {
                    mutableLiveData.postValue(
                        Resource.error(
                            Resource.defaultMessage , Exception(throwable)
                        )
                    )
                }
            }
        )
        return mutableLiveData
    }
}
