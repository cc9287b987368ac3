/*
 * Reads the server API configuration; when callers omit token, the Kotlin default is evaluated
 * afresh on each call from PrefUtils.
 */
package noice.app.rest.apiinterfaces

import noice.app.model.ServerApiConfig
import noice.app.utils.PrefUtils
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import unnamed.ApiResponse

interface ConfigurationApiInterface {

    @GET("api-config")
    suspend fun getApiConfig(
        @Header("Authorization") token: String? = PrefUtils.Companion.getAuthorizationHeader()
    ): Response<ApiResponse<ServerApiConfig>>
}
