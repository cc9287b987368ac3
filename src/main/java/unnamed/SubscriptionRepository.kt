/*
 * Wraps two subscription endpoints in cold flows exposed as LiveData, and both follow the same
 * steps: an optional read from the local cache, an offline short-circuit, a loading emission, then
 * a network request. When an access token is stored, the request goes out at once. Otherwise the
 * flow either logs the user out, or first fetches a guest token, stores it in PrefUtils and then
 * sends the request. A nested handleResponse turns each Retrofit response into a Resource; on
 * failure it logs an analytics event and throws ApiError. The downstream catch maps every thrown
 * error to an error Resource, so observers receive a value instead of an exception.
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
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.coins.model.UserSubscription
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.SubscriptionApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import retrofit2.Response

/**
 * Repository for subscription operations
 * Handles fetching subscription packages and user subscriptions
 */
class SubscriptionRepository constructor(private val subscriptionService: SubscriptionApiInterface) :
    GsonHolder() {

    /**
     * Get available subscription packages
     */
    fun getSubscriptionPackages(
        map: Map<String, String>
    ): LiveData<Resource<ApiResponse<List<SubscriptionPackage>>>?> {
        // Collection starts when the returned LiveData gets an active observer, and asLiveData
        // runs it on Dispatchers.IO. An online run with a stored token emits two values:
        // loading(null), then the result of handleResponse.
        return flow<Resource<ApiResponse<List<SubscriptionPackage>>>?> {
                // responseModel and usingCache are captured by handleResponse below, which passes
                // usingCache into successWithMessage.
                var responseModel: ApiResponse<List<SubscriptionPackage>>? = null
                var usingCache = false
                val page = 1
                val cacheKey: String? = null

                // The cache is read only for the first page with a non-empty key.
                if (!cacheKey.isNullOrEmpty() && page == 1) {
                    val localCacheData =
                        CacheUtils.database.localCacheDao().getCacheData(cacheKey)
                    val cachedJson = localCacheData?.data
                    if (!cachedJson.isNullOrEmpty()) {
                        try {
                            val type =
                                object : TypeToken<ApiResponse<List<SubscriptionPackage>>>() {}.type
                            responseModel = gson.fromJson(cachedJson, type)
                            usingCache = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Unparseable cached JSON is dropped instead of failing the flow, so
                            // the later steps behave as if there were no cache.
                            responseModel = null
                        }
                    }
                }

                // Offline, the flow emits the cached model as success if one was parsed, otherwise
                // connectionError. It then stops without ever emitting loading.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    if (responseModel != null) {
                        emit(Resource.success(responseModel))
                    } else {
                        emit(Resource.error(Resource.connectionError))
                    }
                    return@flow
                }

                // Emit loading state
                if (page == 1) {
                    // Loading carries the cached model, which may be null, so an observer can show
                    // earlier data while the request runs.
                    emit(Resource.loading(responseModel))
                }

                // Returns success when the status is 2xx with a body, throws ApiError when the
                // status is non-2xx with an error body, and returns null otherwise.
                fun handleResponse(response: Response<ApiResponse<List<SubscriptionPackage>>>): Resource<ApiResponse<List<SubscriptionPackage>>>? {
                    var errorMessage = response.message()
                    val body = response.body()
                    return if (response.isSuccessful && body != null) {
                        if (!cacheKey.isNullOrEmpty() && page == 1) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cacheKey,
                                    gson.toJson(body)
                                )
                            )
                        }
                        // The HTTP reason phrase and the usingCache flag travel with the body.
                        Resource.successWithMessage(body, errorMessage, usingCache)
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        val errorBody = response.errorBody()?.string()

                        // Example: a 500 replaces the reason phrase with the localized
                        // general_error text, or an empty string if resources are null. That text
                        // then becomes both the analytics message and the ApiError message. A 404
                        // keeps response.message().
                        if (response.code() == 500) {
                            errorMessage =
                                BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                        }

                        // The analytics event is logged before throwing, so each failed request is
                        // recorded even though the caller only sees the error Resource produced by
                        // catch.
                        val bundle = Bundle()
                        bundle.putString("api_request", response.raw().request.toString())
                        bundle.putString("api_error_message", errorMessage)
                        bundle.putString("api_error_code", response.code().toString())
                        bundle.putString("api_error_body", response.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", bundle)

                        // Throwing leaves the flow body. The catch operator below turns the error
                        // into errorWithCode using the error body read above.
                        throw ApiError(errorMessage, response.code(), errorBody)
                    } else {
                        // Reached for a 2xx with a null body, or a failure with no error body. The
                        // flow then emits null as its final value.
                        null
                    }
                }

                // --- Token check ---
                val token = PrefUtils.accessToken
                // With any non-empty stored token, exactly one request is made and the flow ends
                // after emitting its result.
                if (!token.isNullOrEmpty()) {
                    val result = withContext(Dispatchers.IO) {
                        handleResponse(subscriptionService.getSubscriptionPackages(params = map))
                    }
                    emit(result)
                    return@flow
                }

                // --- Token invalid or missing ---
                if (!PrefUtils.isTokenValid && PrefUtils.hasPendingRefresh()) {
                    PrefUtils.logout(context = BaseApplication.getInstance())
                    return@flow
                }

                // Need to fetch new token
                val jwt: String = AppUtils.buildJwt()
                val apiRequest = GuestTokenRequest(jwt, "dasd")
                val guestTokenResponse =
                    ApiRepository.fetchGuestToken(apiRequest)

                // A failed call, or a successful one whose accessToken is null or empty, throws
                // ApiError built from the HTTP message. catch then turns it into an error
                // Resource.
                if (!guestTokenResponse.isSuccessful) {
                    throw ApiError.fromMessage(guestTokenResponse.message())
                } else {
                    val data = guestTokenResponse.body()?.data
                    if (data?.accessToken.isNullOrEmpty()) {
                        throw ApiError.fromMessage(guestTokenResponse.message())
                    } else {
                        // The token is stored before the retry, so later runs of either flow take
                        // the stored-token branch.
                        PrefUtils.accessToken = data?.accessToken.toString()
                    }
                }

                // Fetch with the new token
                val result = withContext(Dispatchers.IO) {
                    // This is the same request and handling as the stored-token branch, now made
                    // after the guest token has been saved.
                    handleResponse(subscriptionService.getSubscriptionPackages(params = map))
                }
                emit(result)

            }.flowOn(Dispatchers.IO)
                .catch {
                    // For ApiError, the status code is parsed from the error body via errorService
                    // and falls back to 0 when either part is null.
                    if (it is ApiError) {
                        emit(
                            Resource.errorWithCode(
                                it.message,
                                it,
                                it.errorService?.parseHttpBody()?.statusCode ?: 0
                            )
                        )
                    } else if (it is Error) {
                        // A JVM Error is wrapped in a new Exception carrying its message, since
                        // Resource.error takes an Exception. Any other throwable is cast to
                        // Exception directly.
                        emit(Resource.error(it.message.toString(), Exception(it.message.toString())))
                    } else {
                        emit(Resource.error(it.message.toString(), it as Exception))
                    }
                }
            .asLiveData(Dispatchers.IO)
    }

    /**
     * Get user subscriptions
     */
    fun getUserSubscription(
        map: Map<String, String>
    ): LiveData<Resource<ApiResponse<List<UserSubscription>>>?> {
        // Runs the same pipeline as getSubscriptionPackages, but calls getUserSubscription and
        // yields UserSubscription lists. The two bodies differ only in element type and service
        // call, so changes to the shared steps have to be made in both.
        return flow<Resource<ApiResponse<List<UserSubscription>>>?> {
                var responseModel: ApiResponse<List<UserSubscription>>? = null
                var usingCache = false
                val page = 1
                val cacheKey: String? = null

                if (!cacheKey.isNullOrEmpty() && page == 1) {
                    val localCacheData =
                        CacheUtils.database.localCacheDao().getCacheData(cacheKey)
                    val cachedJson = localCacheData?.data
                    if (!cachedJson.isNullOrEmpty()) {
                        try {
                            val type =
                                object : TypeToken<ApiResponse<List<UserSubscription>>>() {}.type
                            responseModel = gson.fromJson(cachedJson, type)
                            usingCache = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseModel = null
                        }
                    }
                }

                // Offline handling matches the packages flow: the cached model or connectionError,
                // with no loading emission.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    if (responseModel != null) {
                        emit(Resource.success(responseModel))
                    } else {
                        emit(Resource.error(Resource.connectionError))
                    }
                    return@flow
                }

                // Emit loading state
                if (page == 1) {
                    emit(Resource.loading(responseModel))
                }

                // Has the same three outcomes as the packages handler: success with a body, a
                // thrown ApiError with analytics logging, or null.
                fun handleResponse(response: Response<ApiResponse<List<UserSubscription>>>): Resource<ApiResponse<List<UserSubscription>>>? {
                    var errorMessage = response.message()
                    val body = response.body()
                    return if (response.isSuccessful && body != null) {
                        if (!cacheKey.isNullOrEmpty() && page == 1) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cacheKey,
                                    gson.toJson(body)
                                )
                            )
                        }
                        Resource.successWithMessage(body, errorMessage, usingCache)
                    } else if (!response.isSuccessful && response.errorBody() != null) {
                        val errorBody = response.errorBody()?.string()

                        // A 500 swaps in the general_error text here as well, so the ApiError
                        // message differs from the server's reason phrase.
                        if (response.code() == 500) {
                            errorMessage =
                                BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                        }

                        val bundle = Bundle()
                        bundle.putString("api_request", response.raw().request.toString())
                        bundle.putString("api_error_message", errorMessage)
                        bundle.putString("api_error_code", response.code().toString())
                        bundle.putString("api_error_body", response.errorBody().toString())
                        AnalyticsTracker.logEventWithSession("api_error", bundle)

                        throw ApiError(errorMessage, response.code(), errorBody)
                    } else {
                        // A null result is emitted as-is, so observers of this LiveData must
                        // handle a null value.
                        null
                    }
                }

                // --- Token check ---
                val token = PrefUtils.accessToken
                if (!token.isNullOrEmpty()) {
                    val result = withContext(Dispatchers.IO) {
                        handleResponse(subscriptionService.getUserSubscription(params = map))
                    }
                    emit(result)
                    return@flow
                }

                // --- Token invalid or missing ---
                if (!PrefUtils.isTokenValid && PrefUtils.hasPendingRefresh()) {
                    // Logging out ends the flow without a result or an error value, leaving
                    // loading as the last emission.
                    PrefUtils.logout(context = BaseApplication.getInstance())
                    return@flow
                }

                // Need to fetch new token
                val jwt: String = AppUtils.buildJwt()
                val apiRequest = GuestTokenRequest(jwt, "dasd")
                val guestTokenResponse =
                    ApiRepository.fetchGuestToken(apiRequest)

                if (!guestTokenResponse.isSuccessful) {
                    // Guest-token failures surface through catch as errorWithCode.
                    throw ApiError.fromMessage(guestTokenResponse.message())
                } else {
                    val data = guestTokenResponse.body()?.data
                    if (data?.accessToken.isNullOrEmpty()) {
                        throw ApiError.fromMessage(guestTokenResponse.message())
                    } else {
                        // The token written here is shared with getSubscriptionPackages through
                        // PrefUtils.
                        PrefUtils.accessToken = data?.accessToken.toString()
                    }
                }

                // Fetch with the new token
                val result = withContext(Dispatchers.IO) {
                    handleResponse(subscriptionService.getUserSubscription(params = map))
                }
                emit(result)

            }.flowOn(Dispatchers.IO)
                .catch {
                    // Error mapping is the same as in getSubscriptionPackages: errorWithCode for
                    // ApiError, a wrapped Exception for Error, and a direct cast otherwise.
                    if (it is ApiError) {
                        emit(
                            Resource.errorWithCode(
                                it.message,
                                it,
                                it.errorService?.parseHttpBody()?.statusCode ?: 0
                            )
                        )
                    } else if (it is Error) {
                        emit(Resource.error(it.message.toString(), Exception(it.message.toString())))
                    } else {
                        emit(Resource.error(it.message.toString(), it as Exception))
                    }
                }
            .asLiveData(Dispatchers.IO)
    }
}
