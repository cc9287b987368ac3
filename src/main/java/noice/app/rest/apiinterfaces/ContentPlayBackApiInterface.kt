/*
 * Declares playback endpoints: reading and replacing the queue, posting playback actions, the
 * review-app check and recent listening history. Each returns a Retrofit Response that callers
 * must check for success before using the body.
 */
package noice.app.rest.apiinterfaces

import noice.app.model.eventbus.PostAction
import noice.app.modules.dashboard.model.ReviewApp
import noice.app.modules.media.model.Queue
import noice.app.modules.podcast.model.Content
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import unnamed.ApiResponse

interface ContentPlayBackApiInterface {

    /**
     * The whole Queue object goes in the PUT body, and getQueue reads it back from the same path.
     */
    @PUT("queue")
    suspend fun updateQueue(
        @Header("Authorization") token: String?,
        @Body queue: Queue
    ): Response<ApiResponse<Any>>

    @GET("queue")
    suspend fun getQueue(
        @Header("Authorization") token: String?
    ): Response<ApiResponse<Queue>>

    @POST("v1/content-playback")
    suspend fun updateActions(
        @Header("Authorization") token: String?,
        @Body postAction: PostAction
    ): Response<ApiResponse<Any>>

    @GET("shouldReviewApp")
    suspend fun shouldReviewApp(
        @Header("Authorization") token: String?
    ): Response<ApiResponse<ReviewApp>>

    /**
     * Each map entry is appended as a query parameter to v1/content-playback/recent, and the
     * result is parsed as a mutable list of Content.
     */
    @GET("v1/content-playback/recent")
    suspend fun getListeningHistory(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Content>>>
}
