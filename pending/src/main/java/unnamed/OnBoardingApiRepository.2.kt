/*
 * Loads the app's CDN config through a cache-first flow. getAppConfig reads a cached JSON copy
 * keyed by urlTag. When offline it answers from that copy or with a connection error. Otherwise it
 * emits a loading state carrying the copy, makes sure an access token is stored (fetching a guest
 * token when needed) and then lets fetchData call the API. fetchData writes good results back to
 * the same cache entry, and turns failed responses into an "api_error" analytics event and a
 * thrown ApiError. Two callback classes map ResultCallback2 outcomes onto LiveData Resource
 * values.
 */
package unnamed

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import noice.app.BaseApplication
import noice.app.R
import noice.app.model.AppCDNConfig
import noice.app.model.user.preference.PreferenceData
import noice.app.modules.media.model.Queue
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CDNConfigApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

import retrofit2.Response

class OnBoardingApiRepository(private val cdnConfigApi: CDNConfigApiInterface) {

    /**
     * Writes each of the three callback outcomes as a Resource into the LiveData. Because it
     * assigns value directly, it has to be invoked on the main thread.
     */
    private class PreferenceCallback internal constructor(private val liveData: MutableLiveData<Resource<PreferenceData?>?>) :
        ResultCallback2<ApiResponse<PreferenceData>> {
        override fun onApiError(error: ApiError) {
            liveData.value = Resource.error(error.message)
        }

        override fun onSuccess(response: ApiResponse<PreferenceData>, isCached: Boolean) {
            liveData.value = Resource.success(response.data, isCached)
        }

        override fun onError(throwable: Throwable) {
            // The throwable is wrapped so Resource.error receives an Exception, while the message
            // shown is always Resource.defaultMessage.
            val error = Exception(throwable)
            liveData.value = Resource.error(Resource.defaultMessage, error)
        }

    }

    /**
     * Same mapping as PreferenceCallback, but for responses whose payload type is not fixed.
     */
    private class ObjectResourceCallback internal constructor(private val liveData: MutableLiveData<Resource<*>>) :
        ResultCallback2<ApiResponse<Any>> {
        override fun onApiError(error: ApiError) {
            liveData.value = Resource.error<Any?>(error.message)
        }

        override fun onSuccess(response: ApiResponse<Any>, isCached: Boolean) {
            liveData.value = Resource.success(response.data, isCached)
        }

        override fun onError(throwable: Throwable) {
            val error = Exception(throwable)
            liveData.value = Resource.error<Any?>(Resource.defaultMessage, error)
        }

    }

    /**
     * Returns the raw Retrofit Response, so the caller has to check isSuccessful and a null body
     * itself.
     */
    suspend fun fetchAndReplaceQueue(): Response<ApiResponse<Queue>> {
        return ApiRepository.instance.fetchQueue()
    }

    @JvmOverloads
    private fun getAppConfig(
        source: Int?,
        urlTag: String?,
        gsonHolder: GsonHolder
    ): Flow<Resource<AppCDNConfig?>?> {
        return flow {
            // A null source falls back to cache type 1, the only value that turns on cache reads
            // and writes. For example, source null gives 1 and uses the cache, while source 2
            // skips both the lookup here and the write in fetchData.
            var cacheType = source
            if (source == null) {
                cacheType = 1
            }
            var isExists = false
            var request: LocalCacheData? = null
            if (!urlTag.isNullOrEmpty() && cacheType == 1) {
                request = CacheUtils.instance.database.localCacheDao().getCacheData(urlTag)
            }
            var cacheData: AppCDNConfig? = null
            // A parse failure only prints the stack trace, leaving cacheData null and isExists
            // false, so a corrupt entry behaves like a cache miss.
            if (request?.data?.isNotEmpty() == true) {
                try {
                    val type = object : TypeToken<AppCDNConfig?>() {}.type
                    cacheData = gsonHolder.gson.fromJson(request.data, type)
                    isExists = true
                } catch (ee: Exception) {
                    ee.printStackTrace()
                }
            }


            // Offline, the flow ends here with exactly one emission: the cached value as success,
            // or a connection error when nothing was cached.
            if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
                if (cacheData != null) {
                    emit(Resource.success(cacheData))
                } else {
                    emit(Resource.error<AppCDNConfig?>(Resource.connectionError))
                }
                return@flow
            }

            // The loading state carries the cached value, which may be null, so observers can show
            // it while the network call runs.
            if (cacheType == 1) {
                emit(Resource.loading<AppCDNConfig?>(cacheData))
            }

            if (PrefUtils.getAccessToken().isNullOrEmpty().not()) {
                emit(withContext(Dispatchers.IO) { fetchData(isExists, cacheType, urlTag, gsonHolder) })
                return@flow
            } else if (!PrefUtils.isGuest() && PrefUtils.isOnboardingPending()) {
                PrefUtils.clearSession(context = BaseApplication.instance)
            } else {

                val jwt = AppUtils.buildJwt()
                val guestTokenRequest = GuestTokenRequest(jwt, "dasd")
                val guestToken = ApiRepository.instance.fetchGuestToken(guestTokenRequest)

                // Both failure checks throw instead of emitting. There is no catch on this flow,
                // so the ApiError reaches the collector.
                if (!guestToken.isSuccessful) {
                    throw ApiError.fromMessage(guestToken.message())
                }
                val accessToken: String? = guestToken.body()?.data?.accessToken
                if (accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(guestToken.message())
                }
                // The guest token is stored before the fetch, so later code that reads PrefUtils
                // sees a session.
                PrefUtils.saveAccessToken(accessToken.toString())
                emit(withContext(Dispatchers.IO) { fetchData(isExists, cacheType, urlTag, gsonHolder) })
                return@flow
            }

        }
    }


    /**
     * Has three outcomes: success with the cache-hit flag passed in as isExists; a thrown ApiError
     * for an unsuccessful response that has an error body; or null, for example for a successful
     * response with a null body.
     */
    private suspend fun fetchData(
        isExists: Boolean,
        cacheType: Int?,
        urlTag: String?,
        gsonHolder: GsonHolder
    ): Resource<AppCDNConfig>? {
        val response =
            cdnConfigApi.getCdnConfig()
        // Starts as the HTTP status message; a 500 swaps it for the app's general_error text, or
        // "" when resources are missing.
        var errorMessage = response.message()
        val data: AppCDNConfig? = response.body()
        return if (response.isSuccessful && data != null) {
            // Uses the same conditions as the cache read, so only type 1 with a non-empty tag
            // stores the result.
            if (!urlTag.isNullOrEmpty() && cacheType == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(
                        urlTag,
                        gsonHolder.gson.toJson(data)
                    )
                )
            }
            Resource.successWithMessage(data, errorMessage, isExists)
        } else {
            if (!response.isSuccessful && response.errorBody() != null) {
                // The error body text is read once here and passed to the ApiError as its detail.
                val message: String? = response.errorBody()?.string()
                if (response.code() == 500) {
                    errorMessage =
                        BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                }

                val bundle = Bundle()
                bundle.putString(
                    "api_request",
                    response.raw().request().toString()
                )
                bundle.putString("api_error_message", errorMessage)
                bundle.putString("api_error_code", response.code().toString())
                bundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                // Thrown only after the analytics event is logged, so every such failure is
                // recorded before it propagates.
                throw ApiError(errorMessage, response.code(), message)
            }
            null
        }
    }
}
