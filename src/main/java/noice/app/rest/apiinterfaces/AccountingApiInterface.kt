/*
 * Declares the Retrofit calls for the coin wallet, purchases and transaction history. Each is a
 * suspend function returning the raw Response, so callers can check the status before reading the
 * ApiResponse body. Paths resolve against the Retrofit instance's base URL.
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.coins.model.CoinTransaction
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.modules.coins.model.CoinValidationResponse
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.coins.model.Wallet
import unnamed.ApiResponse
import retrofit2.Response
import unnamed.BitmovinUserData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AccountingApiInterface {

    /**
     * A null bearerToken makes Retrofit leave the Authorization header out.
     */
    @GET("wallet")
    suspend fun getWallet(
        @Header("Authorization") bearerToken: String?,
    ): Response<ApiResponse<Wallet>>

    /**
     * Purchase spends from the wallet; the response wraps the result in both Response and
     * ApiResponse.
     */
    @POST("transaction/purchase")
    suspend fun purchase(
        @Header("Authorization") bearerToken: String?,
        @Body request: PurchaseRequest
    ): Response<ApiResponse<PurchaseResponse>>

    /**
     * Posts the BitmovinUserData model as the request body to a versioned path.
     */
    @POST("v1/transaction/buy")
    suspend fun validateTransaction(
        @Header("Authorization") bearerToken: String?,
        @Body request: BitmovinUserData
    ): Response<ApiResponse<CoinValidationResponse>>

    /**
     * Each map entry is sent as one query parameter.
     */
    @GET("wallet-transaction")
    suspend fun getCoinWalletHistory(
        @Header("Authorization") bearerToken: String?,
        @QueryMap queryParams: Map<String, String>,
    ): Response<ApiResponse<List<CoinTransactionHistory>>>

    /**
     * Retrofit URL-encodes transactionId into the path segment.
     */
    @GET("wallet-transaction/{transactionId}")
    suspend fun getTransactionDetails(
        @Header("Authorization") bearerToken: String?,
        @Path("transactionId") transactionId: String,
    ): Response<ApiResponse<CoinTransaction>>
}
