package noice.app.rest.apiinterfaces

import noice.app.modules.coins.model.CoinPackage
import unnamed.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header as HeaderParam

interface AssetApiInterface {

    /**
     * The localization header selects the language of the returned packages.
     */
    @GET("coin-package")
    suspend fun getCoinPackages(
        @HeaderParam("Authorization") bearerToken: String?,
        @HeaderParam("localization") appLocalization: String
    ): Response<ApiResponse<List<CoinPackage>>>
}
