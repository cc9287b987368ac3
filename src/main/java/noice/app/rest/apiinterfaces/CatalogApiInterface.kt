/*
 * Declares the Retrofit calls for genres, user preferences, catalogs, content, live radio, ad
 * config and video qualities. Every call takes an optional bearer token, which Retrofit leaves out
 * when null. Most reads add an isPremium query whose default is computed from
 * LoginDataProvider.isPremiumUser() at each call, so callers normally omit it.
 */
package noice.app.rest.apiinterfaces

import noice.app.model.appconfig.AdConfig
import noice.app.modules.media.model.VideoQuality
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.GenreUpdateRequest
import noice.app.modules.onboarding.models.UserPreferenceRequest
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.radio.model.Radio
import unnamed.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import unnamed.LoginDataProvider
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Query

interface CatalogApiInterface {
    /**
     * Retrofit drops null selected or sortBy values from the query. The Kotlin name sortBy is sent
     * as orderBy.
     */
    @GET("genre")
    suspend fun getGenre(
        @Header("Authorization") bearerToken: String?,
        @Query("selected") selected: Int?,
        @Query("orderBy") sortBy: String?,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<List<Genre>>>

    /**
     * Reads the saved preferences for one entity type, returned in the same Genre list shape as
     * getGenre.
     */
    @GET("user-preference")
    suspend fun getUserPreference(
        @Header("Authorization") bearerToken: String?,
        @Query("entityType") entityType: String?,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<List<Genre>>>

    /**
     * Writes preferences with PUT on the same path that getUserPreference reads; the reply body is
     * untyped Any.
     */
    @PUT("user-preference")
    suspend fun updateUserPreference(
        @Header("Authorization") bearerToken: String?,
        @Body request: UserPreferenceRequest
    ): Response<ApiResponse<Any>>

    @GET("genre/{id}")
    suspend fun getGenreDetail(
        @Header("Authorization") bearerToken: String?,
        @Path("id") id: String,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<Genre>>

    /**
     * The catalog/ prefix makes this list a genre's channels, unlike getGenreDetail. The
     * queryParams entries and isPremium are both appended.
     */
    @GET("catalog/genre/{id}")
    suspend fun getGenreLists(
        @Header("Authorization") bearerToken: String?,
        @Path("id") id: String,
        @QueryMap queryParams: HashMap<String, String>,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<List<Channel>>>

    /**
     * Genre updates go by POST to the genre path that getGenre reads with GET.
     */
    @POST("genre")
    suspend fun updateGenre(
        @Header("Authorization") bearerToken: String?,
        @Body request: GenreUpdateRequest
    ): Response<ApiResponse<Any>>

    @GET("catalog-user/{userId}")
    suspend fun getCatalogs(
        @Header("Authorization") bearerToken: String?,
        @Path("userId") userId: String,
        @QueryMap queryParams: HashMap<String, String>,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<List<Channel>>>

    @GET("catalog/{catalogId}")
    suspend fun getChannelDetail(
        @Header("Authorization") bearerToken: String?,
        @Path("catalogId") catalogIdId: String,
        @QueryMap queryParams: HashMap<String, String>,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<Channel>>

    @GET("content")
    suspend fun getCatalog(
        @Header("Authorization") bearerToken: String?,
        @QueryMap queryParams: HashMap<String, String>,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<List<Content>>>

    /**
     * Fetches one content item by id, with the same extra query map and premium flag as the
     * content list above.
     */
    @GET("content/{episodeId}")
    suspend fun getEpisodeDetails(
        @Header("Authorization") bearerToken: String?,
        @Path("episodeId") episodeId: String,
        @QueryMap queryParams: HashMap<String, String>,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<Content>>

    /**
     * Returns the live radio list; it takes no query map, only the premium flag.
     */
    @GET("catalog/radio/live")
    suspend fun getLiveRadio(
        @Header("Authorization") bearerToken: String?,
        @Query("isPremium") isPremiumUser: Boolean = LoginDataProvider.isPremiumUser()
    ): Response<ApiResponse<List<Radio>>>

    /**
     * Uses a v2 path and sends no premium flag; the query map passes through as given.
     */
    @GET("v2/ads-config")
    suspend fun getAdConfig(
        @Header("Authorization") bearerToken: String?,
        @QueryMap queryParams:  HashMap<String, String>
    ): Response<ApiResponse<List<AdConfig>>>

    /**
     * Lists the qualities for one content id and, like getAdConfig, sends no premium flag.
     */
    @GET("content/{id}/qualities")
    suspend fun getVideoQualities(
        @Header("Authorization") bearerToken: String?,
        @Path("id") id: String
    ): Response<ApiResponse<List<VideoQuality>>>


}
