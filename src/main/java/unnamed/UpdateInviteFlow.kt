/*
 * Builds a cold flow that sends an invite update for a user in a channel, with a local JSON cache
 * around the network call. It first loads any cached ApiResponse. Offline, it ends there; online,
 * it emits a loading state carrying that value. The request runs on the IO dispatcher with the
 * stored access token, or after a guest token is fetched and stored. Exceptions thrown in the
 * body, including ApiError for HTTP failures, are turned by the trailing catch into error
 * Resources.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

internal fun updateInviteFlow(
    limit: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    hand: UpdateRaiseHand,
    channelId: String,
    userId: String
): Flow<Resource<ApiResponse<Boolean>>?> = flow {
    // Caching applies only when limit is null or exactly 1; with limit = 5, for example, both the
    // cache read and the cache writes are skipped.
    val cacheEnabled = (limit ?: 1) == 1
    var cachedValue: ApiResponse<Boolean>? = null
    var cacheUsed = false

    // A null or empty cacheKey also skips the read, so cachedValue stays null.
    if (cacheEnabled && !cacheKey.isNullOrEmpty()) {
        val cached = CacheUtils.database.localCacheDao()
            .getCacheData(cacheKey)
        val cachedJson = cached?.data

        if (!cachedJson.isNullOrEmpty()) {
            try {
                cachedValue = gsonHolder.gson.fromJson(
                    cachedJson,
                    object : TypeToken<ApiResponse<Boolean>>() {}.type
                )
                // Set only after parsing succeeds, so wasCacheAvailable reports a usable cached
                // value rather than just a stored row.
                cacheUsed = true
            } catch (ex: Exception) {
                // A malformed cached entry is printed and ignored, and the flow continues as if
                // nothing was cached.
                ex.printStackTrace()
            }
        }
    }

    // Without a connection the flow ends here, so no request, token fetch or logout happens.
    if (!NetworkUtils.isConnected(BaseApplication.instance)) {
        // Offline, a cached value is served as a success; with no cached value, a connection error
        // is emitted.
        if (cachedValue != null && cacheEnabled) {
            emit(Resource.success(cachedValue))
            return@flow
        }

        emit(Resource.error(Resource.connectionError))
        return@flow
    }

    if (cacheEnabled) {
        // Collectors get the cached value, possibly null, before the network result arrives; with
        // caching off no loading state is sent.
        emit(Resource.loading(cachedValue))
    }

    when {
        PrefUtils.getAccessToken().isNullOrEmpty().not() -> {
            emit(
                withContext(Dispatchers.IO) {
                    val response =
                        ApiRepository.updateInvite(
                            hand,
                            channelId,
                            userId
                        )

                    val msg = response.message().toString()
                    val body = response.body()

                    // Only a successful response with a non-null body counts as success, and its
                    // JSON is written back under cacheKey so a later offline call can serve it.
                    if (response.isSuccessful && body != null) {

                        if (cacheEnabled && !cacheKey.isNullOrEmpty()) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cachingConstant = cacheKey,
                                    data = gsonHolder.gson.toJson(body)
                                )
                            )
                        }

                        // wasCacheAvailable tells the collector whether the earlier loading state
                        // carried a parsed cached value.
                        return@withContext Resource.successWithMessage(
                            data = body,
                            msg = msg,
                            wasCacheAvailable = cacheUsed
                        )

                    } else response.errorBody()?.let { err ->

                        val final =
                            if (response.code() == 500) {
                                // For HTTP 500 the app's general error string replaces the server
                                // message, or an empty string if resources are unavailable; other
                                // codes keep the HTTP status message.
                                BaseApplication.instance.resources?.getString(
                                    R.string.general_error
                                ) ?: ""
                            } else msg

                        // The failed call is logged to analytics with its request, message and
                        // code before the error is thrown.
                        AnalyticsTracker.logEventWithSession(
                            "api_error",
                            Bundle().apply {
                                this.putString("api_request", response.raw().request.toString())
                                this.putString("api_error_message", final)
                                this.putString("api_error_code", response.code().toString())
                                this.putString("api_error_body", response.errorBody().toString())
                            }
                        )

                        // Thrown so the trailing catch converts it; err.string() passes along the
                        // raw error body.
                        throw ApiError(
                            final,
                            response.code(),
                            err.string()
                        )
                    }

                    // Reached only when the response failed and had no error body, so a null
                    // Resource is emitted, which the nullable flow type allows.
                    null
                }
            )

        }

        // A logged-in non-guest user with no token is logged out, and the flow then ends with
        // nothing emitted after the loading state.
        !PrefUtils.isGuestUser() && PrefUtils.isLoggedIn() -> {
            PrefUtils.logout(context = BaseApplication.instance)
        }

        else -> {
            // No user token: obtain a guest token, then make the request
            val jwt = AppUtils.buildJwt()
            // A JWT built by AppUtils is exchanged for a guest access token before the invite
            // request is sent.
            val guestResponse =
                ApiRepository.fetchGuestToken(
                    GuestTokenRequest(
                        jwt,
                        "dasd"
                    )
                )

            // A failed token call throws an ApiError built from the HTTP status message, which the
            // catch turns into an error Resource.
            if (!guestResponse.isSuccessful) {
                throw ApiError.fromMessage(
                    guestResponse.message()
                )
            }

            val accessToken =
                guestResponse.body()?.data?.accessToken

            // A missing or empty token is treated the same as a failed token call.
            if (accessToken.isNullOrEmpty()) {
                throw ApiError.fromMessage(
                    guestResponse.message()
                )
            }

            // Saved before the request below, so the token stays stored even if that request
            // fails.
            PrefUtils.setAccessToken(accessToken)

            // Handled the same way as in the access-token branch: cache write on success, the HTTP
            // 500 message swap, analytics logging, an ApiError when there is an error body, and
            // null otherwise.
            emit(
                withContext(Dispatchers.IO) {
                    val response =
                        ApiRepository.updateInvite(
                            hand,
                            channelId,
                            userId
                        )

                    val msg = response.message().toString()
                    val body = response.body()

                    if (response.isSuccessful && body != null) {

                        if (cacheEnabled && !cacheKey.isNullOrEmpty()) {
                            CacheUtils.putDataToCache(
                                LocalCacheData(
                                    cachingConstant = cacheKey,
                                    data = gsonHolder.gson.toJson(body)
                                )
                            )
                        }

                        return@withContext Resource.successWithMessage(
                            data = body,
                            msg = msg,
                            wasCacheAvailable = cacheUsed
                        )

                    } else response.errorBody()?.let { err ->

                        val final =
                            if (response.code() == 500) {
                                BaseApplication.instance.resources?.getString(
                                    R.string.general_error
                                ) ?: ""
                            } else msg

                        AnalyticsTracker.logEventWithSession(
                            "api_error",
                            Bundle().apply {
                                this.putString("api_request", response.raw().request.toString())
                                this.putString("api_error_message", final)
                                this.putString("api_error_code", response.code().toString())
                                this.putString("api_error_body", response.errorBody().toString())
                            }
                        )

                        throw ApiError(
                            final,
                            response.code(),
                            err.string()
                        )
                    }

                    null
                }
            )
        }
    }
}.catch { throwable ->
    when (throwable) {

        is ApiError -> {
            // The status code comes from parsing the error's errorService body, and is 0 when
            // there is no errorService or no status code is found.
            emit(
                Resource.errorWithCode(
                    throwable.message,
                    throwable,
                    throwable.errorService?.parseHttpBody()?.statusCode
                        ?: 0
                )
            )
        }

        is Error -> {
            // A java.lang.Error is not an Exception, so its message is wrapped in a new Exception
            // for the Resource.
            emit(
                Resource.error(
                    message = throwable.message.toString(),
                    exception = java.lang.Exception(throwable.message.toString())
                )
            )
        }

        else -> {
            // Any other throwable is passed on as the exception, with its own message.
            emit(
                Resource.error(
                    message = throwable.message.toString(),
                    exception = throwable as java.lang.Exception
                )
            )
        }
    }
}
