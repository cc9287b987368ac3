/*
 * Fetches gift history for the given id as a cold Flow of Resource values, wrapping one network
 * request in cache, connectivity, token and error handling. The flow first tries to read a cached
 * page-one response, ends early when offline, emits a loading state and then calls
 * ApiRepository.fetchGiftHistory. When no access token is stored, it either logs out a guest
 * session or exchanges a guest JWT for a new token, saves it in PrefUtils and repeats the same
 * request. An ApiError or other throwable raised upstream is turned by catch into one emitted
 * error Resource.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.gift.history.GiftHistory
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Holds no state, so each call builds an independent flow.
 */
class GiftHistoryRepository {
     /**
      * The returned flow does nothing until it is collected, and each collector reruns the whole
      * sequence; id and map are forwarded unchanged to fetchGiftHistory.
      */
     fun getGiftHistory(id: String,
                        map: HashMap<String, String>
    ): Flow<Resource<ApiResponse<List<GiftHistory>>>?> {
        // gift history is requested without a cache key and without a page
        val cacheKey: String? = null
        val page: Int? = null
        // ServiceCallback is used only for its gson instance, which both parses the cached JSON
        // and serializes the body when caching.
        val gson = ServiceCallback
        return flow<Resource<ApiResponse<List<GiftHistory>>>?> {
            // A null page counts as the first page, so mPage is 1 and the cache and loading
            // branches stay eligible.
            val mPage = page ?: 1
            var cachedResponse: ApiResponse<List<GiftHistory>>? = null
            var isFromCache = false

            // Only the first page is read from or written to the cache; with cacheKey null, this
            // block and both cache writes are skipped, so cachedResponse stays null and
            // isFromCache stays false.
            if (!cacheKey.isNullOrEmpty() && mPage == 1) {
                val cache = CacheUtils.database.localCacheDao()
                    .getCacheData(cacheKey)
                val data = cache?.data
                if (!data.isNullOrEmpty()) {
                    try {
                        val cacheTypeToken = object :
                            TypeToken<ApiResponse<List<GiftHistory>>>() {}
                        // A parse failure is only printed, which leaves cachedResponse null, so
                        // the flow continues as if nothing had been cached.
                        cachedResponse = gson.gson.fromJson(data, cacheTypeToken.type)
                        isFromCache = true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // When offline, the flow ends after a single emission with no loading state first: the
            // cached response as a success if one was parsed, otherwise a connection error.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())){
                if (cachedResponse != null){
                    emit(Resource.success(cachedResponse))
                } else {
                    emit(Resource.error(Resource.getConnectionError()))
                }
                return@flow
            }

            if (mPage == 1) {
                // The loading state carries any cached data, so a collector can show it while the
                // request runs.
                emit(Resource.loading(cachedResponse))
            }

            val accessToken = PrefUtils.accessToken
            // cached accessToken available
            if (!accessToken.isNullOrEmpty()) {
                // The block returns a success Resource or throws ApiError; it returns null when
                // the call succeeded with an empty body or failed without an error body, and that
                // null is emitted as is.
                val response = withContext(Dispatchers.IO) {
                    val response =
                        ApiRepository.fetchGiftHistory(id, map)
                    val message = response.message().toString()
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        if (!cacheKey.isNullOrEmpty() && mPage == 1) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cacheKey,
                                    gson.gson.toJson(body)
                                )
                            )
                        }
                        // isFromCache only reports whether a cached copy was parsed earlier, even
                        // though body here comes from the network.
                        return@withContext Resource.successWithMessage(
                            body,
                            message,
                            isFromCache
                        )
                    } else {
                        if (!response.isSuccessful && response.errorBody() != null) {
                            var errorMessage = message
                            val errorBodyString = response.errorBody()?.string()
                            // For HTTP 500 the server message is replaced by the localized
                            // general_error string, or by an empty string if resources are null;
                            // other codes keep response.message().
                            if (response.code() == 500) errorMessage = BaseApplication.getAppContext().resources?.getString(
                                R.string.general_error
                            ) ?: ""

                            val bundle = Bundle()
                            bundle.putString(
                                "api_request",
                                response.raw().request.toString()
                            )
                            bundle.putString("api_error_message", errorMessage)
                            bundle.putString("api_error_code", response.code().toString())
                            bundle.putString("api_error_body", response.errorBody().toString())
                            // The failure is logged as an api_error analytics event before it is
                            // thrown, so it is recorded even though catch below turns it into an
                            // emitted error.
                            AnalyticsTracker.logEventWithSession("api_error", bundle)
                            throw ApiError(errorMessage, response.code(), errorBodyString)
                        }
                    }
                    return@withContext null
                }
                @Suppress("UNCHECKED_CAST")
                emit(response as Resource<ApiResponse<List<GiftHistory>>>?)
                // Returning here keeps the guest-token branch from running after the stored-token
                // request.
                return@flow
                // cached access token not available
            } else {

                //access token is still null and current user is not logged user
                if (!PrefUtils.isLoggedIn && PrefUtils.hasGuestSession()) {
                    // A guest session with no access token is ended by logging out, and the flow
                    // then completes without emitting anything further.
                    PrefUtils
                        .logout(context = BaseApplication.getAppContext())
                    return@flow
                }
                // generate access token using guest token and call api again
                val guestToken = AppUtils.buildJwt()
                val fcmToken = "dasd"

                // The guest JWT from AppUtils.buildJwt is exchanged for an access token. The call
                // is not wrapped in withContext, but flowOn(Dispatchers.IO) already runs the flow
                // body on IO.
                val request = GuestTokenRequest(guestToken, fcmToken)
                val accessTokenResponse = ApiRepository.fetchGuestToken(request)
                if (!accessTokenResponse.isSuccessful) {
                    throw ApiError.fromMessage(accessTokenResponse.message())
                }
                // The body is read as a generic ApiResponse and its data is cast to LoginResponse,
                // so a missing body or missing data leaves newAccessToken null.
                val tokenResponse = accessTokenResponse.body() as ApiResponse<*>?
                val loginResponse = tokenResponse?.data as LoginResponse?
                val newAccessToken = loginResponse?.accessToken

                // A missing or empty token fails with the token response's HTTP message, which
                // reaches catch as an ApiError.
                if (newAccessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(accessTokenResponse.message())
                }
                // save generated new tempAccessToken
                PrefUtils.accessToken = newAccessToken
                // This is the same request and result handling as the stored-token branch, run
                // after the new token has been saved.
                val response = withContext(Dispatchers.IO) {
                    val response =
                        ApiRepository.fetchGiftHistory(id, map)
                    val message = response.message().toString()
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        if (!cacheKey.isNullOrEmpty() && mPage == 1) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cacheKey,
                                    gson.gson.toJson(body)
                                )
                            )
                        }
                        return@withContext Resource.successWithMessage(
                            body,
                            message,
                            isFromCache
                        )
                    } else {
                        if (!response.isSuccessful && response.errorBody() != null) {
                            var errorMessage = message
                            val errorBodyString = response.errorBody()?.string()
                            if (response.code() == 500) errorMessage = BaseApplication.getAppContext().resources?.getString(
                                R.string.general_error
                            ) ?: ""

                            val bundle = Bundle()
                            bundle.putString(
                                "api_request",
                                response.raw().request.toString()
                            )
                            bundle.putString("api_error_message", errorMessage)
                            bundle.putString("api_error_code", response.code().toString())
                            bundle.putString("api_error_body", response.errorBody().toString())
                            AnalyticsTracker.logEventWithSession("api_error", bundle)
                            throw ApiError(errorMessage, response.code(), errorBodyString)
                        }
                    }
                    return@withContext null
                }
                @Suppress("UNCHECKED_CAST")
                emit(response as Resource<ApiResponse<List<GiftHistory>>>?)
            }
        }
            .flowOn(Dispatchers.IO)
            .catch { error ->
                if (error is ApiError) {
                    // catch sees only upstream exceptions, and emitting here ends the flow with
                    // one error Resource. The status code is parsed from the error body and falls
                    // back to 0 when errorService or statusCode is null.
                    val code =
                        error.errorService?.parseHttpBody()?.statusCode ?: 0
                    emit(
                        Resource.error(
                            error.message,
                            error,
                            code
                        )
                    )
                } else if (error is Error) {
                    // A JVM Error is not an Exception, so its message is wrapped in a new
                    // Exception before being passed to Resource.error.
                    emit(
                        Resource.error(
                            error.message.toString(),
                            Exception(error.message.toString())
                        )
                    )
                } else {
                    // Any remaining throwable is passed as an Exception together with its message
                    // text.
                    emit(Resource.error(error.message.toString(), error as Exception))
                }
            }
    }
}
