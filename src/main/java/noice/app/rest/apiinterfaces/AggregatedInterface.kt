/*
 * Declares the Retrofit call for one user's aggregated profile, returning BaseAggregatedModel
 * directly rather than inside ApiResponse. The map entries become query parameters.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.profile.model.BaseAggregatedModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface AggregatedInterface {

    @GET("user-profile/{userId}")
    suspend fun getProfileData(
        @Header("Authorization") bearerToken: String?,
        @Path("userId") userId: String,
        @QueryMap queryParams: HashMap<String, String>
    ): Response<BaseAggregatedModel>
}
