package noice.app.rest.apiinterfaces

import noice.app.model.AppCDNConfig
import noice.app.modules.onboarding.models.Country
import retrofit2.Response
import unnamed.BitmovinUserData
import retrofit2.http.GET as GetRequest
import retrofit2.http.Query as QueryParam
import java.util.Date

/**
 * Unauthenticated static files; no Authorization header is sent.
 */
interface CDNConfigApiInterface {
    @GetRequest("prod/countries.json")
    suspend fun getCountries(): Response<List<Country>>

    /**
     * The epoch query uses the current time on each call so caches never serve a stale config.
     */
    @GetRequest("remote-configs/noice-configs.prod.json")
    suspend fun getAppConfig(
        @QueryParam("epoch") Longs: Long = Date().time
    ): Response<AppCDNConfig>

    @GetRequest("prod/bitmovin-analytics.json")
    suspend fun getBitmovinUsers(
        @QueryParam("epoch") Longs: Long = Date().time
    ): Response<BitmovinUserData>
}
