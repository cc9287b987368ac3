/*
 * Sends a search request whose terms come entirely from the query map, one query parameter per
 * entry, and returns a list of SearchResult wrapped in a Response.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.search.model.SearchResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import unnamed.ApiResponse

interface SearchApiInterface {

    @GET("search")
    suspend fun search(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<MutableList<SearchResult>>>


}
