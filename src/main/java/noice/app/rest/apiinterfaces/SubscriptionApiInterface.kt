/*
 * Declares the Retrofit endpoints for subscription packages, the user's subscriptions and
 * unsubscribing. When the caller omits authorization, the default reads the bearer token from
 * PrefUtils again on each call.
 */
package noice.app.rest.apiinterfaces


import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.coins.model.UserSubscription
import noice.app.utils.PrefUtils

import retrofit2.http.QueryMap
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import unnamed.ApiResponse
import retrofit2.Response

interface SubscriptionApiInterface {

    @GET("subscription-packages")
    suspend fun getSubscriptionPackages(
        @Header("Authorization") authorization: String? = PrefUtils.getBearerToken(),
        @QueryMap params: Map<String, String?>
    ): Response<ApiResponse<List<SubscriptionPackage>>>


    @GET("user-subscription")
    suspend fun getUserSubscription(
        @Header("Authorization") authorization: String? = PrefUtils.getBearerToken(),
        @QueryMap params: Map<String, String?>
    ): Response<ApiResponse<List<UserSubscription>>>

    /**
     * Sends a POST with no body, and the reply carries a single UserSubscription rather than a
     * list.
     */
    @POST("user-subscription/unsubscribe")
    suspend fun unsubscribe(
        @Header("Authorization") authorization: String? = PrefUtils.getBearerToken(),
    ): Response<ApiResponse<UserSubscription>>
}
