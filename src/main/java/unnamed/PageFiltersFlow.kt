/*
 * Emits page-filter results into a flow collector and can seed them from a local cache entry keyed
 * by the query. For the first page, with a non-empty query and fromCache false, it decodes the
 * cached JSON first. When offline it emits that cached value or a connection error and stops. When
 * online it emits a loading state on page 1. Then it either gets a guest token, if none is stored,
 * or goes straight to a remote fetch on the IO dispatcher, and emits the fetch's result if that
 * result is non-null. PrefUtils holds the token state that links one call to the next.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import noice.app.utils.filter.PageFilter

class PageFiltersFlow(
    private val page: Int?,
    private val query: String?,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val extra: String?
) {
    suspend operator fun invoke(emit: FlowCollector<Resource<ApiResponse<List<PageFilter>>>>) {
        // A null page counts as page 1, and only page 1 reads the cache and emits loading.
        val currentPage = page ?: 1
        var cached: Any? = null
        var isCached = false
        // For example, page 2 or an empty query skips the lookup, so cached stays null and
        // isCached stays false.
        if (!query.isNullOrEmpty() && currentPage == 1 && !fromCache) {
            CacheUtils.getInstance().database.localCacheDao().getCacheData(query)
                ?.let { cacheData ->
                    if (cacheData.data.isNullOrEmpty().not()) {
                        // A cache entry that fails to parse is logged and dropped, and the flow
                        // then carries on as if nothing were cached.
                        try {
                            val jsonString: String = cacheData.data!!
                            val type = object :
                                TypeToken<ApiResponse<List<PageFilter>>>() {}.type
                            cached = gsonHolder.gson.fromJson<ApiResponse<List<PageFilter>>>(
                                jsonString,
                                type as java.lang.reflect.Type
                            )
                            isCached = true
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            cached = null
                        }
                    }
                }
        }
        // With no network the method returns after exactly one emission and makes no request.
        if (!NetworkUtils.getInstance().isNetworkConnected(BaseApplication.getInstance())) {
            if (cached != null) {
                return emit.emit(Resource.success(cached as ApiResponse<List<PageFilter>>))
            } else {
                return emit.emit(
                    Resource.createError(
                        Resource.connectionError, null
                    )
                )
            }
        } else {

            // The loading state carries any cached response, so the collector can show it while
            // the fetch runs, and carries null otherwise.
            if (currentPage == 1) {
                emit.emit(
                    Resource.loading(cached as ApiResponse<List<PageFilter>>?)
                )
            }

            val accessToken = PrefUtils.instance.accessToken
            if (accessToken.isNullOrEmpty()) {

                // An empty token in a guest session with no refresh pending clears the session and
                // returns without emitting anything beyond loading.
                if (!PrefUtils.instance.isRefreshNeeded && PrefUtils.instance.isGuestSession){
                    PrefUtils.instance.clearSession(context = BaseApplication.getInstance())
                    return
                }

                // No stored token: obtain a guest token before fetching
                val jwtToken = AppUtils.getInstance().buildJwt()
                val guestTokenRequest = GuestTokenRequest(jwtToken, "dasd")
                var response = ApiRepository.getInstance().fetchGuestToken(guestTokenRequest)
                // A failed response, or a successful one with no token, throws ApiError with the
                // HTTP message instead of emitting an error Resource.
                if ( response.isSuccessful){
                    if (response.body()?.data?.accessToken.isNullOrEmpty())
                        throw ApiError.create( response.message())

                    // Once the token is stored, the next invocation finds it and takes the branch
                    // that calls PageFiltersRemoteFetchAlt.
                    PrefUtils.instance.accessToken = (response.body()?.data?.accessToken).toString()

                    withContext(Dispatchers.IO) {
                        PageFiltersRemoteFetch(query, currentPage, gsonHolder, isCached, extra.orEmpty())
                    }?.also {
                        emit.emit(it)
                    }
                } else {
                    throw ApiError.create( response.message())
                }

            } else {
                // This is the stored-token path, and a null fetch result again emits nothing.
                withContext(Dispatchers.IO) {
                    PageFiltersRemoteFetchAlt(query, currentPage, gsonHolder, isCached, extra.orEmpty())
                }?.also {
                    emit.emit(it)
                }
            }

        }
    }
}
