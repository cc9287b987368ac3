/*
 * Declares the Retrofit call listing coin packages, sending the app's localization in its own
 * header beside the optional bearer token.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.coins.model.CoinPackage
import unnamed.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface AssetApiInterface {

    @GET("coin-package")
    suspend fun getCoinPackages(
        @Header("Authorization") bearerToken: String?,
        @Header("localization") appLocalization: String
    ): Response<ApiResponse<List<CoinPackage>>>
}
