/*
 * Builds a cold flow that loads one page of home segments. For page one it first reads a cached
 * JSON copy from the local database. Offline, it emits that copy as success; online, it emits the
 * copy as loading data before going to the network. Before fetching it makes sure an access token
 * exists, either by logging out a stale logged-in session or by getting a guest token. It then
 * runs one of two fetch helpers on the IO dispatcher and re-emits their Resource. Any exception
 * thrown on the way is mapped by mapHomeSegmentsError into an error Resource.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

internal fun getLihatSemuaHome(
    requestedPage: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    localData: Boolean,
    query: String?,
    offset: Int,
    limit: Int
): Flow<Resource<ApiResponse<List<HomeSegment>>?>> =
    flow<Resource<ApiResponse<List<HomeSegment>>?>> fetchFlow@{
        // A null page counts as the first page, so caching and the loading emission apply to it.
        val page: Int = requestedPage ?: 1
        val context = BaseApplication.getAppContext()
        var cachedHit = false
        var cachedData: ApiResponse<List<HomeSegment>>? = null

        // The cache is read only for page one with a nonempty key, and is skipped when localData
        // is set while online; e.g. localData true and connected means no cache read.
        if (!cacheKey.isNullOrEmpty() && page == 1 && !(localData && NetworkUtils.isConnected(context))) {
            val localCache: LocalCacheData? =
                CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
            if (!localCache?.data.isNullOrEmpty()) {
                // A corrupt cached entry is logged and dropped, which leaves cachedHit false so
                // the fetch is treated as uncached.
                try {
                    val type = object : TypeToken<ApiResponse<List<HomeSegment>>>() {}.type
                    cachedData = gsonHolder.gson
                        .fromJson<ApiResponse<List<HomeSegment>>>(localCache?.data, type)
                    cachedHit = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    cachedData = null
                }
            }
        }

        // Offline, the flow ends here: cached page-one data is returned as success, and every
        // other case as a connection error.
        if (!NetworkUtils.isConnected(context)) {
            if (cachedData != null) {
                emit(Resource.success(cachedData))
            } else {
                emit(Resource.error(Resource.getConnectionError()))
            }
            return@fetchFlow
        }

        if (page == 1) {
            // Loading carries the cached data, which may be null, while the network call runs.
            emit(Resource.loading(cachedData))
        }

        val prefUtils = PrefUtils
        if (prefUtils.getAccessToken().isNullOrEmpty()) {
            // Without a token: end a stale session, otherwise fetch a guest token first
            if (!prefUtils.isGuestUser() && prefUtils.isLoggedIn()) {
                PrefUtils.logout(context = BaseApplication.getAppContext())
                // After logout the flow completes without emitting any result.
                return@fetchFlow
            }

            val tokenRes = ApiRepository
                .fetchGuestToken(GuestTokenRequest(AppUtils.buildJwt(), "dasd"))
            // A failed guest token call or a missing token throws ApiError, which the catch below
            // turns into an error Resource.
            if (!tokenRes.isSuccessful) {
                throw ApiError.fromMessage(tokenRes.message())
            }

            val loginBody = tokenRes.body()
            val accessToken = loginBody?.data?.accessToken
            if (accessToken.isNullOrEmpty()) {
                throw ApiError.fromMessage(tokenRes.message())
            }

            // The guest token is stored before the segments fetch runs.
            prefUtils.setAccessToken(accessToken)
            val result = withContext(Dispatchers.IO) {
                LihatSemuaHomeFetch(
                    cacheKey = cacheKey,
                    cachePage = page,
                    gsonHolder = gsonHolder,
                    usedCache = cachedHit,
                    segmentId = query,
                    page = offset,
                    pageSize = limit
                ).invoke(this)
            }
            // The fetch result is copied field by field into a new Resource; a null result emits
            // nothing.
            result?.let { emit(Resource(it.status, it.data, it.message, it.wasCacheAvailable, it.statusCodes, it.exception)) }
        } else {
            val result = withContext(Dispatchers.IO) {
                // With an access token already present, LihatSemuaHomeRetryFetch is used instead,
                // with the same arguments.
                LihatSemuaHomeRetryFetch(
                    cacheKey = cacheKey,
                    cachePage = page,
                    gsonHolder = gsonHolder,
                    usedCache = cachedHit,
                    segmentId = query,
                    page = offset,
                    pageSize = limit
                ).invoke(this)
            }
            result?.let { emit(Resource(it.status, it.data, it.message, it.wasCacheAvailable, it.statusCodes, it.exception)) }
        }
    }.catch { e ->
        mapHomeSegmentsError(e)
    }
