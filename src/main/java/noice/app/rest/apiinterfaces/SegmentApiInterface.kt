/*
 * Declares the Retrofit endpoints for home-screen content: segment lists, the full page of one
 * segment, banners, page filters and page names. Each suspend call returns the raw HTTP response,
 * so callers check for success before they read the body. When the authorization value is null,
 * Retrofit leaves the Authorization header out.
 */
package noice.app.rest.apiinterfaces


import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.model.PageName
import noice.app.utils.filter.PageFilter

import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import unnamed.ApiResponse
import retrofit2.Response

/**
 * Each call returns the payload wrapped twice, first in ApiResponse and then in Response;
 * callers unwrap both layers to reach the list.
 */
interface SegmentApiInterface {
    @GET("segment")
    suspend fun getHomeSegment(
        @Header("Authorization") authorization: String?,
        @QueryMap params: java.util.HashMap<String, String>
    ): Response<ApiResponse<List<HomeSegment>>>

    /**
     * Retrofit adds the filter value first and then every map entry as query parameters. If a key
     * appears in both, it is sent twice rather than replaced.
     */
    @GET("segment/list")
    suspend fun getHomeSegmentList(
        @Header("Authorization") authorization: String?,
        @Query("filter") filter: String,
        @QueryMap params: java.util.HashMap<String, String>
    ): Response<ApiResponse<List<HomeSegment>>>

    /**
     * The id is percent-encoded into a single path segment, and page and limit step through that
     * segment's items.
     */
    @GET("segment/{id}")
    suspend fun getLihatSemuaHome(
        @Path("id") id: String,
        @Header("Authorization") authorization: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponse<List<HomeSegment>>>

    @GET("banner/name/{target}")
    suspend fun getHomeBanner(
        @Header("Authorization") authorization: String?,
        @Path("target") target: String
    ): Response<ApiResponse<List<HomeBanner>>>

    @GET("page-filter")
    suspend fun getPageFilters(
        @Header("Authorization") authorization: String?,
        @Query("page") page: String
    ): Response<ApiResponse<List<PageFilter>>>

    /**
     * Unlike the other calls here, the payload is a single PageName rather than a list.
     */
    @GET("page/name/{pageValue}")
    suspend fun getPageName(
        @Header("Authorization") authorization: String?,
        @Path("pageValue") pageValue: String
    ): Response<ApiResponse<PageName>>
}
