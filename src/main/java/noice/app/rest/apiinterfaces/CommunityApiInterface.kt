/*
 * Declares the Retrofit endpoints for user actions, collections, comments, reports, activity and
 * followers; each suspend method becomes an HTTP call whose relative path resolves against the
 * client's base URL. Every method takes the Authorization value first, and Retrofit leaves the
 * header out when that value is null. Results come wrapped in Response, so HTTP error codes do not
 * throw: callers check isSuccessful before reading body(), while network failures surface as
 * exceptions from the suspend call.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.chat.model.PinComment
import noice.app.modules.chat.report.ReportCommentData
import noice.app.modules.chat.report.ReportCommentRequest
import noice.app.modules.dashboard.model.Restore
import noice.app.modules.follow.FollowUser
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.Playlist
import noice.app.modules.media.model.Share
import noice.app.modules.onboarding.models.ShareRequest
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.CommentRequest
import noice.app.modules.podcast.model.Content
import noice.app.modules.profile.model.UserActivity
import noice.app.modules.radio.model.Radio
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import unnamed.ApiResponse

interface CommunityApiInterface {
    @POST("v1/user-action")
    suspend fun performAction(
        @Header("Authorization") token: String?,
        @Body mediaAction: MediaAction
    ): Response<ApiResponse<Community>>

    /**
     * Same endpoint as getCollection, getCollectionCatalog and getCollectionRadio; only the
     * declared result type differs, so the body is parsed as playlists here and the caller must
     * send queries for which the server returns that shape. Each map entry becomes one query
     * parameter, so {"page":"1","limit":"20"} yields v1/user-actions/collection?page=1&limit=20,
     * in the HashMap's iteration order.
     */
    @GET("v1/user-actions/collection")
    suspend fun getUserPlaylist(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<List<Playlist>>>

    /**
     * Shares its GET path with getDownload, which parses the same endpoint as a list of Restore
     * instead of one Community; the queries decide which shape the server sends.
     */
    @GET("v1/user-action")
    suspend fun getCommunityDetail(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<Community>>

    @POST("v1/user-action/share")
    suspend fun shareContent(
        @Header("Authorization") token: String?,
        @Body shareRequest: ShareRequest
    ): Response<ApiResponse<Share>>

    @GET("v1/user-actions/collection")
    suspend fun getCollection(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Content>>>

    @GET("v1/user-actions/collection")
    suspend fun getCollectionCatalog(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Channel>>>

    @GET("v1/user-actions/collection")
    suspend fun getCollectionRadio(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Radio>>>

    @GET("v1/user-action")
    suspend fun getDownload(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Restore>>>

    /**
     * The {id} segment is filled from entityId and URL-encoded, so an id containing '/' is sent as
     * %2F rather than as an extra path segment.
     */
    @GET("v1/post/{id}")
    suspend fun getEntityComments(
        @Header("Authorization") token: String?,
        @Path("id") entityId: String,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Comment>>>


    /**
     * Comments are created on v1/post, while getSingleComment reads the same path with the id as a
     * ?id= query instead of a path segment.
     */
    @POST("v1/post")
    suspend fun postComment(
        @Header("Authorization") token: String?,
        @Body comment: CommentRequest
    ): Response<ApiResponse<Any>>


    @GET("v1/post")
    suspend fun getSingleComment(
        @Header("Authorization") token: String?,
        @Query("id") id: String
    ): Response<ApiResponse<Comment>>

    @DELETE("v1/post/{id}")
    suspend fun deleteComment(
        @Header("Authorization") token: String?,
        @Path("id") id: String
    ): Response<ApiResponse<Any>>

    /**
     * Pinning is a PUT on the same v1/post/{id} path that deleteComment hits with DELETE; the
     * PinComment body carries the change.
     */
    @PUT("v1/post/{id}")
    suspend fun pinUnpinComment(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @Body comment: PinComment
    ): Response<ApiResponse<Any>>

    @POST("v1/report")
    suspend fun reportComment(
        @Header("Authorization") token: String?,
        @Body reportCommentRequest: ReportCommentRequest
    ): Response<ApiResponse<ReportCommentData>>


    @GET("v1/user-action/activity")
    suspend fun getUserActivities(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<UserActivity>>>

    @GET("v1/user-action/follow/user")
    suspend fun getFollowers(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<FollowUser>>>
}
