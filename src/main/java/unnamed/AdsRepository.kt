/*
 * Exposes ads for an entity type and value as LiveData built from a cold flow. The flow first runs
 * a cache lookup, then emits a cached result or a connection error when offline. When online it
 * emits a loading state and then a network result, fetching and storing a guest token first if no
 * access token is saved. A single catch stage after flowOn turns thrown errors into error
 * resources, so callers receive errors as values rather than exceptions.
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
import noice.app.model.ads.AdsResponse
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.AdsApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * All network calls go through the injected AdsApiInterface; the repository keeps no state of its
 * own between calls.
 */
class AdsRepository(private val adsApiInterface: AdsApiInterface) {

    /**
     * Each call builds a new flow, and asLiveData runs it when the LiveData becomes active;
     * emitted values can be null when the fetch returns null.
     */
    fun getAds(
        adsEntityType: String, adsEntityValue: String
    ): LiveData<Resource<ApiResponse<AdsResponse>>?> {
        // No cache key is given for ads, so the local cache is neither read nor written
        val useCache: Int? = null
        val cacheKey: String? = null

        return flow<Resource<ApiResponse<AdsResponse>>?> {
            // A null policy falls back to 1, which both enables the cache steps and makes the
            // online path emit a loading state.
            val cachePolicy = useCache ?: 1

            // The cache DAO is queried only when a non-empty key exists and the policy is 1;
            // otherwise doAction stays null.
            val doAction = when {
                !cacheKey.isNullOrEmpty() && cachePolicy == 1 -> {
                    CacheUtils.database.localCacheDao().getCacheData(cacheKey)
                }
                else -> null
            }
            // The pair holds the parsed cached response and whether it came from cache; empty data
            // or a parse failure gives (null, false).
            val pair: Pair<ApiResponse<AdsResponse>?, Boolean> = when {
                !doAction?.data.isNullOrEmpty() -> {
                    try {
                        val type = object : TypeToken<ApiResponse<AdsResponse>>() {}.type
                        Pair(ServiceCallback.gson.fromJson<ApiResponse<AdsResponse>>(
                            doAction?.data, type), true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Pair(null, false)
                    }
                }
                else -> {
                    Pair(null, false)
                }
            }

            // Offline, the network is never called: a cached value is emitted as success,
            // otherwise Resource.connectionError.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                when {
                    pair.first != null -> {
                        emit(Resource.success(pair.first as ApiResponse<AdsResponse>))
                    }
                    else -> {
                        emit(Resource.error(Resource.connectionError))
                    }
                }
            } else {
                if (cachePolicy == 1) {
                    emit(Resource.loading(pair.first))
                }
                // The fetch is a lambda so that both token paths below can share it; it reads the
                // access token when it runs, not when it is defined.
                val RemoteFetch: suspend () -> Resource<ApiResponse<AdsResponse>>? = {
                    val response =
                        adsApiInterface.getAds(PrefUtils.getAccessToken(), adsEntityType, adsEntityValue)
                    val body = response.body()
                    when {
                        response.isSuccessful && body != null -> {
                            if (!cacheKey.isNullOrEmpty() && cachePolicy == 1) {
                                CacheUtils.putDataToCache(
                                    LocalCacheData(cacheKey, ServiceCallback.gson.toJson(body)))
                            }
                            // pair.second tells the consumer whether a cached copy existed before
                            // this network result.
                            Resource.successWithMessage(body, response.message().toString(), pair.second)
                        }
                        (!response.isSuccessful && response.errorBody() != null).let { if (it) it else null } != null -> {
                            val errorBody = response.errorBody()?.string()
                            // An HTTP 500 shows the app's general error string; any other code
                            // shows the HTTP status message.
                            val message = when (response.code()) {
                                500 -> {
                                    BaseApplication.instance.getResources()?.getString(R.string.general_error)
                                        ?: ""
                                }
                                else -> {
                                    response.message().toString()
                                }
                            }
                            val extras = Bundle()
                            extras.putString("api_request", response.raw().request.toString())
                            extras.putString("api_error_message", message)
                            extras.putString("api_error_code", response.code().toString())
                            extras.putString("api_error_body", response.errorBody().toString())
                            // The failed request is logged as an "api_error" analytics event
                            // before the error is thrown.
                            AnalyticsTracker.logEventWithSession("api_error", extras)
                            // Throwing here ends the flow; the catch stage below converts the
                            // ApiError into an error resource.
                            throw ApiError(message, response.code(), errorBody)
                        }
                        else -> {
                            // A failure without an error body, or a success with a null body,
                            // emits null.
                            null
                        }
                    }
                }
                when {
                    !PrefUtils.getAccessToken().isNullOrEmpty() -> {
                        emit(withContext(Dispatchers.IO) { RemoteFetch() })
                    }
                    ((!PrefUtils.isLoggedIn() && PrefUtils.hasGuestToken()).let { if (it) it else null }) != null -> {
                        PrefUtils.clearSession(context = BaseApplication.instance)
                    }
                    else -> {
                        // Otherwise a guest token is requested with a freshly built JWT before
                        // fetching ads.
                        val payload = AppUtils.buildJwt()
                        val request = GuestTokenRequest(payload, "dasd")
                        val tokenResponse = ApiRepository.fetchGuestToken(request)
                        when {
                            !tokenResponse.isSuccessful -> throw ApiError.fromMessage(tokenResponse.message())
                            else -> {
                                val guestToken = tokenResponse.body()?.data?.accessToken
                                when {
                                    guestToken.isNullOrEmpty() -> throw ApiError.fromMessage(tokenResponse.message())
                                    else -> {
                                        // The token must be saved before RemoteFetch, since the
                                        // fetch reads it from PrefUtils.
                                        PrefUtils.setAccessToken(guestToken)
                                        emit(withContext(Dispatchers.IO) { RemoteFetch() })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                when (e) {
                    is ApiError -> {
                        // The status code parsed from the error body defaults to 0 when it is
                        // absent.
                        val statusCode = e.errorService?.parseHttpBody()?.statusCode ?: 0
                        emit(Resource.error(e.message, e, statusCode))
                    }
                    is Error -> {
                        // An Error is not an Exception, so its message is wrapped in a new
                        // Exception to fit Resource.error.
                        emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                    }
                    else -> emit(Resource.error(e.message.toString(), e as Exception))
                }
            }.asLiveData(Dispatchers.IO)
    }
}
