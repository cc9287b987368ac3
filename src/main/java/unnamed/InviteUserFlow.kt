/*
 * Runs the invite-user request for a room and emits the outcome as Resource values, with an
 * optional local cache. A cached response is read first. With no connection, that cached response
 * ends the flow; with a connection, it is emitted as loading data. The API is then called with the
 * stored access token. When no token is stored, a guest-mode user with no login state is logged
 * out instead, and otherwise a guest token is fetched first. A successful body is cached and
 * emitted, and an error body is logged to analytics and thrown as ApiError.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.InviteUser
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class InviteUserFlow(
    private val cacheMode: Int?,
    private val cacheKey: String?,
    private val gsonHolder: GsonHolder,
    private val inviteUser: InviteUser,
    private val roomId: String
) {
    suspend fun invoke(collector: FlowCollector<Resource<ApiResponse<Any>>?>) {
        // A null mode counts as 1, the only mode that reads the cache, writes it or emits loading.
        // Any other value, such as 0, skips all three.
        val mode = cacheMode ?: 1
        var cachedResponse: ApiResponse<Any>? = null
        var isCacheData = false

        // Check cache
        if (!cacheKey.isNullOrEmpty() && mode == 1) {
            val cached = CacheUtils.database.localCacheDao().getCacheData(cacheKey)
            if (!cached?.data.isNullOrEmpty()) {
                try {
                    // A parse failure is caught and printed, so the flow goes on as it would on a
                    // cache miss.
                    cachedResponse = gsonHolder.gson.fromJson(
                        cached?.data,
                        ObjectResponseToken()
                            .type
                    )
                    isCacheData = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Check network
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
            // Offline, the flow ends after one emission: the cached data as success if it parsed,
            // otherwise a connection error.
            if (cachedResponse != null) {
                collector.emit(Resource.success(cachedResponse!!))
            } else {
                collector.emit(Resource.error(Resource.connectionError))
            }
            return
        }

        if (mode == 1) {
            // The loading value carries the parsed cached response, or null when there was none,
            // before the request starts.
            collector.emit(Resource.loading<ApiResponse<Any>>(cachedResponse))
        }

        // Token check
        val token = PrefUtils.accessToken
        if (!token.isNullOrEmpty()) {
            // The request and response handling run on the IO dispatcher, and the result is
            // returned so it can be emitted outside withContext.
            val apiResponse = withContext(Dispatchers.IO) {
                val response = ApiRepository.inviteUser(inviteUser,roomId)
                val msg: String = response.message().toString()

                // A successful response with a null body, or a failure with no error body, falls
                // to the else branch, and null is emitted.
                when {
                    response.isSuccessful && response.body() != null -> {
                        if (!cacheKey.isNullOrEmpty() && mode == 1) {
                            // The body is stored as JSON under the same key, in the form the cache
                            // read above parses on a later call.
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cacheKey,
                                    gsonHolder.gson.toJson(response.body())
                                )
                            )
                        }
                        Resource.successWithMessage(response.body()!!, msg, isCacheData)
                    }
                    !response.isSuccessful && response.errorBody() != null -> {
                        val errorBody = response.errorBody()?.string()
                        // For HTTP 500 the app's general error string replaces the response
                        // message. A 404, for example, keeps its own message.
                        val errorMessage = if (response.code() == 500)
                            BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                        else msg

                        val bundle = Bundle().apply {
                            putString("api_request", response.raw().request.toString())
                            putString("api_error_message", errorMessage)
                            putString("api_error_code", response.code().toString())
                            putString("api_error_body", response.errorBody().toString())
                        }
                        // Each failure that has an error body is logged as an api_error event
                        // before the throw. ExceptionToResourceHandler can turn that throw into an
                        // apiError Resource.
                        AnalyticsTracker.logEventWithSession("api_error", bundle)

                        throw ApiError(errorMessage, response.code(), errorBody)
                    }
                    else -> null
                }
            }
            collector.emit(apiResponse)
        } else {
            // With no token stored, a guest-mode user without login state is logged out, and
            // nothing is emitted.
            if (!PrefUtils.hasLoginState() && PrefUtils.isGuestMode) {
                PrefUtils.logout(context = BaseApplication.instance)
                return
            }

            val jwt = AppUtils.buildJwt()
            val guestResponse = ApiRepository.fetchGuestToken(GuestTokenRequest(jwt,"dasd"))

            if (guestResponse.isSuccessful && !guestResponse.body()?.data?.accessToken.isNullOrEmpty()) {
                PrefUtils.accessToken = guestResponse.body()?.data?.accessToken.toString()
                // Same handling as the stored-token branch: cache on success, log and throw on an
                // error body, null otherwise.
                val apiResponse = withContext(Dispatchers.IO) {
                    val response = ApiRepository.inviteUser(inviteUser,roomId)
                    val msg: String = response.message().toString()

                    when {
                        response.isSuccessful && response.body() != null -> {
                            if (!cacheKey.isNullOrEmpty() && mode == 1) {
                                CacheUtils.putDataToCache(
                                    LocalCacheData(
                                        cacheKey,
                                        gsonHolder.gson.toJson(response.body())
                                    )
                                )
                            }
                            Resource.successWithMessage(response.body()!!, msg, isCacheData)
                        }
                        !response.isSuccessful && response.errorBody() != null -> {
                            val errorBody = response.errorBody()?.string()
                            val errorMessage = if (response.code() == 500)
                                BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                            else msg

                            val bundle = Bundle().apply {
                                putString("api_request", response.raw().request.toString())
                                putString("api_error_message", errorMessage)
                                putString("api_error_code", response.code().toString())
                                putString("api_error_body", response.errorBody().toString())
                            }
                            AnalyticsTracker.logEventWithSession("api_error", bundle)

                            throw ApiError(errorMessage, response.code(), errorBody)
                        }
                        else -> null
                    }
                }
                collector.emit(apiResponse)
            } else {
                // A failed guest-token response, or one with an empty access token, ends the flow
                // with an ApiError built from the response message.
                throw ApiError.fromMessage(guestResponse.message())
            }
        }
    }
}
