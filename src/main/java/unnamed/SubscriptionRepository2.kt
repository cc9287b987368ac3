/*
 * Builds a cold Flow that reports the user's subscription list as Loading, Success or Error
 * states. It first tries a locally cached JSON copy, then checks connectivity. Online, it calls
 * the subscription API with the stored access token, or, for users who are not logged-in members
 * and have no token, first obtains a guest token and then repeats the same request. Successful
 * first-page responses are written back to the cache under the same key that was read. Everything
 * upstream runs on the IO dispatcher, and the trailing catch turns any thrown exception into an
 * Error emission.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.UserSubscription
import noice.app.modules.onboarding.models.GuestTokenRequest
import com.google.gson.reflect.TypeToken
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.apiinterfaces.SubscriptionApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Fetches the current user's subscription as a Flow; network or token failures end as a single
 * Resource.Error from the catch block below.
 */
class SubscriptionRepository2(private val subscriptionInterface: SubscriptionApiInterface) :
    GsonHolder() {

    fun processCancellation(): Flow<Resource<ApiResponse<List<UserSubscription>>>> = flow {

        // Neither a page nor a cache key is passed for this request
        val page: Int? = null
        val membership: String? = null

        // A missing page counts as the first page, which is the only page that is read from or
        // written to the cache and the only one that emits Loading.
        val pageValue = page ?: 1
        // An empty key is treated like no key, so the cache is skipped; for example, "" becomes
        // null.
        val cacheKey = membership.takeUnless { it.isNullOrEmpty() }

        var cachedResponse: ApiResponse<List<UserSubscription>>? = null
        var cacheApplied = false

        if (cacheKey != null && pageValue == 1) {
            val cacheData = CacheUtils.instance.getDatabase().localCacheDao().getCacheData(cacheKey)
            // Blank cached strings are ignored. A JSON parse failure is only printed, which leaves
            // cachedResponse null, so the offline branch reports a connection error instead of
            // stale data.
            cacheData?.data?.takeIf { it.isNotEmpty() }?.let { cachedJson ->
                try {
                    cachedResponse = gson.fromJson(cachedJson, object : TypeToken<ApiResponse<List<UserSubscription>>>() {}.type)
                    cacheApplied = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val subscriptionApi = subscriptionInterface
        val networkAvailable = NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)

        // Offline, the flow ends here: it serves the cached response if one was parsed, otherwise
        // a single connection Error, and never reaches the network calls.
        if (!networkAvailable) {
            val offlineResponse = cachedResponse
            if (offlineResponse != null) {
                emit(Resource.Success(offlineResponse))
                return@flow
            } else {
                val noDataError = ApiError.connectionError()
                emit(
                    Resource.Error(
                        noDataError.message,
                        noDataError
                    )
                )
                return@flow
            }
        } else {
            // Loading is emitted only when online and on the first page, so later pages go
            // straight to their result.
            if (pageValue == 1) {
                emit(Resource.Loading)
            }
        }

        val accessToken = PrefUtils.instance.accessToken

        if (!accessToken.isNullOrEmpty()) {
            // The request runs on IO and returns a Resource or null. Null, from a success with no
            // body or a failure without an error body, means nothing is emitted after Loading.
            val response = withContext(Dispatchers.IO) {
                val apiResponse = subscriptionApi.getUserSubscription(params = emptyMap())
                val apiMessage = apiResponse.message().toString()
                val responseBody = apiResponse.body()

                if (apiResponse.isSuccessful && responseBody != null) {
                    // The cache is written only under the same conditions that allow it to be
                    // read, so a cached copy always corresponds to a first-page response.
                    if (!cacheKey.isNullOrEmpty() && pageValue == 1) {
                        CacheUtils.instance.putDataToCache(
                            LocalCacheData(
                                cacheKey,
                                gson.toJson(responseBody)
                            )
                        )
                    }
                    Resource.Success(responseBody)
                } else if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
                    val errorBody = apiResponse.errorBody()?.string()
                    // A 500 status shows the general error string, or an empty string when
                    // resources are unavailable; any other status, for example 404, uses the HTTP
                    // reason phrase from message().
                    val errorMessage =
                        if (apiResponse.code() == 500) BaseApplication.instance.resources?.getString(
                            R.string.general_error
                        )
                            ?: "" else apiMessage
                    
                    // Track API error
                    val errorBundle = Bundle().apply {
                        putString("api_request", apiResponse.raw().request.toString())
                        putString("api_error_message", errorMessage)
                        putString("api_error_code", apiResponse.code().toString())
                        putString("api_error_body", apiResponse.errorBody().toString())
                    }
                    // The failure is logged to analytics before the throw, so it is recorded even
                    // though the collector only sees the Error state.
                    AnalyticsTracker.logEventWithSession("api_error", errorBundle)
                    
                    // Thrown inside withContext, this reaches the catch block and becomes
                    // Resource.Error.
                    throw ApiError(
                        errorMessage,
                        apiResponse.code(),
                        errorBody
                    )
                } else {
                    null
                }
            }

            response?.let { emit(it) }
        } else {
            // A logged-in member without a token gets their data cleared
            val isLoggedInMember = !PrefUtils.instance.isGuestUser && PrefUtils.instance.isLoggedIn

            // A user who is not a guest but is marked logged in and has no token gets stored user
            // data cleared. The flow then completes without a result, so the collector sees only
            // Loading.
            if (isLoggedInMember) {
                PrefUtils.instance.clearUserData(BaseApplication.instance)
                return@flow
            }

            // The signed payload from buildJwt is sent to obtain a guest token, and the second
            // argument is passed as it stands.
            val payload = AppUtils.instance.buildJwt()

            val guestTokenRequest = GuestTokenRequest(
                payload,
                "dasd"
            )
            val guestApiResponse = ApiRepository.instance.fetchGuestToken(guestTokenRequest)

            if (guestApiResponse.isSuccessful) {
                val loginResponse = guestApiResponse.body()?.data
                // A successful reply without a token is treated as a failure, so the retry below
                // only runs after a non-empty token has been stored.
                if (loginResponse?.accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(guestApiResponse.message())
                }
                loginResponse?.accessToken?.let { newAccessToken ->
                    PrefUtils.instance.setAccessToken(newAccessToken)
                }
            } else {
                throw ApiError.fromMessage(guestApiResponse.message())
            }

            // Repeats the request with the freshly stored token. It mirrors the first branch, so
            // changes to success, caching or error handling need to be made in both.
            val response2 = withContext(Dispatchers.IO) {
                val apiResponse = subscriptionApi.getUserSubscription(params = emptyMap())
                val apiMessage = apiResponse.message().toString()
                val responseBody = apiResponse.body()

                if (apiResponse.isSuccessful && responseBody != null) {
                    if (!cacheKey.isNullOrEmpty() && pageValue == 1) {
                        CacheUtils.instance.putDataToCache(
                            LocalCacheData(
                                cacheKey,
                                gson.toJson(responseBody)
                            )
                        )
                    }
                    Resource.Success(responseBody)
                } else if (!apiResponse.isSuccessful && apiResponse.errorBody() != null) {
                    val errorBody = apiResponse.errorBody()?.string()
                    val errorMessage =
                        if (apiResponse.code() == 500) BaseApplication.instance.resources?.getString(
                            R.string.general_error
                        )
                            ?: "" else apiMessage
                    
                    // Track API error
                    val errorBundle = Bundle().apply {
                        putString("api_request", apiResponse.raw().request.toString())
                        putString("api_error_message", errorMessage)
                        putString("api_error_code", apiResponse.code().toString())
                        putString("api_error_body", apiResponse.errorBody().toString())
                    }
                    AnalyticsTracker.logEventWithSession("api_error", errorBundle)
                    
                    throw ApiError(
                        errorMessage,
                        apiResponse.code(),
                        errorBody
                    )
                } else {
                    null
                }
            }

            response2?.let { emit(it) }
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            when (e) {
                is ApiError -> {
                    val apiErrorData = e.errorService?.parseHttpBody()
                    val apiCode = apiErrorData?.statusCode ?: 0
                    // The ApiError's own message, built above from the status code, is passed
                    // through unchanged together with the exception.
                    emit(Resource.Error(e.message, e))
                }

                is java.lang.Error -> {
                    // Throwables such as OutOfMemoryError are not Exceptions, so they are wrapped
                    // before being emitted.
                    emit(
                        Resource.Error(
                            e.message.toString(),
                            Exception(e)
                        )
                    )
                }

                else -> {
                    // Remaining throwables are passed on as Exceptions. Their message becomes the
                    // text "null" when none is set.
                    emit(
                        Resource.Error(
                            e.message.toString(),
                            e as Exception
                        )
                    )
                }
            }
        }
}
