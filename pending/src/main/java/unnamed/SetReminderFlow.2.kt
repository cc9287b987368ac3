/*
 * Emits set-reminder results into a flow, offering a Gson-parsed cache entry before the network
 * result. Offline, it emits that cache or a connection error and stops. Online, it emits loading
 * with any cache, then emits what setReminderFetch returns on the IO dispatcher when a stored
 * token exists. Without a token, it either clears an existing session and emits nothing more, or
 * fetches and saves a guest token and emits what SetReminderFlowAlt returns. Guest-token failures
 * throw ApiError out of the flow.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.modules.live.model.LiveReminder
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<LiveReminder>>>.SetReminderFlow(
    isLive: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    reminderType: String?,
) {
    var cachedData: ApiResponse<LiveReminder>? = null
    // set once the cached json has been parsed
    var cacheAvailable = false
    // A null flag counts as 1, so caching and the loading emission stay on unless the caller
    // passes another value.
    val isLiveLocal = isLive ?: 1

    // The cache is read only for a non-empty key with the flag at 1, so isLive 0 always goes
    // without cached data.
    if (!cacheKey.isNullOrEmpty() && isLiveLocal == 1) {
        val cacheData = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
        if (!cacheData?.data.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<ApiResponse<LiveReminder>>() {}.type
                cachedData = gsonHolder.gson.fromJson(cacheData?.data, type)
                // Reached only when parsing did not throw; a malformed entry is printed and leaves
                // cacheAvailable false and cachedData null.
                cacheAvailable = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
    if (!NetworkUtils.isOnline(noice.app.BaseApplication.instance)) {
        if (cachedData != null)
            emit(Resource.success(cachedData))
        else emit(Resource.error(Resource.loadingConnectionError()))
    } else {
        // With isLive 0, no loading state is emitted before the network call.
        if (isLiveLocal == 1)
            emit(Resource.loading(cachedData))
        val accessToken = noice.app.utils.PrefUtils.getToken()
        //login token
        if (!accessToken.isNullOrEmpty()) {
            //call api
            emit(
                withContext(Dispatchers.IO) {
                    setReminderFetch(cacheKey, isLiveLocal, gsonHolder, cacheAvailable, reminderType)
                })
        } else {

            //get guest access token
            if (!noice.app.utils.PrefUtils.isLoggedOut() && noice.app.utils.PrefUtils.hasSession())
                // In this branch the flow ends after clearing, with no further emission.
                noice.app.utils.PrefUtils.clearSession(
                    context = noice.app.BaseApplication.instance
                ) else {
                val response = ApiRepository.fetchGuestToken(
                    GuestTokenRequest(
                        JsonHelper.getGuid(),
                        "dasd"
                    )
                )
                if (!response.isSuccessful) {
                    throw ApiError.fromMessage(
                        response.message()
                    )
                } else {
                    val body =
                        response.body()
                    val loginResponse =
                        body?.data
                    val token = loginResponse?.accessToken

                    // A successful response without a token is treated as a failure, reusing the
                    // HTTP status message.
                    if (!token.isNullOrEmpty()) {
                        //call api
                        noice.app.utils.PrefUtils.saveToken(token.toString())
                        emit(
                            withContext(Dispatchers.IO) {
                                SetReminderFlowAlt(
                                    cacheKey,
                                    isLiveLocal,
                                    gsonHolder,
                                    cacheAvailable,
                                    reminderType
                                )
                            })
                    } else {
                        throw ApiError.fromMessage(
                            response.message()
                        )
                    }
                }
            }
        }
    }
}
