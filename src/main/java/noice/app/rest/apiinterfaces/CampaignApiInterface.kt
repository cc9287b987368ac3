/*
 * Declares the Retrofit call listing the campaigns of one receiver, whose id fills the path. The
 * list arrives inside ApiResponse inside Response.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.live.model.campaign.Campaign
import unnamed.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface CampaignApiInterface {

    @GET("participants/{receiverId}/campaigns")
    suspend fun getCampaigns(
        @Header("Authorization") bearerToken: String?,
        @Path("receiverId") receiverId: String
    ): Response<ApiResponse<List<Campaign>>>
}
