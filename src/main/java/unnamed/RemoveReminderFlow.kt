/*
 * Removes a reminder for a content item and emits each step as a Resource to a flow collector.
 * First-page calls may read a cached ApiResponse<Boolean>. When online, a loading Resource
 * carrying that cache goes out before the network result, and a missing auth token is handled by
 * clearing the session or by fetching a guest token first. When offline, the cache is emitted as a
 * success or, without a cache, a connection error is emitted.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

    class RemoveReminderFlow(private val pageNumber: Int?, private val cacheKey: String?, private val gsonHolder: GsonHolder, private val contentId: String?) {
        suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Boolean>>?>) {

            // A null page number counts as page 1, which is the only page that reads the cache or
            // emits loading.
            val page = pageNumber ?: 1
            var isFromCache = false

            val cacheData : ApiResponse<Boolean>? = if (!cacheKey.isNullOrEmpty() && page == 1) {
                val localData = CacheUtils.instance.getDatabase()
                    .localCacheDao().getCacheData(cacheKey)

                if (!(localData?.data.isNullOrEmpty())) {
                    try {
                        val type = RemoveReminderType().type
                        // Malformed cached JSON is caught below, so a bad entry simply means no
                        // cache and isFromCache stays false.
                        val data = gsonHolder.gson.fromJson<ApiResponse<Boolean>>(localData?.data, type)
                        isFromCache = true

                        data
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            } else null

            val isConnectedToNet = NetworkUtils.isConnected(BaseApplication.instance)

            if (isConnectedToNet) {
                // The loading Resource holds null data when nothing was cached.
                if (page == 1) collector.emit(Resource.loading(cacheData))

                val authToken = PrefUtils.getAuthToken()

                if (!authToken.isNullOrEmpty()) {
                    val flow = withContext(Dispatchers.IO) { removeReminderNetworkResource(cacheKey, page, gsonHolder, isFromCache, contentId) }
                    collector.emit(flow)

                } else if (!PrefUtils.isGuestSession() && PrefUtils.isOnboardingDone()) {
                    // A signed-in, onboarded user without a token gets the session cleared, and
                    // nothing is emitted after the earlier loading state.
                    PrefUtils.clearSession(context = BaseApplication.instance)
                } else {
                    // Otherwise a guest token is requested with a freshly built JWT, and a failed
                    // call or an empty access token throws ApiError.
                    val authJwt =
                        AppUtils.instance.buildJwt()
                    val request = GuestTokenRequest(authJwt, "dasd")
                    val tokenResponse = ApiRepository.fetchGuestToken(request)
                    if (tokenResponse.isSuccessful) {
                        val body = tokenResponse.body()
                        val token = body?.data
                        if (token?.accessToken.isNullOrEmpty()) {
                            val message = tokenResponse.message()
                            throw noice.app.rest.ApiError.create(message)
                        } else {
                            // The access token is saved to preferences before the reminder request
                            // runs on the IO dispatcher.
                            PrefUtils.setAuthToken(token?.accessToken.toString())
                            val flow = withContext(Dispatchers.IO) {
                                removeReminderResponseResource(
                                    cacheKey,
                                    page,
                                    gsonHolder,
                                    isFromCache,
                                    contentId
                                )
                            }
                            collector.emit(flow)
                        }

                    } else {
                        val message = tokenResponse.message()
                        throw noice.app.rest.ApiError.create(message)
                    }
                }

            } else {
                // Offline results never touch the network, and a cached value is reported as a
                // plain success.
                if (cacheData != null) collector.emit(Resource.success(cacheData))
                else collector.emit(Resource.error(Resource.connectionError))
            }
        }
    }
