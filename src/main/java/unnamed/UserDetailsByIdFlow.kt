/*
 * Builds a cold Flow that serves a user's details by id, trying the cache first and then the
 * network. It reads and parses the cached JSON for cacheKey when caching is on. When the device is
 * offline, it emits the cached value or a connection error and stops. When online, it emits
 * loading with any cache, then runs userDetailsByIdFetch on the IO dispatcher. If no access token
 * is stored, it first obtains and saves a guest token. The fetch result, possibly null, is the
 * last emission, and failures leave the flow as thrown exceptions.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.model.user.User
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

fun userDetailsByIdFlow(
    cacheKey: String?,
    cachingConstant: Int?,
    gsonHolder: GsonHolder,
    repository: ProfileRepository,
    userId: String?,
    params: HashMap<String, String>
): Flow<Resource<ApiResponse<User>>?> = flow {
    // -----------------------
    // 1. CACHE FIRST
    // -----------------------
    var isCached = false
    var cache: ApiResponse<User>? = null
    // A null caching constant counts as 1, so caching is on unless the caller passes another
    // value.
    val cacheConstant = cachingConstant ?: 1

    if (!cacheKey.isNullOrEmpty() && cacheConstant == 1) {
        val cacheData = CacheUtils.database.getLocalCacheDao().getCacheData(cacheKey)
        // Parse failures are only printed, which leaves cache null and isCached false, so corrupt
        // cached data behaves like a miss.
        if (!cacheData?.data.isNullOrEmpty()) {
            try {
                cache = gsonHolder.gson.fromJson(
                    cacheData?.data, UserResponseTypeToken().type
                )
                // Set only after parsing succeeds, and passed to the fetch so the success Resource
                // records that cached data existed.
                isCached = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // -----------------------
    // 2. CHECK INTERNET
    // -----------------------
    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
        if (cache != null) {
            emit(Resource.successFromCache(cache))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        return@flow
    }

    // -----------------------
    // 3. EMIT LOADING
    // -----------------------
    if (cacheConstant == 1) {
        // With a constant other than 1, for example 0, no loading state is emitted and the
        // collector sees only the final result.
        emit(Resource.loading(cache))
    }

    // -----------------------
    // 4. TOKEN CHECK / GUEST LOGIN
    // -----------------------
    val accessToken = PrefUtils.getAccessToken()
    val finalResource: Resource<ApiResponse<User>>? =
        if (!accessToken.isNullOrEmpty()){

            withContext(Dispatchers.IO) {
                userDetailsByIdFetch(
                    cacheKey, cacheConstant, gsonHolder, isCached,
                    repository, userId, params
                )
            }

        } else {
            // With no token, a stored user and no active login, the session is cleared and the
            // flow completes after at most the loading emission.
            if (!PrefUtils.isLoggedIn() && PrefUtils.hasStoredUser()) {
                PrefUtils.clearSession(context = BaseApplication.getAppContext())
                return@flow
            } else {
                val finalRequest = GuestTokenRequest(
                    AppUtils.buildJwt(),
                    "dasd"
                )
                // A guest token is requested, and only a non-empty access token is saved before
                // fetching with it; otherwise ApiError carries the token response's message.
                val tokenResponse = AuthRepository.fetchGuestToken(finalRequest)
                if (tokenResponse.isSuccessful) {
                    val token = tokenResponse.body()?.data

                    if (!token?.accessToken.isNullOrEmpty()) {
                        PrefUtils.saveAccessToken(token?.accessToken.toString())

                        withContext(Dispatchers.IO) {
                            userDetailsByIdFetch(
                                cacheKey, cacheConstant, gsonHolder, isCached,
                                repository, userId, params
                            )
                        }

                    } else {
                        throw ApiError.fromMessage(tokenResponse.message())
                    }
                } else {
                    throw ApiError.fromMessage(tokenResponse.message())
                }
            }
        }
    // Emits null when the fetch neither succeeded with a body nor threw.
    emit(finalResource)
}
