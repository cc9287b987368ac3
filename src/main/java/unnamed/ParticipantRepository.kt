/*
 * Loads a room's participant list and its speaker requests from the API as cold flows of Resource
 * values for a caller to collect. Both methods follow one path: an optional read of a cached JSON
 * copy, an online check, a loading emission, then a request, preceded by a guest-token request
 * when no access token is stored. A successful body is wrapped with its status message and may be
 * written back to the cache. A failed response with an error body is sent to analytics and thrown
 * as ApiError. The flow body runs on the IO dispatcher, and a trailing catch turns thrown errors
 * into error Resources, so collectors receive failures as values rather than exceptions.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Holds no state of its own; each call builds a new cold flow, and nothing runs until that flow is
 * collected.
 */
class ParticipantRepository {
    /**
     * When offline it emits one success or error. When online it emits a loading Resource, then
     * the fetched result (which may be null) or an error from the catch operator. The map is
     * passed unchanged to the request together with roomId.
     */
    fun getAllParticipants(map: HashMap<String, String>, roomId: String) = flow<Resource<ApiResponse<ArrayList<RoomParticipant>>>?> {
        val responseKey: Int? = null
        val cacheKey: String? = null
        val repository = ServiceCallback

        // A null responseKey falls back to mode 1, so here cacheMode is 1, which enables both the
        // cache read and the loading emission.
        val cacheMode = responseKey ?: 1
        // isFromCache turns true only after cached JSON parses, and it is passed to
        // successWithMessage along with the network result.
        var isFromCache = false
        var cachedData: ApiResponse<ArrayList<RoomParticipant>>? = null
        // The local cache is read only for a non-empty cacheKey in mode 1; otherwise cachedData
        // stays null.
        if (cacheKey?.isNotEmpty() == true && cacheMode == 1) {
            val cache = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
            if (cache?.data?.isNotEmpty() == true) {
                try {
                    // An anonymous TypeToken subclass keeps the generic arguments at runtime, so
                    // Gson can build the nested ApiResponse<ArrayList<RoomParticipant>> instead of
                    // plain maps.
                    val memType: Type =
                        object : TypeToken<ApiResponse<ArrayList<RoomParticipant>>>() {}.type
                    cachedData = repository.gson.fromJson(
                        cache.data,
                        memType
                    )
                    isFromCache = true
                } catch (e: java.lang.Exception) {
                    // A parse failure is printed and treated as no cache, so a broken entry never
                    // blocks the network path.
                    e.printStackTrace()
                    cachedData = null
                }
            }
        }
        // Connectivity is checked against the application instance each time the flow is
        // collected.
        if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {
            // Offline: serve the cached copy if there is one
            if (cachedData != null) {
                emit(Resource.success(cachedData))
            } else {
                // With no cached copy, the offline case ends with an error that carries the
                // offline message, and no request is made.
                emit(Resource.error(Resource.offlineMessage()))
            }
        } else {
            if (cacheMode == 1) {
                // The loading Resource carries cachedData, which is null when nothing was cached.
                emit(Resource.loading(cachedData))
            }
            // With no stored access token, a guest token is fetched first; otherwise the request
            // is sent directly.
            if (PrefUtils.getAccessToken().isNullOrEmpty() == true) {
                val prefUtils = PrefUtils
                // Only guests or signed-out users get a guest token. A signed-in non-guest without
                // a token is logged out instead, and the flow ends after the loading emission.
                if (prefUtils.isGuest() || !prefUtils.isLoggedIn()) {
                    val guestToken =
                        GuestTokenRequest(DeviceInfo.getDeviceId(), "dasd")
                    val responseToken = ApiRepository.fetchGuestToken(guestToken)
                    if (responseToken.isSuccessful) {
                        // The body is cast to ApiResponse and its data to LoginResponse; a missing
                        // body or data gives null and leads to the throw in the else branch.
                        val responseMain = responseToken.body() as ApiResponse<*>?
                        val loginResponse = responseMain?.data as LoginResponse?
                        if (!loginResponse?.accessToken.isNullOrEmpty()) {
                            // The token is stored before the request is made.
                            prefUtils.setAccessToken(loginResponse?.accessToken.toString())
                            val resource = withContext(Dispatchers.IO) {
                                // The response handling matches the branch for a stored token.
                                val response = ApiRepository.fetchAllParticipants(roomId, map)

                                var message = response.message()
                                val apiData = response.body()

                                // Success needs both a successful status and a non-null parsed
                                // body.
                                if (response.isSuccessful && apiData != null) {

                                    if (cacheKey?.isNotEmpty() == true && cacheMode == 1)
                                        CacheUtils.putDataToCache(LocalCacheData(cacheKey, repository.gson.toJson(apiData)))

                                    // message is the HTTP status message from response.message().
                                    Resource.successWithMessage(apiData, message, isFromCache)
                                } else {
                                    var errorText: String? = null
                                    // Only a failed response that has an error body is logged and
                                    // thrown. A successful status with a null body, or a failure
                                    // without an error body, falls through to null.
                                    if (!response.isSuccessful && response.errorBody() != null) {
                                        // The error body is read into errorText, which the thrown
                                        // ApiError carries.
                                        errorText = response.errorBody()?.string()
                                        if (response.code() == 500) {
                                            // For status 500 the status message is replaced with
                                            // the general error string, so both the analytics
                                            // event and the thrown error show that text.
                                            message = BaseApplication.getInstance().resources?.getString(
                                                R.string.general_error) ?: ""
                                        }
                                        val params = Bundle().apply {
                                            putString("api_request", response.raw().request.toString())
                                            putString("api_error_message", message)
                                            putString("api_error_code", response.code().toString())
                                            putString("api_error_body", response.errorBody().toString())
                                        }
                                        // The event is logged before the throw, so it is recorded
                                        // even though the flow then emits an error.
                                        AnalyticsUtil.logEvent("api_error", params)
                                        // Thrown inside withContext; it leaves the flow body and
                                        // is handled by the catch operator.
                                        throw ApiError(
                                            message,
                                            response.code(),
                                            errorText
                                        )
                                    }
                                    // This null is emitted as is, so collectors must handle a null
                                    // value after the loading Resource.
                                    null
                                }
                            }
                            emit(resource)
                        } else {
                            // A token response without an access token is reported as an ApiError
                            // built from the token call's HTTP status message.
                            throw ApiError.errorFromException(responseToken.message())
                        }
                    } else {
                        // A failed guest-token call also ends in an ApiError, and the participant
                        // request is never made.
                        throw ApiError.errorFromException(responseToken.message())
                    }
                } else {
                    prefUtils.logout(context = BaseApplication.getInstance())
                }
            } else {
                // Direct path for a stored token. If the server rejects that token, this flow does
                // not refresh or retry it.
                val resource = withContext(Dispatchers.IO) {
                    val response = ApiRepository.fetchAllParticipants(roomId, map)

                    var message = response.message()
                    val apiData = response.body()

                    if (response.isSuccessful && apiData != null) {

                        if (cacheKey?.isNotEmpty() == true && cacheMode == 1)
                            CacheUtils.putDataToCache(LocalCacheData(cacheKey, repository.gson.toJson(apiData)))

                        Resource.successWithMessage(apiData, message, isFromCache)
                    } else {
                        var errorText: String? = null
                        if (!response.isSuccessful && response.errorBody() != null) {
                            errorText = response.errorBody()?.string()
                            if (response.code() == 500) {
                                message = BaseApplication.getInstance().resources?.getString(
                                    R.string.general_error) ?: ""
                            }
                            val params = Bundle().apply {
                                putString("api_request", response.raw().request.toString())
                                putString("api_error_message", message)
                                putString("api_error_code", response.code().toString())
                                putString("api_error_body", response.errorBody().toString())
                            }
                            AnalyticsUtil.logEvent("api_error", params)
                            throw ApiError(
                                message,
                                response.code(),
                                errorText
                            )
                        }
                        null
                    }
                }
                // emit runs in the flow's own context, after withContext has returned its result.
                emit(resource)
            }
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            if (e is ApiError) {
                // For an ApiError the code comes from errorService's httpBody when both are
                // present, and is 0 otherwise.
                val httpBody = e.errorService?.httpBody
                emit(
                    Resource.error(
                        e.message,
                        e,
                        httpBody?.code ?: 0
                    )
                )
            } else if (e is Error) {
                // A java.lang.Error is wrapped in a new Exception with the same message text; a
                // null message becomes the text "null".
                emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
            } else {
                // Any other throwable is cast to Exception and passed along with its message.
                emit(Resource.error(e.message.toString(), e as Exception))
            }
        }

    /**
     * Has the same flow shape as getAllParticipants, but both request paths call
     * fetchSpeakerRequests with the given roomId and map.
     */
    fun getSpeakerRequest(map: HashMap<String, String>, roomId: String) =
        flow<Resource<ApiResponse<ArrayList<RoomParticipant>>>?> {
            val responseKey: Int? = null
            val cacheKey: String? = null
            val repository = ServiceCallback

            // As above, a null responseKey gives mode 1.
            val cacheMode = responseKey ?: 1
            var isFromCache = false
            var cachedData: ApiResponse<ArrayList<RoomParticipant>>? = null
            if (cacheKey?.isNotEmpty() == true && cacheMode == 1) {
                val cache = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
                // The stored string is parsed only if it is non-empty; an empty or missing entry
                // leaves cachedData null.
                if (cache?.data?.isNotEmpty() == true) {
                    try {
                        val memType: Type =
                            object : TypeToken<ApiResponse<ArrayList<RoomParticipant>>>() {}.type
                        cachedData = repository.gson.fromJson(
                            cache.data,
                            memType
                        )
                        isFromCache = true
                    } catch (e: java.lang.Exception) {
                        // A parse failure is printed and ignored, so the request still goes ahead.
                        e.printStackTrace()
                        cachedData = null
                    }
                }
            }
            // Offline collection serves only the cached copy, if any, and never calls the API.
            if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {
                // Offline: serve the cached copy if there is one
                if (cachedData != null) {
                    emit(Resource.success(cachedData))
                } else {
                    emit(Resource.error(Resource.offlineMessage()))
                }
            } else {
                if (cacheMode == 1) {
                    // Emits loading before any token or network work, so the UI sees loading even
                    // on the logout path.
                    emit(Resource.loading(cachedData))
                }
                if (PrefUtils.getAccessToken().isNullOrEmpty() == true) {
                    val prefUtils = PrefUtils
                    // Only guests or signed-out users get a guest token; anyone else is logged
                    // out.
                    if (prefUtils.isGuest() || !prefUtils.isLoggedIn()) {
                        val guestToken =
                            GuestTokenRequest(DeviceInfo.getDeviceId(), "dasd")
                        val responseToken = ApiRepository.fetchGuestToken(guestToken)
                        if (responseToken.isSuccessful) {
                            val responseMain = responseToken.body() as ApiResponse<*>?
                            val loginResponse = responseMain?.data as LoginResponse?
                            if (!loginResponse?.accessToken.isNullOrEmpty()) {
                                // The guest token is saved before fetchSpeakerRequests is called.
                                prefUtils.setAccessToken(loginResponse?.accessToken.toString())
                                val resource = withContext(Dispatchers.IO) {
                                    val response = ApiRepository.fetchSpeakerRequests(roomId, map)

                                    var message = response.message()
                                    val apiData = response.body()

                                    // Success needs a successful status and a non-null body.
                                    if (response.isSuccessful && apiData != null) {

                                        if (cacheKey?.isNotEmpty() == true && cacheMode == 1)
                                            CacheUtils.putDataToCache(LocalCacheData(cacheKey, repository.gson.toJson(apiData)))

                                        Resource.successWithMessage(apiData, message, isFromCache)
                                    } else {
                                        var errorText: String? = null
                                        // Only a failed response with an error body is logged and
                                        // thrown; other failures fall through to null.
                                        if (!response.isSuccessful && response.errorBody() != null) {
                                            errorText = response.errorBody()?.string()
                                            // Status 500 swaps the status message for the general
                                            // error string.
                                            if (response.code() == 500) {
                                                message =
                                                    BaseApplication.getInstance().resources?.getString(
                                                        R.string.general_error) ?: ""
                                            }
                                            val params = Bundle().apply {
                                                putString("api_request", response.raw().request.toString())
                                                putString("api_error_message", message)
                                                putString("api_error_code", response.code().toString())
                                                putString("api_error_body", response.errorBody().toString())
                                            }
                                            // Logged under the api_error event name before the
                                            // throw.
                                            AnalyticsUtil.logEvent("api_error", params)
                                            throw ApiError(
                                                message,
                                                response.code(),
                                                errorText
                                            )
                                        }
                                        // A null result is emitted to the collector rather than
                                        // treated as an error.
                                        null
                                    }
                                }
                                emit(resource)
                            } else {
                                // A missing access token in the guest response becomes an ApiError
                                // from the status message.
                                throw ApiError.errorFromException(responseToken.message())
                            }
                        } else {
                            // A failed guest-token call also ends the flow with an ApiError.
                            throw ApiError.errorFromException(responseToken.message())
                        }
                    } else {
                        // A signed-in non-guest without a token is logged out, and nothing follows
                        // the loading emission.
                        prefUtils.logout(context = BaseApplication.getInstance())
                    }
                } else {
                    // Direct path, using the stored token.
                    val resource = withContext(Dispatchers.IO) {
                        val response = ApiRepository.fetchSpeakerRequests(roomId, map)

                        var message = response.message()
                        val apiData = response.body()

                        if (response.isSuccessful && apiData != null) {

                            if (cacheKey?.isNotEmpty() == true && cacheMode == 1)
                                CacheUtils.putDataToCache(LocalCacheData(cacheKey, repository.gson.toJson(apiData)))

                            // The Resource carries the parsed body, the status message and
                            // isFromCache.
                            Resource.successWithMessage(apiData, message, isFromCache)
                        } else {
                            var errorText: String? = null
                            if (!response.isSuccessful && response.errorBody() != null) {
                                // The error body is read into errorText for the ApiError.
                                errorText = response.errorBody()?.string()
                                if (response.code() == 500) {
                                    message =
                                        BaseApplication.getInstance().resources?.getString(
                                            R.string.general_error) ?: ""
                                }
                                val params = Bundle().apply {
                                    putString("api_request", response.raw().request.toString())
                                    putString("api_error_message", message)
                                    putString("api_error_code", response.code().toString())
                                    putString("api_error_body", response.errorBody().toString())
                                }
                                AnalyticsUtil.logEvent("api_error", params)
                                // Handled by the catch operator, which turns it into an error
                                // Resource.
                                throw ApiError(
                                    message,
                                    response.code(),
                                    errorText
                                )
                            }
                            // Emitted as a null value after loading.
                            null
                        }
                    }
                    emit(resource)
                }
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                if (e is ApiError) {
                    // The error code falls back to 0 when errorService or httpBody is null.
                    val httpBody = e.errorService?.httpBody
                    emit(
                        Resource.error(
                            e.message,
                            e,
                            httpBody?.code ?: 0
                        )
                    )
                } else if (e is Error) {
                    // An Error's message is copied into a new Exception.
                    emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                } else {
                    // Other throwables are cast to Exception before they are wrapped.
                    emit(Resource.error(e.message.toString(), e as Exception))
                }
            }

}
