/*
 * Loads configuration data as a flow: for page 1 it first decodes a cached JSON copy, then, if the
 * network is up, emits a loading state and hands the fetch to ConfigurationRetryFlow when an
 * access token is stored. Without a stored token it either clears the session or gets a guest
 * token, saves it and hands off to ConfigurationFetchFlow. Offline, it emits the cached response
 * or a connection error.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class GetConfigurationFlow(private val page :Int ? , private val cacheKey :String?,
                           private val gsonHolder: GsonHolder, private val userType :String?) {
     fun asFlow(): Flow<Resource<ApiResponse<Any>>?> = flow {
        var data : ApiResponse<Any>? = null
        var hasData = false
        // A null page counts as page 1; this local shadows the constructor property.
        val page = page ?: 1

        // Only page 1 with a non-empty key reads the cache, so later pages start with data null
        // and hasData false.
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            val localData = CacheUtils.instance.database
                .localCacheDao().getCacheData(cacheKey)

            if (!localData?.data.isNullOrEmpty()) {
                try {
                    val userListType = object : TypeToken<ApiResponse<Any>>() {}.type
                    data = gsonHolder.gson.fromJson(localData?.data, userListType)
                    hasData = true
                } catch (e: Exception) {
                    // Malformed cached JSON is only logged; data stays null and hasData stays
                    // false.
                    e.printStackTrace()
                }
            }
        }

        if (NetworkUtils.instance.isNetworkAvailable(BaseApplication.Companion.instance)) {
            // Emit loading state with cached data if available, otherwise null
            if (page == 1)
                // The loading value carries the cached response, or null, so it can be shown while
                // fetching; later pages emit no loading state.
                emit(Resource.loading(data))
            // Fetch with the stored access token
            if (!PrefUtils.instance.accessToken.isNullOrEmpty() ) {
                    val flowOne =withContext(Dispatchers.IO) {
                        ConfigurationRetryFlow(this, cacheKey, page, gsonHolder, hasData, userType ?: "")
                    }
                    emit(flowOne)

            } else if(!PrefUtils.instance.isTokenExpired() &&
                PrefUtils.instance.isLoggedIn()) {
                // After the session is cleared here, the flow emits nothing more.
                PrefUtils.instance.clearAuth(context =
                    BaseApplication.instance)
            }else {
                //get access guest token
                val jwt = AppUtils.instance.buildJwt()
                val rawGuestToken = ApiRepository.instance.fetchGuestToken(
                    GuestTokenRequest(
                        registrationToken = jwt,
                        password = "dasd"
                    )
                )

                if(rawGuestToken.isSuccessful){
                    val loginData = rawGuestToken.body()?.data
                    val token = loginData?.accessToken

                    // A successful HTTP reply whose body has no token still fails, using the HTTP
                    // status message.
                    if (token.isNullOrEmpty()) {
                        throw ApiError.create(rawGuestToken.message())
                    }else{
                        //save the access token
                        PrefUtils.instance.accessToken = token

                        val flowFour =withContext(Dispatchers.IO) {
                            ConfigurationFetchFlow(this, cacheKey, page, gsonHolder, hasData, userType ?: "")
                        }
                        emit(flowFour)
                    }

                }else{
                    throw ApiError.create(rawGuestToken.message())
                }
            }
        } else {
            // No network, return cached data if available
            if (data != null) {
                emit(Resource.success(data))
            } else {
                // Every offline request past page 1 ends here, because those pages never read the
                // cache.
                emit(Resource.error(Resource.getConnectionError()))
            }
        }
    }




}
