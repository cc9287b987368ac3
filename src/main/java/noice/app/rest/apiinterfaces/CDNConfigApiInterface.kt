/*
 * Declares Retrofit calls for static JSON files: the country list, the app remote config and the
 * Bitmovin user data.
 */
package noice.app.rest.apiinterfaces

import noice.app.model.AppCDNConfig
import noice.app.modules.onboarding.models.Country
import retrofit2.Response
import unnamed.BitmovinUserData
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.Date

interface CDNConfigApiInterface {
    @GET("prod/countries.json")
    suspend fun getCountries(): Response<List<Country>>

    /**
     * The default epoch is evaluated on each call, so every request URL carries the current
     * milliseconds.
     */
    @GET("remote-configs/noice-configs.prod.json")
    suspend fun getAppConfig(
        @Query("epoch") Longs: Long = Date().time
    ): Response<AppCDNConfig>

    @GET("prod/bitmovin-analytics.json")
    suspend fun getBitmovinUsers(
        @Query("epoch") Longs: Long = Date().time
    ): Response<BitmovinUserData>
}
