/*
 * Fetches the coin package list from the asset service on each invoke, sending the stored access
 * token and the fixed "ID" argument. The page number and the cache key affect only caching: the
 * body is written to the local cache as JSON when the page is 1 and the key is non-empty.
 * isFromCache is passed through to the returned Resource unchanged.
 */
package unnamed

import noice.app.modules.coins.model.CoinPackage
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class CoinPackagesFetchWithCache(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val isFromCache: Boolean,
    private val repo: CoinRepository
) {
    /**
     * Returns a success Resource (page 1 is also cached under the key) and throws ApiError for any
     * other response.
     */
    suspend operator fun invoke(): Resource<ApiResponse<List<CoinPackage>>> {
        val response = repo.getAssetService().getCoinPackages(PrefUtils.instance.getAccessToken(), "ID")
        val body = response.body()
        // A successful status with a null body counts as a failure and throws.
        if (response.isSuccessful && body != null) {
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.instance.putDataToCache(LocalCacheData(cachingConstant = cacheKey, data = gsonHolder.gson.toJson(body)))
            }
            return Resource.successWithMessage(body, response.message().toString(), isFromCache)
        }
        // The thrown ApiError carries the HTTP message, the status code and the raw error body, if
        // there is one.
        throw ApiError(response.message().toString(), response.code(), body = response.errorBody()?.string())
    }
}
