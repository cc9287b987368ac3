/*
 * Wraps the app's coin-related REST calls (coin packages, wallet history, transaction details,
 * wallet, coin purchase, purchase validation and server config) in coroutine Flows, most of them
 * turned into LiveData. Each method makes one Retrofit call on Dispatchers.IO and emits a single
 * value. A successful response with a body becomes Resource.success. An unsuccessful response with
 * an error body is logged to analytics and thrown as ApiError. Any other response emits null.
 * Methods differ in how a thrown error reaches the caller: some emit Resource.error and others
 * rethrow, and only the first page of history is written to the local cache.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.TransactionStatus
import noice.app.model.ServerApiConfig
import noice.app.modules.coins.client.BillingClientLifecycle
import noice.app.modules.coins.model.CoinPackage
import noice.app.modules.coins.model.CoinPurchase
import noice.app.modules.coins.model.CoinTransaction
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.modules.coins.model.CoinValidationRequest
import noice.app.modules.coins.model.CoinValidationResponse
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.coins.model.Wallet
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.AccountingApiInterface
import noice.app.rest.apiinterfaces.AssetApiInterface
import noice.app.rest.apiinterfaces.ConfigurationApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * The accounting service is a public property, while the asset and configuration services are
 * private and reached through the getters below; the inherited gson is used only for writing the
 * history cache.
 */
class CoinRepository(
    val accountingService: AccountingApiInterface,
    private val assetService: AssetApiInterface,
    private val configurationApiService: ConfigurationApiInterface
) : GsonHolder() {

    /**
     * Gives callers direct access to the configuration service so they can make calls this class
     * does not wrap.
     */
    fun getConfigurationService(): ConfigurationApiInterface = configurationApiService

    fun getAssetService(): AssetApiInterface = assetService

    /**
     * The flow runs only when the LiveData gains an active observer, so the access token is read
     * at that point and not when this method is called.
     */
    fun getCoinPackages(): LiveData<Resource<ApiResponse<List<CoinPackage>>>?> {
        return flow<Resource<ApiResponse<List<CoinPackage>>>?> {
            emit(withContext(Dispatchers.IO) {
                // The second argument is passed as the fixed literal "ID" on every call.
                val response = assetService.getCoinPackages(PrefUtils.accessToken, "ID")
                // The HTTP status message serves as the success message, and as the error message
                // unless the code is 500.
                var processedMessage = response.message().toString()
                var errorDetails: String? = null
                val responseData = response.body()
                // A 2xx response with a null body fails this check and also fails the next one, so
                // it ends with null being emitted and no error.
                if (response.isSuccessful && responseData != null) {
                    return@withContext Resource.success(responseData, processedMessage, false)
                }
                // An unsuccessful response with no error body is neither logged nor thrown; it
                // falls through to the null below.
                if (!response.isSuccessful && response.errorBody() != null) {
                    errorDetails = response.errorBody()?.string()
                    // For status 500 the server's message is replaced by the localized
                    // general-error text, or by an empty string if resources are unavailable.
                    if (response.code() == 500) {
                        processedMessage =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    // The event is logged before the throw, so every error that reaches the catch
                    // below as an ApiError has already been recorded with its request, message and
                    // code.
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", processedMessage)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    })
                    // Throwing inside withContext leaves the flow builder, so no success value is
                    // emitted and the catch operator receives the ApiError.
                    throw ApiError(processedMessage, response.code(), errorDetails)
                }
                // null is the single value emitted for responses that match neither branch, so
                // observers must handle a null Resource.
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // The failure reaches the observer as an error result, with the HTTP code of an
            // ApiError, instead of escaping the LiveData scope.
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }.asLiveData(context = Dispatchers.IO)
    }

    /**
     * Unlike the other methods, this one passes forceRefresh through to the result and may write
     * the first page to the local cache.
     */
    fun getCoinTransactionHistory(
        cacheKey: String?,
        map: Map<String, String>,
        forceRefresh: Boolean
    ): LiveData<Resource<ApiResponse<List<CoinTransactionHistory>>>?> {
        // A missing or non-numeric "page" entry gives null, and no caching happens. For example,
        // "1" gives 1 and the page is cached, while "2" or "abc" is not cached.
        val pageOffset = map["page"]?.toIntOrNull()
        return flow<Resource<ApiResponse<List<CoinTransactionHistory>>>?> {
            emit(withContext(Dispatchers.IO) {
                val response = accountingService.getCoinWalletHistory(PrefUtils.accessToken, map)
                var processedMessage = response.message().toString()
                var errorDetails: String? = null
                val responseData = response.body()
                if (response.isSuccessful && responseData != null) {
                    // Only the first page is written to the local cache
                    if (!cacheKey.isNullOrEmpty() && pageOffset == 1) {
                        // cacheKey is known to be non-empty here, so toString returns the same key
                        // text.
                        val uniqueKey = cacheKey.toString()
                        // The whole ApiResponse is serialized, so whatever reads the cache gets
                        // the same shape the network call returns.
                        val jsonData = gson.toJson(responseData)
                        val cachedData = LocalCacheData(uniqueKey, jsonData)
                        // The cache write finishes on the IO dispatcher before the success value
                        // is emitted.
                        CacheUtils.putDataToCache(cachedData)
                    }
                    // forceRefresh is carried in the result so that observers can tell a forced
                    // reload from a normal one.
                    return@withContext Resource.success(responseData, processedMessage, forceRefresh)
                }
                if (!response.isSuccessful && response.errorBody() != null) {
                    errorDetails = response.errorBody()?.string()
                    if (response.code() == 500) {
                        processedMessage =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", processedMessage)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    })
                    throw ApiError(processedMessage, response.code(), errorDetails)
                }
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // A failure becomes an error Resource carrying the ApiError status code, or 0 for any
            // other exception.
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }.asLiveData(context = Dispatchers.IO)
    }

    /**
     * This method returns a cold Flow rather than LiveData and sends no access token. Nothing runs
     * until it is collected, and each collection repeats the request.
     */
    fun getServerApiConfig(): Flow<Resource<ApiResponse<ServerApiConfig>>?> {
        return flow<Resource<ApiResponse<ServerApiConfig>>?> {
            emit(withContext(Dispatchers.IO) {
                // The call takes no arguments, unlike the account-scoped calls that pass
                // PrefUtils.accessToken.
                val serverResponse = configurationApiService.getApiConfig()
                var errorMsg = serverResponse.message().toString()
                var errorDetail: String? = null
                val config = serverResponse.body()
                if (serverResponse.isSuccessful && config != null) {
                    return@withContext Resource.success(config, errorMsg, false)
                }
                if (!serverResponse.isSuccessful && serverResponse.errorBody() != null) {
                    errorDetail = serverResponse.errorBody()?.string()
                    if (serverResponse.code() == 500) {
                        errorMsg =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", serverResponse.raw().request.toString())
                        putString("api_error_message", errorMsg)
                        putString("api_error_code", serverResponse.code().toString())
                        putString("api_error_body", serverResponse.errorBody().toString())
                    })
                    throw ApiError(errorMsg, serverResponse.code(), errorDetail)
                }
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // After the stack trace is printed the exception is rethrown, so the collector
            // receives it and no error Resource is emitted.
            throw e
        }
    }

    /**
     * transactionId is passed straight to the details endpoint together with the current access
     * token.
     */
    fun getCoinTransaction(transactionId: String) : LiveData<Resource<ApiResponse<CoinTransaction>>?> {
        return flow<Resource<ApiResponse<CoinTransaction>>?> {
            emit(withContext(Dispatchers.IO) {
                val response = accountingService.getTransactionDetails(PrefUtils.accessToken, transactionId)
                var processedMessage = response.message().toString()
                var errorDetails: String? = null
                val responseData = response.body()
                if (response.isSuccessful && responseData != null) {
                    return@withContext Resource.success(responseData, processedMessage, false)
                }
                if (!response.isSuccessful && response.errorBody() != null) {
                    errorDetails = response.errorBody()?.string()
                    if (response.code() == 500) {
                        processedMessage =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", processedMessage)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    })
                    throw ApiError(processedMessage, response.code(), errorDetails)
                }
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // As with coin packages, the failure is turned into an error Resource instead of
            // escaping.
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }.asLiveData(context = Dispatchers.IO)
    }

    /**
     * Unlike getCoinPackages, a failure here is rethrown from catch, so observers receive no error
     * Resource.
     */
    fun getWallet() : LiveData<Resource<ApiResponse<Wallet>>?> {
        return flow<Resource<ApiResponse<Wallet>>?> {
            emit(withContext(Dispatchers.IO) {
                // The wallet is fetched only with the current access token; there are no other
                // parameters.
                val response = accountingService.getWallet(PrefUtils.accessToken)
                var processedMessage = response.message().toString()
                var errorDetails: String? = null
                val responseData = response.body()
                if (response.isSuccessful && responseData != null) {
                    return@withContext Resource.success(responseData, processedMessage, false)
                }
                if (!response.isSuccessful && response.errorBody() != null) {
                    errorDetails = response.errorBody()?.string()
                    if (response.code() == 500) {
                        processedMessage =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", processedMessage)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    })
                    throw ApiError(processedMessage, response.code(), errorDetails)
                }
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // The exception goes on past the LiveData conversion rather than being emitted as a
            // value.
            throw e
        }.asLiveData(context = Dispatchers.IO)
    }

    /**
     * Written as an expression body, this method builds the same single-emission flow and rethrows
     * failures like getWallet.
     */
    fun purchaseCoins(purchaseContentRequest: PurchaseRequest) : LiveData<Resource<ApiResponse<PurchaseResponse>>?> =
        flow<Resource<ApiResponse<PurchaseResponse>>?> {
            emit(withContext(Dispatchers.IO) {
                // Call purchase coin API
                val p1 = accountingService.purchase(PrefUtils.accessToken, purchaseContentRequest)
                // p1 is the purchase response. Its status message is used as the success message
                // and, except on status 500, as the error message.
                var responseMessage = p1.message().toString()
                var error: String? = null
                val resultData = p1.body()
                if (p1.isSuccessful && resultData != null) {
                    return@withContext Resource.success(resultData, responseMessage, false)
                }
                if (!p1.isSuccessful && p1.errorBody() != null) {
                    error = p1.errorBody()?.string()
                    if (p1.code() == 500) {
                        responseMessage =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", p1.raw().request.toString())
                        putString("api_error_message", responseMessage)
                        putString("api_error_code", p1.code().toString())
                        putString("api_error_body", p1.errorBody().toString())
                    })
                    throw ApiError(responseMessage, p1.code(), error)
                }
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // A purchase failure is rethrown after printing, so the caller of the LiveData gets no
            // error Resource.
            throw e
        }.asLiveData(context = Dispatchers.IO)

    /**
     * Everything before the return runs immediately on the caller's thread: it parses the receipt,
     * reads the wallet balances and encrypts the request. Only the network call waits for
     * collection. An exception thrown while preparing the request leaves this method directly and
     * does not reach the flow's catch.
     */
    fun validateCoinPurchase(purchase: CoinPurchase, dbProductId: String, transactionStatus: TransactionStatus, errorResponse: CoinValidationRequest.Error?, currentCryptoKeys: BillingClientLifecycle.CryptoKeys?) : Flow<Resource<ApiResponse<CoinValidationResponse>>?> {
        var receiptData: CoinValidationRequest.ReceiptData? = null
        // The receipt is parsed only when the purchase JSON is non-empty; otherwise receiptData
        // stays null.
        if (!purchase.originalJson.isNullOrEmpty()) {
            try {
                val receiptDataType = object : TypeToken<CoinValidationRequest.ReceiptData>() {}.type
                receiptData = Gson().fromJson<CoinValidationRequest.ReceiptData>(purchase.originalJson, receiptDataType)
            } catch (e: Exception) {
                // A parse failure is only printed, so the validation request is still sent, with
                // null receipt data.
                e.printStackTrace()
            }
        }
        // Balances that WalletManager reports as null are sent as 0. For example, a null coin
        // balance with 5 free coins is sent as 0 and 5.
        val playStoreTransaction = CoinValidationRequest(
            "TOP_UP",
            dbProductId,
            WalletManager.getCoinBalance() ?: 0,
            WalletManager.getFreeCoinBalance() ?: 0,
            CoinValidationRequest.Receipt(
                "ANDROID",
                transactionStatus.name,
                "Google Play Store",
                "google",
                receiptData,
                errorResponse
            )
        )
        // The whole validation request is encrypted with the current crypto keys before sending,
        // so the plain request never goes into the body.
        val encryptedPayload = CryptoHelper.encryptRequest(currentCryptoKeys, playStoreTransaction)
        // The safe-call chain yields null if the keys, the key pair or its public key is missing;
        // that null is passed to the helper as is.
        val publicKeyBase64 = CryptoHelper.decodeBitStringToBase64(currentCryptoKeys?.localKeyPair?.public?.encoded)
        // hashToken is computed by the helper from the encoded bytes of the secret key, or from
        // null when the keys or the secret key are absent.
        val hashToken = CryptoHelper.md5Hex(currentCryptoKeys?.secretKey?.encoded)
        // The request body carries exactly three entries, payload, publicKey and hashToken;
        // renaming a key changes what the server receives.
        val csUserData = BitmovinUserData()
        csUserData.set("payload", encryptedPayload)
        csUserData.set("publicKey", publicKeyBase64)
        csUserData.set("hashToken", hashToken)
        // The body is prepared once, so collecting this flow again resends the same encrypted
        // payload and the same balance snapshot.
        return flow<Resource<ApiResponse<CoinValidationResponse>>?> {
            emit(withContext(Dispatchers.IO) {
                // Validation sends the access token along with the encrypted body; the parsing of
                // the response below matches the other methods.
                val response = accountingService.validateTransaction(PrefUtils.accessToken, csUserData)
                var processedMessage = response.message().toString()
                var errorDetails: String? = null
                val responseData = response.body()
                if (response.isSuccessful && responseData != null) {
                    return@withContext Resource.success(responseData, processedMessage, false)
                }
                if (!response.isSuccessful && response.errorBody() != null) {
                    errorDetails = response.errorBody()?.string()
                    if (response.code() == 500) {
                        processedMessage =
                            BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
                    }
                    AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                        putString("api_request", response.raw().request.toString())
                        putString("api_error_message", processedMessage)
                        putString("api_error_code", response.code().toString())
                        putString("api_error_body", response.errorBody().toString())
                    })
                    throw ApiError(processedMessage, response.code(), errorDetails)
                }
                null
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            e.printStackTrace()
            // Validation failures are rethrown to the collector rather than emitted as an error
            // Resource.
            throw e
        }
    }
}
