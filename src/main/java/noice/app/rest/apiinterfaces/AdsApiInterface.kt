/*
 * Declares the Retrofit call that loads ads for one entity, given as type and value in two path
 * segments. A null token omits the Authorization header.
 */
package noice.app.rest.apiinterfaces

import noice.app.model.ads.AdsResponse
import unnamed.ApiResponse
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.GET
import retrofit2.http.Path

interface AdsApiInterface {

    @GET("v1/ads/adsEntityType/{adsEntityType}/adsEntityValue/{adsEntityValue}")
    suspend fun getAds(
        @Header("Authorization") bearerToken: String?,
        @Path("adsEntityType") entityType: String,
        @Path("adsEntityValue") entityValue: String
    ): Response<ApiResponse<AdsResponse>>
}
