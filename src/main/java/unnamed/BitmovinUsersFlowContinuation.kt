/*
 * Emits Bitmovin user data in stages: on page 1 it first parses any cached JSON, and when offline
 * it ends with that cache or a connection error. Online, page 1 emits a loading state that carries
 * the cached data. Then it loads through refreshCdnConfig if a token is stored, or fetches and
 * stores a guest token and loads through fetchCdnConfig. Both loaders run on the IO dispatcher and
 * receive isDataCached.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/**
 * Emits cached data first, then loads the CDN config, fetching a guest token
 * beforehand when no access token is stored.
 */
suspend fun FlowCollector<Resource<out BitmovinUserData>?>.bitmovinUsersFlow(
    perPage: Int?,
    cacheKey: String?,
    gson: GsonHolder,
    repo: OnBoardingApiRepository,
) {
    // perPage is used as the page number, defaulting to 1; only page 1 reads the cache and emits
    // loading.
    val currentPage = perPage ?: 1
    var isDataCached = false
    var cachedResponse: BitmovinUserData? = null

    // 1. отдали кэш
    if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
        val localCacheData = CacheUtils.instance.database.localCacheDao().getCacheData(cacheKey)
        if (!localCacheData?.data.isNullOrEmpty()) {
            try {
                val type = ProfileResponseTypeToken().type
                cachedResponse = gson.gson.fromJson(localCacheData?.data, type)
                isDataCached = true
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }

    // 2. проверка сети
    if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
        if (cachedResponse != null) {
            emit(Resource.success(cachedResponse))
        } else {
            emit(Resource.error(Resource.connectionError))
        }
        // Offline, no loading state is emitted and no request is attempted.
        return
    }

    // 3. ставим loading
    if (currentPage == 1) {
        emit(Resource.loading(data = cachedResponse))
    }

    // 4. если гость уже авторизовался
    if (!PrefUtils.instance.accessToken.isNullOrEmpty()) {
        val guestResponse = withContext(Dispatchers.IO) {
            refreshCdnConfig(cacheKey, currentPage, gson, isDataCached, repo)
        }
        emit(guestResponse)
        return
    }

    // 5. если пользователь не валиден, но refresh token есть то очистить данные и вернуть
    if (!PrefUtils.instance.isTokenValid && PrefUtils.instance.hasRefreshToken) {
        PrefUtils.instance.clearUserData(context = BaseApplication.instance)
        return
    }

    // 6. получаем новый access token
    val guestTokenRequest = GuestTokenRequest(AppUtils.instance.buildJwt(), "dasd")

    val tokenResponse = ApiRepository.instance.fetchGuestToken(guestTokenRequest)

    // Both a failed call and a missing token abort with ApiError before anything is stored.
    if (!tokenResponse.isSuccessful) {
        throw ApiError.fromMessage(tokenResponse.message())
    }

    val accessToken = tokenResponse.body()?.data?.accessToken
    if (accessToken.isNullOrEmpty()) {
        throw ApiError.fromMessage(tokenResponse.message())
    }

    // 7. сохраняем токен
    PrefUtils.instance.setAccessToken(tokenResponse.body()?.data?.accessToken.toString())

    // 8. запрашиваем cdn-конфигурацию
    val cdnConfigResponse = withContext(Dispatchers.IO) {
        fetchCdnConfig(cacheKey, currentPage, gson, isDataCached, repo)
    }
    emit(cdnConfigResponse)
}
