/*
 * Declares the Retrofit endpoints for search history: history matched to a searched term,
 * recording and reading selected search terms, and deleting either all history for a term or one
 * entry of it. Lists come back as MutableList, so callers can edit them in place.
 */
package noice.app.rest.apiinterfaces

import java.util.HashMap

import noice.app.modules.podcast.model.Content
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import unnamed.ApiResponse
import retrofit2.Response

interface UserHistoryApiInterface {

    /**
     * The searched term is percent-encoded, so spaces or slashes stay inside one path segment.
     */
    @GET("v1/history/{searchedTerm}")
    suspend fun getUserHistory(
        @Header("Authorization") authorization: String?,
        @Path("searchedTerm") searchedTerm: String,
        @QueryMap params: HashMap<String, String>
    ): Response<ApiResponse<MutableList<Content>>>

    /**
     * This POST and the GET below share one path, and the HTTP method alone decides between
     * recording and reading.
     */
    @POST("v1/history/selectedSearchTerm")
    suspend fun postSearchEvent(
        @Header("Authorization") authorization: String?,
        @Body searchEventRequest: SearchEventRequest
    ): Response<ApiResponse<Any>>

    @GET("v1/history/selectedSearchTerm")
    suspend fun getRecentSearches(
        @Header("Authorization") authorization: String?,
        @QueryMap params: HashMap<String, String>
    ): Response<ApiResponse<MutableList<SearchResult>>>

    @DELETE("v1/history/{searchedTerm}")
    suspend fun deleteUserHistory(
        @Header("Authorization") authorization: String?,
        @Path("searchedTerm") searchedTerm: String
    ): Response<ApiResponse<Any>>

    @DELETE("v1/history/{searchedTerm}/{id}")
    suspend fun deleteSpecificUserHistory(
        @Header("Authorization") authorization: String?,
        @Path("searchedTerm") searchedTerm: String,
        @Path("id") id: String
    ): Response<ApiResponse<Any>>
}
