/*
 * Declares playlist endpoints: multipart create and edit, listing the user's playlists, adding
 * content, paging through a playlist's content and reading one playlist. Every call takes the
 * Authorization value first and returns a Response for the caller to check.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.media.model.AddedContent
import noice.app.modules.media.model.Playlist
import noice.app.modules.media.model.PlaylistContentRequest
import noice.app.modules.podcast.model.Content
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import unnamed.ApiResponse

interface PlayListApiInterface {

    /**
     * Each PartMap entry becomes a form-data part named by its key, and the optional file part
     * carries its own name and headers; Retrofit adds no part for a null file.
     */
    @Multipart
    @POST("playlist")
    suspend fun createPlayList(
        @Header("Authorization") token: String?,
        @Part part: MultipartBody.Part?,
        @PartMap playlist: HashMap<String, RequestBody>
    ): Response<ApiResponse<Playlist>>

    /**
     * Uses the same multipart layout as createPlayList but as a PUT to playlist/{id}; the id is
     * the last parameter yet binds by name.
     */
    @Multipart
    @PUT("playlist/{id}")
    suspend fun editPlayList(
        @Header("Authorization") token: String?,
        @Part part: MultipartBody.Part?,
        @PartMap playlist: HashMap<String, RequestBody>,
        @Path("id") playlistId: String
    ): Response<ApiResponse<Playlist>>


    @GET("playlist/me")
    suspend fun getPlaylists(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<List<Playlist>>>

    /**
     * The content to add travels in the body, while the target playlist comes from the {id} path
     * segment.
     */
    @POST("playlist/{id}/content")
    suspend fun addContentInPlayList(
        @Header("Authorization") token: String?,
        @Body contentRequest: PlaylistContentRequest,
        @Path("id") playListId: String
    ): Response<ApiResponse<AddedContent>>

    /**
     * page and limit are Ints converted with toString, so page 2 and limit 20 request
     * playlist/{playlistId}/content?page=2&limit=20.
     */
    @GET("playlist/{playlistId}/content")
    suspend fun getPlaylistContent(
        @Header("Authorization") token: String?,
        @Path("playlistId") playlistId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponse<List<Content>>>

    @GET("playlist/{id}")
    suspend fun getPlaylistDetails(
        @Header("Authorization") token: String?,
        @Path("id") id: String
    ): Response<ApiResponse<Playlist>>

}
