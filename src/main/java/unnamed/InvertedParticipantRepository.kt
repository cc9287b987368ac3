/*
 * Wraps three participant calls (fetch, update, remove) in one shared flow pipeline and hands each
 * result back as a Resource. networkBoundFlow can read a cached copy, checks connectivity, emits a
 * loading state, and gets and stores a guest token when no access token is saved. It then runs the
 * call through fetchAndCache, which can write the cache and turns HTTP failures into thrown
 * ApiError. mapErrors, applied last, turns anything thrown upstream into an emitted error
 * Resource.
 */
package unnamed

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.InvertedUser
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import retrofit2.Response

class InvertedParticipantRepository : ActionKeys() {


    /**
     * flowOn(Dispatchers.IO) moves the cache read, token request and call onto IO; mapErrors sits
     * after it, so its catch sees exceptions from all of those steps.
     */
    fun getInvertedParticipant(): Flow<Resource<ApiResponse<InvertedUser>>> =
        networkBoundFlow(
            call = { ApiRepository.fetchInvertedParticipant() },
            cacheType = object : TypeToken<ApiResponse<InvertedUser>>() {}.type
        ).flowOn(Dispatchers.IO).mapErrors()

    /**
     * Sends the given user to the update call; success carries an ApiResponse<Boolean>.
     */
    fun updateInvertedParticipant(invertedUser: InvertedUser): Flow<Resource<ApiResponse<Boolean>>> =
        networkBoundFlow(
            call = { ApiRepository.updateInvertedParticipant(invertedUser) },
            cacheType = object : TypeToken<ApiResponse<Boolean>>() {}.type
        ).flowOn(Dispatchers.IO).mapErrors()

    fun deleteInvertedParticipant(): Flow<Resource<ApiResponse<Boolean>>> =
        networkBoundFlow(
            call = { ApiRepository.removeInvertedParticipant() },
            cacheType = object : TypeToken<ApiResponse<Boolean>>() {}.type
        ).flowOn(Dispatchers.IO).mapErrors()

    /**
     * cacheFlag 1 turns on the cache read, the loading emission and the cache write; any other
     * value, such as 0, skips all three. Without a cacheKey, no cache read or write takes place.
     */
    private fun <T> networkBoundFlow(
        call: suspend () -> Response<ApiResponse<T>>,
        cacheKey: String? = null,
        cacheFlag: Int = 1,
        cacheType: Type
    ): Flow<Resource<ApiResponse<T>>?> = flow {

        var cachedData: ApiResponse<T>? = null
        var fromCache = false
        if (!cacheKey.isNullOrEmpty() && cacheFlag == 1) {
            val cache = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
            if (cache != null && !cache.data.isNullOrEmpty()) {
                try {
                    // A parse failure is printed and swallowed, leaving cachedData null and
                    // fromCache false, so the flow goes on as if nothing was cached.
                    cachedData = Gson().fromJson(cache.data, cacheType)
                    fromCache = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // ── Network check ──
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(BaseApplication.instance)

        // When offline the flow ends without calling the API: cached data is emitted as success if
        // present, otherwise a connection error.
        if (!isNetworkAvailable) {
            if (cachedData != null) {
                emit(Resource.success(cachedData))
            } else {
                emit(Resource.error(Resource.connectionError))
            }
            return@flow
        }

        // ── Emit cached data immediately while fetching fresh data ──
        if (cacheFlag == 1) {
            // The loading value may hold null when nothing was read from the cache.
            emit(Resource.loading(cachedData))
        }

        // Request a guest token when no access token is stored
        val currentToken = PrefUtils.accessToken

        if (currentToken.isNullOrEmpty()) {

            // Not logged in but a guest session exists → clear the session and stop
            if (!PrefUtils.isLoggedIn && PrefUtils.hasGuestSession()) {
                PrefUtils.clearSession(context = BaseApplication.instance)
                return@flow
            }
            val req = GuestTokenRequest(
                AppUtils.buildJwt(),
                "dasd"
            )

            // Call guest API directly
            val guestResponse = ApiRepository.fetchGuestToken(req)

            if (!guestResponse.isSuccessful) {
                // Thrown failures here are caught by mapErrors and emitted as apiError resources.
                throw ApiError.create(guestResponse.message())
            }

            val token = guestResponse.body()?.data?.accessToken
            if (token.isNullOrEmpty()) throw ApiError.create(guestResponse.message())

            // The stored token makes PrefUtils.accessToken the value checked above on the next
            // run.
            PrefUtils.saveAccessToken(token)
        }

        // Token exists now → call the main API
        val result = withContext(Dispatchers.IO) {
            fetchAndCache(cacheKey, cacheFlag, fromCache, call)
        }

        // A null result is passed on as is
        emit(result)
    }


    /**
     * Success with a body returns successWithMessage tagged with fromCache. Success with a null
     * body returns null. A failure with an error body throws ApiError. Any other failure returns
     * null.
     */
    private suspend fun <T> fetchAndCache(
        cacheKey: String?,
        cacheFlag: Int,
        fromCache: Boolean,
        call: suspend () -> Response<ApiResponse<T>>
    ): Resource<ApiResponse<T>>? {

        val response = call()

        // Starts as the HTTP reason phrase; only a 500 replaces it.
        var message: String = response.message().toString()

        val body = response.body()

        if (response.isSuccessful && body != null) {

            if (!cacheKey.isNullOrEmpty() && cacheFlag == 1) {
                // Stores the serialized body under the key, so a later run with the same key and
                // flag 1 can parse it back with cacheType.
                CacheUtils.putDataToCache(
                    LocalCacheData(
                        cacheKey,
                        Gson().toJson(body)
                    )
                )
            }

            return Resource.successWithMessage(body, message, fromCache)
        }
        else if (response.isSuccessful && body == null) {
            return null
        }
        else if (!response.isSuccessful) {
            if (response.errorBody() != null) {

                // The error body is read into a string once, here, and this text is what ApiError
                // receives.
                val errorBody = response.errorBody()?.string()

                if (response.code() == 500) {
                    // Falls back to an empty string when resources is null.
                    message = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""

                }

                // Logs request, message, code and error body as an "api_error" analytics event
                // before the throw.
                val stats = Bundle()
                stats.putString("api_request", response.raw().request.toString())
                stats.putString("api_error_message", message)
                stats.putString("api_error_code", response.code().toString())
                stats.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", stats)

                throw ApiError(message, response.code(), errorBody)
            }
        }

        return null

    }

    /**
     * For example, an ApiError whose body yields no statusCode is emitted with status 0. Error
     * subclasses are wrapped in a new Exception carrying the same message, and other throwables
     * are cast to Exception as they are.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Flow<Resource<ApiResponse<T>>?>.mapErrors()
            : Flow<Resource<ApiResponse<T>>> =
        this.catch { e ->
            when (e) {
                is ApiError -> {
                    val status = e.errorService?.parseHttpBody()?.statusCode ?: 0
                    emit(Resource.apiError(e.message, e, status))
                }
                is Error -> {
                    emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                }
                else -> {
                    emit(Resource.error(e.message.toString(), e as Exception))
                }
            }
        } as Flow<Resource<ApiResponse<T>>>
}
