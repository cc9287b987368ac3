/*
 * Builds a cold flow for a coin purchase that reads page one from the local cache and then calls
 * the network. Offline, it emits the cached value or a connection error and stops. Online, it
 * emits loading with the cached value and then the fetched Resource. Without a stored token it
 * either clears preferences and ends, or gets a guest token, saves it and fetches. purchaseFetch
 * makes the request and writes the cache, and purchaseRetryFetch wraps it with one retry.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

fun purchaseNetworkBoundFlow(
    page: Int?,
    cacheKey: String?,
    gsonHolder: GsonHolder,
    repo: CoinRepository,
    body: PurchaseRequest
) = flow {
    // A null page counts as page one, the only page that is read from or written to the cache.
    val safePage = page ?: 1

    // set only when the cached JSON was parsed without error
    var cacheEnabled = false
    // The cache is read only with a non-empty key on page one. A missing row, empty JSON or a
    // parse failure leaves cachedResponse null.
    val cachedResponse: ApiResponse<PurchaseResponse>? = if (!cacheKey.isNullOrEmpty() && safePage == 1) {
        val data = CacheUtils.getInstance().database.localCacheDao().getCacheData(cacheKey)
        if (!data?.data.isNullOrEmpty()) {
            try {
                val parsed: ApiResponse<PurchaseResponse>? = gsonHolder.gson.fromJson(
                    data?.data, PurchaseResponseTypeToken().type
                )
                cacheEnabled = true
                parsed
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    } else null

    // When offline, the flow ends here whether or not the cache had data.
    if (!NetworkUtils.getInstance().isConnected(BaseApplication.getInstance())) {
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        return@flow
    }

    if (safePage == 1) {
        // Loading carries the cached value, which is null when nothing was read.
        emit(Resource.loading(cachedResponse))
    }

    val existingToken = PrefUtils.getInstance().accessToken
    if (!existingToken.isNullOrEmpty()) {
        // use existing token, do network flow
        emit(withContext(Dispatchers.IO) {
            // The fetch runs on the IO dispatcher, and a null result from it is emitted as is.
            purchaseRetryFetch(cacheKey, safePage, gsonHolder, cacheEnabled, repo, body)
        })
        return@flow
    }

    // no token: clear the session or fetch a guest token
    if (!PrefUtils.getInstance().isLoggedOut && PrefUtils.getInstance().hasSeenOnboarding()) {
        // A user who is not logged out and has seen onboarding but has no token gets preferences
        // cleared, and the flow ends without a result.
        PrefUtils.getInstance().clear(context = BaseApplication.getInstance())
        return@flow
    }

    // Every other tokenless state requests a guest token built from a locally made JWT.
    val guestToken = AppUtils.getInstance().buildJwt()
    val response = ApiRepository.getInstance().fetchGuestToken(
        GuestTokenRequest(guestToken, "dasd")
    )

    if (!response.isSuccessful) {
        // A failed call, or a reply without an access token, throws ApiError, which ends the flow
        // with an exception for its collector.
        throw ApiError.create(response.message())
    }

    val newToken = response.body()?.data?.accessToken
    if (newToken.isNullOrEmpty()) {
        throw ApiError.create(response.message())
    }

    // The token is stored before fetching because purchaseFetch reads it from preferences.
    PrefUtils.getInstance().accessToken = newToken

    emit(withContext(Dispatchers.IO) {
        // After a new guest token, the request is tried once, without the retry used for an
        // existing token.
        purchaseFetch(cacheKey, safePage, gsonHolder, cacheEnabled, repo, body)
    })
}

/**
 * One purchase request with the stored token. A page-one success is cached under [cacheKey]; a
 * failure with an error body is thrown as ApiError (HTTP 500 shows the general error text); any
 * other failure gives null.
 */
suspend fun purchaseFetch(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    fromCache: Boolean,
    repo: CoinRepository,
    body: PurchaseRequest
): Resource<ApiResponse<PurchaseResponse>>? {
    val response = repo.accountingService.purchase(PrefUtils.accessToken, body)
    val message = response.message().toString()
    val data = response.body()
    if (response.isSuccessful && data != null) {
        if (!cacheKey.isNullOrEmpty() && page == 1) {
            // The whole response is stored as JSON, the same form the flow parses back for page
            // one.
            CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(data)))
        }
        return Resource.success(data, message, fromCache)
    }
    if (!response.isSuccessful && response.errorBody() != null) {
        // The error body is read once as a string and carried in the exception with the HTTP code.
        val error = response.errorBody()?.string()
        val errorMessage = if (response.code() == 500) {
            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
        } else message
        throw ApiError(errorMessage, response.code(), error)
    }
    return null
}

/** [purchaseFetch], tried once more when the connection fails (IOException) the first time. */
suspend fun purchaseRetryFetch(
    cacheKey: String?,
    page: Int,
    gsonHolder: GsonHolder,
    fromCache: Boolean,
    repo: CoinRepository,
    body: PurchaseRequest
): Resource<ApiResponse<PurchaseResponse>>? = try {
    // Only an IOException triggers the second attempt; an ApiError, or an IOException on the
    // retry, goes to the caller.
    purchaseFetch(cacheKey, page, gsonHolder, fromCache, repo, body)
} catch (e: java.io.IOException) {
    purchaseFetch(cacheKey, page, gsonHolder, fromCache, repo, body)
}
