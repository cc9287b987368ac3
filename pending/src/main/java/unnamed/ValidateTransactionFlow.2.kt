/*
 * Produces coin transaction validation results for a flow collector, mixing locally cached JSON
 * with network data. The cache is read first and only on the first page. When online, it emits a
 * loading state carrying any cached value, then one network result. That result comes from the
 * token-based fetch or, after a guest token is stored, from the guest fetch. When offline, it
 * emits the cached value as success or a default error. Failed guest-token requests are thrown to
 * the caller rather than emitted.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.coins.model.CoinValidationResponse
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class ValidateTransactionFlow(
    private val page: Int?,
    private val fromCache: String?,
    private val gsonHolder: GsonHolder,
    private val repository: CoinsRepository,
    private val settings: BitmovinUserData,
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<CoinValidationResponse>>>) {
        // A null page counts as page 1, so callers that pass no page still get the cache read and
        // the loading emission.
        val page = page ?: 1
        var cachedData: ApiResponse<CoinValidationResponse>? = null
        var hasCache = false

        // The cache is only consulted for page 1 with a non-empty key, so for later pages
        // cachedData stays null.
        if (!fromCache.isNullOrEmpty() && page == 1) {
            val cache = CacheUtils.getDatabase().localCacheDao().getCacheData(fromCache)
            if (!cache?.data.isNullOrEmpty()) {
                // A parse failure is swallowed, leaving cachedData null and hasCache false, so an
                // offline call then emits the default error.
                cachedData = try {
                    val parsed: ApiResponse<CoinValidationResponse>? = gsonHolder.gson.fromJson(
                        cache?.data,
                        CoinValidationResponseType().getType()
                    )
                    hasCache = true
                    parsed
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        if (NetworkUtils.isOnline(BaseApplication.appContext)) {
            if (page == 1) {
                // Loading may carry null when no usable cache exists; pages after 1 get no loading
                // emission.
                collector.emit(Resource.loading(cachedData))
            }

            if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
                val fromNetwork =
                    withContext(Dispatchers.IO) {
                        ValidateTransactionFetch(
                            fromCache,
                            page,
                            gsonHolder,
                            hasCache,
                            repository,
                            settings
                        )
                    }
                collector.emit(fromNetwork)
            } else {
                // Without an access token the session is cleared or a guest token is fetched first
                if (!PrefUtils.isLoggedIn() && PrefUtils.isGuestAllowed()) {
                    // This branch emits nothing further, so on page 1 the collector only ever sees
                    // the loading state.
                    PrefUtils.clearSession(context = BaseApplication.appContext);
                } else {
                    val response =
                        ApiRepository.fetchGuestToken(
                            GuestTokenRequest(
                                AppUtils.buildJwt(),
                                "dasd"
                            )
                        )
                    if (response.isSuccessful) {
                        val log = response.body()?.data
                        var accessToken: String? = log?.accessToken
                        // A missing body, missing data or empty token is treated like a failed
                        // response and thrown as an ApiError.
                        if (accessToken.isNullOrEmpty()) {
                            throw ApiError.create(response.message())
                        }
                        // The token is stored before the guest fetch runs, so later calls take the
                        // access-token branch above.
                        PrefUtils.setAccessToken(accessToken.toString())

                        val fromNetwork =
                            withContext(Dispatchers.IO) {
                                ValidateTransactionGuestFetch(
                                    fromCache,
                                    page,
                                    gsonHolder,
                                    hasCache,
                                    repository,
                                    settings
                                )
                            }
                        collector.emit(fromNetwork)
                    } else {
                        throw ApiError.create(response.message())

                    }
                }

            }
        } else {
            // For page 2 or higher this always emits the error, because cachedData is only filled
            // for page 1.
            if (cachedData != null) {
                collector.emit(Resource.success(cachedData))
            } else {
                collector.emit(Resource.error(Resource.defaultMessage))
            }
        }
    }
}
