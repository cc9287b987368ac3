/*
 * Runs the in-app coin purchase cycle. It connects the billing client with retries, looks up store
 * details for the coin packages a screen selects, and launches the purchase flow. As the client's
 * purchases listener, it receives each purchase update, and updates for the signed-in user go to
 * the server for validation. That validation uses keys derived from a locally generated key pair
 * and a server public key fetched on demand. A completed validation updates the wallet and
 * consumes the purchase with retries, and results reach the UI as BillingEvent values on a channel
 * that exists only after initialize.
 */
package noice.app.modules.coins.client

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import java.security.KeyPair
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.enums.PaymentBusinessCodes
import noice.app.enums.TransactionStatus
import noice.app.model.ServerApiConfig
import noice.app.modules.coins.model.CoinPackage
import noice.app.modules.coins.model.CoinPurchase
import noice.app.modules.coins.model.CoinValidationRequest
import noice.app.modules.coins.model.CoinValidationResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.ApiResponse
import unnamed.CoinRepository
import unnamed.CryptoHelper
import unnamed.ResourceStatus
import unnamed.WalletManager
import com.android.billingclient.api.QueryPurchasesParams as ck8
import unnamed.codeOf
import unnamed.describe
import unnamed.isAlreadyOwned
import unnamed.isDisconnectOrError
import unnamed.isNotSupportedOrCanceled
import unnamed.isOk
import unnamed.isTransient
import com.android.billingclient.api.ConsumeParams as js1
import com.android.billingclient.api.BillingClient as ld0
import com.google.gson.reflect.TypeToken as nfb
import com.android.billingclient.api.BillingClientStateListener as od0
import com.android.billingclient.api.BillingFlowParams as pd0
import com.android.billingclient.api.BillingResult as rd0
import com.android.billingclient.api.SkuDetailsParams as u1a
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.querySkuDetails
import unnamed.wa3
import com.android.billingclient.api.PurchasesResponseListener as xh8
import com.android.billingclient.api.PurchasesUpdatedListener as yh8

/**
 * It registers itself as the purchases-updated listener of the billing client it builds, so every
 * result of a launched flow arrives in onPurchasesUpdated.
 */
class BillingClientLifecycle(
    applicationContext: Context, private val coinsRepository: CoinRepository
) : yh8 {

    /**
     * Holds the packages of the most recent queryProductDetails call, in the given order. It is
     * cleared when a purchase flow finishes, so later lookups fall back to packageSet.
     */
    private val packages = ArrayList<CoinPackage>()
    /**
     * Grows with every queryProductDetails call and is never cleared, so findPackageBySku can
     * still resolve a sku from an earlier query.
     */
    private val packageSet = mutableSetOf<CoinPackage>()
    /**
     * Set by initialize and attached to launch and error analytics events.
     */
    private var source: String = ""
    /**
     * Runs the server key fetch, product detail queries and validation off the main thread;
     * nothing here cancels it.
     */
    private val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Null until initialize runs; while it is null, sendEventToUI drops every event.
     */
    private var eventChannel: Channel<BillingEvent>? = null
    private var eventFlow: Flow<BillingEvent>? = null
    private val billingClient: ld0

    /**
     * Stays null if key pair generation fails. In that case the assignments in fetchServerKey do
     * nothing and validateCoinPurchase receives null keys.
     */
    private var cryptoKeys: CryptoKeys? = null

    init {
        billingClient =
            ld0.newBuilder(applicationContext).setListener(this).enablePendingPurchases().build()

        CryptoHelper.generateKeyPair()?.let { cryptoKeys = CryptoKeys(localKeyPair = it) }
        // Fetched eagerly so the key may already be present when the first validation runs;
        // validateTransaction fetches again if it is still missing.
        ioScope.launch { fetchServerKey() }
        // eventChannel is still null at this point, so eventFlow stays null until initialize
        // assigns both.
        eventFlow = eventChannel?.receiveAsFlow()
    }

    /**
     * Launch the billing flow. This will launch an external Activity for a result, so it requires
     * an Activity reference.
     *
     * @param activity active activity to launch our billing flow from
     * @param params   the billing flow params
     */
    fun launchBillingFlow(activity: Activity, params: pd0) {

        // Connecting may take up to three attempts. If all of them fail, nothing is launched here,
        // and the connection code logs only setup errors or exceptions.
        ensureConnected(object : ConnectionListener {
            override fun onConnectionFinished(result: Boolean) {
                if (result) {
                    val billingResult = billingClient.launchBillingFlow(activity, params)
                    // Any non-zero code means the flow was not shown. It is logged as a payment
                    // flow error, and no page-view event is sent.
                    if (billingResult.responseCode != 0) {

                        val message =
                            "Unable to launch billing flow. : ${billingResult.debugMessage}"
                        logError(
                            "payment flow",
                            billingResult.responseCode.toString(),
                            message,
                            "billing client"
                        )
                    } else {
                        // With no sku given, this takes the first package of the current list;
                        // every property is sent as null when the list is empty.
                        val packageDetails = findPackageBySku()

                        AnalyticsTracker2.instance.apply {
                            put("source", source)
                            put("coin package id", packageDetails?.id)
                            put("coin qty", packageDetails?.coinQuantity)
                            put("free coin qty", packageDetails?.freeCoinQuantity)
                            put("coin package price", packageDetails?.price?.priceAfterDiscount)
                        }.track("payment page viewed")
                    }
                }
            }
        })
    }

    /**
     * Receives the result of the product details query and posts the details to the UI,
     * reporting products that could not be fetched.
     */
    private fun onProductDetailsResponse(
        billingResult: rd0, productDetailsList: List<SkuDetails>
    ) {
        val responseCode = billingResult.responseCode.codeOf()
        val debugMessage = billingResult.debugMessage
        if (responseCode.isOk()) {
            // Worked example: if three packages were queried and two details came back, the UI
            // still gets the two-entry map and the shortfall is reported.
            val totalProductSize = packages.size
            // An OK result with no details still sends an empty map to the UI and reports the
            // whole package list as missing.
            if (productDetailsList.isEmpty()) {
                sendEventToUI(BillingEvent.ProductDetailsEvent(emptyMap()))
                reportProductDetailsError(productDetailsList, responseCode, debugMessage)
            } else {
                // The map is keyed by store sku, so the UI looks details up by a package's store
                // product id.
                sendEventToUI(BillingEvent.ProductDetailsEvent(productDetailsList.associateBy { it.sku }))
                if (productDetailsList.size != totalProductSize) {
                    reportProductDetailsError(productDetailsList, responseCode, debugMessage)
                }
            }
        } else {
            // On a failed query the UI gets an empty map, and the report treats the whole package
            // list as missing.
            sendEventToUI(BillingEvent.ProductDetailsEvent(emptyMap()))
            reportProductDetailsError(emptyList(), responseCode, debugMessage)
            Log.e("BillingLifecycle", "onProductDetailsResponse: $responseCode $debugMessage")
        }
    }

    private fun reportProductDetailsError(
        productDetailsList: List<SkuDetails>, responseCode: Int, debugMessage: String
    ) {
        // With an empty details list every package is reported. Otherwise only packages whose id
        // matches no returned sku are reported, serialised into the message with Gson.
        val productId = if (productDetailsList.isEmpty()) {
            packages
        } else {
            packages.mapNotNull { coinPackage ->
                coinPackage.id.takeIf { id -> productDetailsList.none { it.sku == id } }
            }
        }
        val message = "Play message: $debugMessage, " + "Expected ${packages.size} products. " +
                "Found ${productDetailsList.size} ProductDetails. " + "Check if the products requested with ids ${
                    Gson().toJson(productId)
                } " + "are correctly published in the Google Play Console."
        Log.e("BillingLifecycle", "onProductDetailsResponse: $message")
        // Sent to analytics under the coin package error type, with the store response code.
        logError("failed to fetch package details", responseCode.toString(), message, "coin package")
    }

    /**
     * Queries the in-app purchases once the billing client is connected and hands the result
     * to the given listener.
     */
    fun queryPurchases(listener: xh8) {
        // Runs only after a successful connection; when connecting fails, the listener is never
        // called.
        ensureConnected(object : ConnectionListener {
            override fun onConnectionFinished(result: Boolean) {
                if (result) {
                    // Only in-app products are queried, and the caller's listener receives the
                    // result directly.
                    billingClient.queryPurchasesAsync(
                        ck8.newBuilder().setProductType("inapp").build(),
                        listener
                    )
                }
            }
        })
    }

    /**
     * The UI is told first, with a flag for a missing or empty list. Then the code picks the
     * status and error sent on to validation. Success completes with no error, cancel is sent as
     * cancelled, and developer error fails. Already owned is still treated as completed but with
     * an error attached, and any other code fails.
     */
    override fun onPurchasesUpdated(billingResult: rd0, list: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        sendEventToUI(BillingEvent.PurchasesUpdatedEvent(billingResult, list.isNullOrEmpty()))
        Log.d("BillingLifecycle", "onPurchasesUpdated: $responseCode $debugMessage")
        when (responseCode) {
            0 -> {
                if (list.isNullOrEmpty()) {
                    CoinValidationRequest.Error("0", "Got empty purchase list : ${billingResult.debugMessage}")
                }
                // A null list on success reaches processPurchases, which then validates nothing.
                processPurchases(list, TransactionStatus.COMPLETED, null)
            }

            1 -> {
                val message = "User canceled the purchase : ${billingResult.debugMessage}"
                processPurchases(
                    list,
                    TransactionStatus.CANCELLED,
                    CoinValidationRequest.Error(responseCode.toString(), message)
                )
            }

            5 -> {
                val message = "Developer error ${billingResult.debugMessage}"
                processPurchases(
                    list,
                    TransactionStatus.FAILED,
                    CoinValidationRequest.Error(responseCode.toString(), message)
                )
            }

            // The error is attached so the order is logged with it, yet the purchase is still
            // validated as COMPLETED.
            7 -> {
                val message = "The user already owns this item : ${billingResult.debugMessage}"
                processPurchases(
                    list,
                    TransactionStatus.COMPLETED,
                    CoinValidationRequest.Error(responseCode.toString(), message)
                )
            }

            else -> {
                val message = "Error encountered ${billingResult.debugMessage}"
                processPurchases(
                    list,
                    TransactionStatus.FAILED,
                    CoinValidationRequest.Error(responseCode.toString(), message)
                )
            }
        }
    }

    /**
     * Reports the purchase update and validates the purchase of the current user with the server.
     */
    private fun processPurchases(
        purchasesList: List<Purchase>?,
        transactionStatus: TransactionStatus,
        transactionError: CoinValidationRequest.Error?,
    ) {
        // The purchase used here is the last one in the list, and is null when the list
        // is null.
        val latestPurchase: Purchase? = purchasesList?.lastOrNull()
        // Compares the account identifier stored on the purchase with the signed-in user's id.
        // Example: a purchase made under user "a" while "b" is signed in returns here, with
        // nothing logged or validated. When both are null, the method continues.
        val latestPurchaseId = latestPurchase?.accountIdentifiers?.obfuscatedAccountId
        val currentUserId = PrefUtils.user?.id
        //only perform purchase validation for current user
        if (latestPurchaseId != currentUserId) return
        // The package is looked up by the purchase's first product id. With no purchase or no
        // products it stays null, and the analytics fields go out empty.
        val packageDetails = when {
            latestPurchase == null -> {
                null
            }

            latestPurchase.products.isNullOrEmpty() -> {
                null
            }

            else -> {
                findPackageBySku(latestPurchase.products.getOrNull(0).toString())
            }
        }

        // Errors are logged twice: as an error event and as an order completed event carrying the
        // status. Both use the store order id, or an empty string when there is none.
        if (transactionError != null) {
            logError(
                "payment flow",
                transactionError.code.toString(),
                transactionError.message.toString(),
                "billing client",
                latestPurchase?.orderId.orEmpty()
            )

            logOrderCompleted(
                packageDetails,
                transactionStatus,
                transactionError,
                latestPurchase?.orderId.orEmpty()
            )
        }

        // Only a present purchase is validated. With no purchase, the current package list is
        // cleared and the flow ends with no result event for the UI.
        latestPurchase?.run {
            // purchase state 2 is kept in prefs until it is resolved
            if (purchaseState == 2) {
                // Kept in prefs; handleValidationError and consumeProduct remove entries once the
                // server or store settles them.
                storePurchase(this)
            }

            val coinPurchase = CoinPurchase(this)
            AnalyticsTracker2.instance.apply {
                put("store transaction id", coinPurchase.orderId)
                put("store sku id", coinPurchase.productId)
                put("store order status", coinPurchase.purchaseState)
            }.track("order processing")

            // The package id goes out as the string "null" when no package matched, since toString
            // is called on a null id.
            validateTransaction(
                coinPurchase,
                packageDetails?.id.toString(),
                transactionStatus,
                transactionError
            )
        } ?: packages.clear()
    }

    /**
     * Store the purchase to prefs.
     */
    private fun storePurchase(purchase: Purchase) {
        // The stored set is copied into a HashSet, extended and written back. A purchase equal to
        // an existing entry is not added twice.
        val coinPurchase = CoinPurchase(purchase)
        // Seeding an empty set makes the copy below non-null, so the first purchase gets written.
        if(PrefUtils.purchases==null){
            PrefUtils.purchases = emptySet()
        }
        PrefUtils.purchases?.toHashSet()?.apply {
            add(coinPurchase)
        }?.run {
            PrefUtils.purchases=this
        }
    }

    /**
     * Same copy, add and write-back as storePurchase, for an already built CoinPurchase; used when
     * the server reports a pending transaction.
     */
    private fun storeCoinPurchase(coinPurchase: CoinPurchase) {

        if(PrefUtils.purchases==null){
            PrefUtils.purchases = emptySet()
        }
        PrefUtils.purchases?.toHashSet()?.apply {
            add(coinPurchase)
        }?.run {
            PrefUtils.purchases=this
        }
    }

    /**
     * Remove the purchase from prefs.
     */
    private fun removeStoredPurchase(coinPurchase: CoinPurchase) {

        // When nothing is stored yet, nothing happens; removal needs CoinPurchase equality to
        // match the stored entry.
        PrefUtils.purchases?.toHashSet()?.run {
            remove(coinPurchase)
            PrefUtils.purchases=this
        }
    }

    /**
     * Receives true once the client is ready, and false after every connection attempt has failed.
     */
    interface ConnectionListener {
        fun onConnectionFinished(result: Boolean)
    }

    /**
     * Calls back synchronously when already connected; otherwise it starts connecting with three
     * attempts in total.
     */
    fun ensureConnected(connectionListener: ConnectionListener) {
        if (!billingClient.isReady) {
            startConnectionWithRetry(connectionListener, 3, 1)
        } else {
            connectionListener.onConnectionFinished(true)
        }
    }

    /**
     * retryCount is the number of the attempt being made, starting at 1. A non-OK setup result, a
     * service disconnect or an exception from startConnection all lead to retryConnection. Only a
     * setup error or an exception is logged once retries run out.
     */
    private fun startConnectionWithRetry(
        connectionListener: ConnectionListener, maxRetries: Int, retryCount: Int
    ) {
        try {
            billingClient.startConnection(object : od0 {
                override fun onBillingSetupFinished(billingResult: rd0) {
                    if (billingResult.responseCode == 0) {
                        connectionListener.onConnectionFinished(true)
                    } else {
                        retryConnection(connectionListener, maxRetries, retryCount) {
                            connectionListener.onConnectionFinished(false)
                            logError(
                                "Connection failed",
                                billingResult.responseCode.toString(),
                                "Billing client connection failed. : ${billingResult.debugMessage}",
                                "billing client"
                            )
                        }
                    }
                }

                // A disconnect retries with the same attempt count as the setup it followed.
                override fun onBillingServiceDisconnected() {
                    retryConnection(connectionListener, maxRetries, retryCount) {
                        connectionListener.onConnectionFinished(false)
                    }
                }
            })

        } catch (ex: Exception) {
            retryConnection(connectionListener, maxRetries, retryCount) {
                connectionListener.onConnectionFinished(false)
                logError("Connection failed", "-1", ex.message.toString(), "billing client")
            }
        }
    }

    private fun retryConnection(
        connectionListener: ConnectionListener,
        maxRetries: Int,
        retryCount: Int,
        onFailure: () -> Unit
    ) {
        // Example with maxRetries 3: attempt 1 fails and 2 <= 3 starts attempt 2, which fails and
        // starts attempt 3. After that 4 > 3, so onFailure runs. Each retry starts at once, with
        // no delay.
        if (retryCount + 1 <= maxRetries) {
            startConnectionWithRetry(connectionListener, maxRetries, retryCount + 1)
        } else {
            onFailure.invoke()
        }
    }

    /**
     * Replaces the current package list and adds the packages to packageSet. It then queries store
     * details on the IO scope; the reply comes back through onProductDetailsResponse as a
     * ProductDetailsEvent.
     */
    fun queryProductDetails(selectedPackages: List<CoinPackage>) {
        packageSet.addAll(selectedPackages)
        packages.run {
            clear()
            addAll(selectedPackages)
        }

        ioScope.launch {
            // An empty selection sends no query and no event.
            if (packages.isEmpty()) return@launch
            Log.d("BillingLifecycle", "queryProductDetails")
            // Only packages with a store product id are queried, yet the shortfall check compares
            // against all packages, so a package without one counts as missing.
            val params = u1a.newBuilder()
                .setSkusList(packages.mapNotNull { it.storeProductId })
                .setType("inapp")
                .build()
            val skuDetailsResult = withContext(Dispatchers.IO) {
                billingClient.querySkuDetails(params)
            }
            // A null details list is treated as empty.
            onProductDetailsResponse(skuDetailsResult.billingResult, skuDetailsResult.skuDetailsList ?: ArrayList())
        }
    }

    /**
     * Collects the config flow to its end. On each success with data, callback runs after the key
     * and iv are stored and the shared secret is derived, so a waiting caller sees complete keys.
     */
    private suspend fun fetchServerKey(callback: (() -> Unit)? = null) {
        coinsRepository.getServerApiConfig()
            .collect { resource: Resource<ApiResponse<ServerApiConfig>>? ->
                when {
                    resource?.status === ResourceStatus.LOADING -> {
                        // wait for the final result
                    }

                    // Needs both a success status and a non-null payload; a success without data
                    // falls to the error branch.
                    resource?.status === ResourceStatus.SUCCESS && resource?.data?.data != null -> {
                        cryptoKeys?.serverPublicKey = resource?.data?.data?.serverPublicKey
                        cryptoKeys?.iv = resource?.data?.data?.iv
                        // Derived from the local key pair and the server public key just stored,
                        // so the order of these three assignments matters.
                        cryptoKeys?.secretKey = CryptoHelper.deriveSharedSecret(cryptoKeys)
                        callback?.invoke()
                    }

                    else -> {
                        // Uses the repository message when present, else a fixed text. callback is
                        // not run, so a validation started from validateTransaction is not sent.
                        logError(
                            "payment flow",
                            "-1",
                            resource?.message.takeIf { !it.isNullOrEmpty() }
                                ?: "Failed to get server public key",
                            "billing client",
                        )
                    }
                }
            }
    }

    /**
     * Returns at once and does the work on the IO scope; callback is reached only through the
     * validateWithServer paths.
     */
    fun validateTransaction(
        purchase: CoinPurchase,
        dbProductId: String,
        transactionStatus: TransactionStatus,
        validationError: CoinValidationRequest.Error?,
        callback: ValidationCallback? = null,
    ) {
        ioScope.launch {
            // A null or empty key means the keys are not ready. The call is repeated from the
            // fetch callback, which by then finds the key.
            if (cryptoKeys?.serverPublicKey.isNullOrEmpty()) {
                // fetch the server key first and validate again afterwards
                fetchServerKey {
                    validateTransaction(
                        purchase, dbProductId, transactionStatus, validationError, callback
                    )
                }
            } else {
                validateWithServer(
                    purchase, dbProductId, transactionStatus, validationError, callback
                )
            }
        }
    }

    /**
     * Each non-loading emission goes to exactly one handler. A success with data goes to
     * handleValidationResource; anything else goes to handleValidationError with the best code and
     * message available.
     */
    suspend fun validateWithServer(
        purchase: CoinPurchase,
        dbProductId: String,
        transactionStatus: TransactionStatus,
        validationError: CoinValidationRequest.Error?,
        callback: ValidationCallback?
    ) {
        coinsRepository.validateCoinPurchase(
            purchase, dbProductId, transactionStatus, validationError, cryptoKeys
        ).collect { resource: Resource<ApiResponse<CoinValidationResponse>>? ->
            when {
                resource?.status === ResourceStatus.LOADING -> {
                    // wait for the final result
                }

                resource?.status === ResourceStatus.SUCCESS && resource?.data?.data != null -> {
                    handleValidationResource(resource, purchase, callback)
                }

                else -> {
                    // First choice: an error block inside the response body supplies the code and
                    // message.
                    if (resource?.data?.error_service != null) {
                        val error = resource.data?.error_service?.httpBody?.code
                        val message = resource.data?.error_service?.httpBody?.message
                        handleValidationError(error, message, purchase, callback)
                        return@collect
                    }
                    // Next, an ApiError: an empty body falls back to the HTTP status and resource
                    // message. Otherwise the body is parsed as an ApiResponse to read its error
                    // block.
                    if (resource?.exception is ApiError) {
                        val errorBody = (resource.exception as ApiError).body
                        if (errorBody.isNullOrEmpty()) {
                            handleValidationError(
                                resource.statusCodes, resource.message.toString(), purchase, callback
                            )
                            return@collect
                        }
                        val body = (resource.exception as ApiError).body
                        var errorResponse: ApiResponse<Any>? = null
                        if (body.isNullOrEmpty()) {
                            errorResponse = null
                        } else {
                            try {
                                // A TypeToken subclass keeps the generic type for Gson. A body
                                // that fails to parse leaves code and message null instead of
                                // ending the flow.
                                val type = object : nfb<ApiResponse<Any>>() {}.type
                                errorResponse = Gson().fromJson<ApiResponse<Any>>(body, type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                errorResponse = null
                            }
                        }

                        val error2 = errorResponse?.error_service?.httpBody?.code
                        val message2 = errorResponse?.error_service?.httpBody?.message
                        handleValidationError(error2, message2, purchase, callback)
                    } else {
                        // Last resort: the status code, or 0 without a resource, with the resource
                        // message as text ("null" if there is none).
                        handleValidationError(
                            resource?.statusCodes ?: 0, resource?.message.toString(), purchase, callback
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles a successful validation response according to the transaction status the
     * server returned.
     */
    private suspend fun handleValidationResource(
        resource: Resource<ApiResponse<CoinValidationResponse>>?,
        purchase: CoinPurchase,
        callback: ValidationCallback?
    ) {
        // The HTTP status wins when it is positive; otherwise the status code in the body is used,
        // as text.
        val errorCode = if (resource != null && resource.statusCodes > 0) {
            resource.statusCodes.toString()
        } else {
            resource?.data?.statusCode.toString()
        }
        val errorMessage = if (!resource?.message.isNullOrEmpty()) {
            resource?.message
        } else {
            resource?.data?.message
        }
        // Looked up by product id, falling back to packageSet if the current list was already
        // cleared.
        val packageDetails = findPackageBySku(purchase.productId)
        val validationStatus = resource?.data?.data?.status
        // Any other status, including null, does nothing: no event, no callback, and the package
        // list is kept.
        when (validationStatus) {
            "CANCELLED", "PENDING", "FAILED" -> {
                val transactionStatus = when (validationStatus) {
                    "CANCELLED" -> TransactionStatus.CANCELLED
                    "PENDING" -> TransactionStatus.PENDING
                    else -> TransactionStatus.FAILED
                }
                // The UI gets an error with an empty message; the detailed code and message go
                // only to analytics.
                sendEventToUI(BillingEvent.ResourceEvent(Resource.error("")))
                val validationError =
                    CoinValidationRequest.Error(errorCode, errorMessage.toString())
                logOrderCompleted(
                    packageDetails,
                    transactionStatus,
                    validationError,
                    purchase.orderId,
                    resource?.data?.data
                )
                callback?.onComplete()
                packages.clear()
            }

            "COMPLETED" -> {
                // The wallet is updated before consuming, so balances change even if consumption
                // then fails.
                if (resource?.data?.data?.wallet != null) {
                    WalletManager.updateWallet(resource?.data?.data?.wallet)
                }
                consumeProduct(packageDetails, purchase, resource?.data?.data, callback)
            }
        }
    }

    /**
     * Handle a payment validation error.
     */
    private fun handleValidationError(
        error: Int?, message: String?, coinPurchase: CoinPurchase, callback: ValidationCallback?
    ) {
        // Only business codes touch prefs: a pending code keeps the purchase stored, and any other
        // business code removes it. Other errors, such as HTTP failures, leave prefs unchanged.
        if (PaymentBusinessCodes.values().map { it.code }.contains(error ?: 0)) {
            if (error == PaymentBusinessCodes.TRANSACTION_PENDING.code) {
                storeCoinPurchase(coinPurchase)
            } else {
                removeStoredPurchase(coinPurchase)
            }
        }

        // The error code reaches the UI together with the message; a null code becomes 0.
        sendEventToUI(BillingEvent.ResourceEvent(Resource.error(message.toString(), null, error ?: 0)))
        logError(
            "validation flow",
            error.toString(),
            message.toString(),
            "billing client",
            coinPurchase.orderId
        )
        // Every error path ends the flow like the success paths: the callback runs, then the
        // package list is cleared.
        callback?.onComplete()
        packages.clear()
    }

    /**
     * Tags every error event with the current source; the store transaction id is sent as null
     * when none is given.
     */
    fun logError(
        errorName: String,
        errorCode: String,
        errorMessage: String,
        errorType: String,
        transactionId: String? = null
    ) {
        AnalyticsTracker2.instance.apply {
            put("error name", errorName)
            put("error code", errorCode)
            put("error message", errorMessage)
            put("error type", errorType)
            put("store transaction id", transactionId)
            put("source", this@BillingClientLifecycle.source)
        }.track("error encountered")
    }

    /**
     * Package fields and wallet balances go out as null when no package matched or there is no
     * server response. The status is lowercased, e.g. COMPLETED becomes "completed".
     */
    private fun logOrderCompleted(
        packageDetails: CoinPackage?,
        transactionStatus: TransactionStatus,
        transactionError: CoinValidationRequest.Error?,
        transactionId: String?,
        response: CoinValidationResponse? = null,
    ) {
        AnalyticsTracker2.instance.apply {
            put("transaction status", transactionStatus.name.lowercase())
            put("coin package id", packageDetails?.id)
            put("coin qty", packageDetails?.coinQuantity)
            put("free coin qty", packageDetails?.freeCoinQuantity)
            put("coin package price", packageDetails?.price?.priceAfterDiscount)
            put("transaction id", response?.id)
            put("store transaction id", transactionId)
            put("transaction remarks", transactionError?.message)
            put("error code", transactionError?.code)
            put("transaction amount", packageDetails?.storeSkuDetail?.price)
            put("payment gateway", "google")
            put("coin balance", response?.wallet?.coinBalance)
            put("free coin balance", response?.wallet?.freeCoinBalance)
            put("diamond balance", response?.wallet?.diamondBalance)
        }.track("order completed")
    }

    /**
     * Runs after the server confirmed the purchase. It consumes the purchase with retries, reports
     * the outcome to analytics and the UI, then ends the flow.
     */
    private suspend fun consumeProduct(
        packageDetails: CoinPackage?,
        coinPurchase: CoinPurchase,
        response: CoinValidationResponse?,
        callback: ValidationCallback?
    ) {
        // Attempt the consume operation
        var result = consumeProductAsync(coinPurchase)

        // If that fails, retry with exponential backoff
        if (result.isFailure) {
            // Example: maxAttempts 3, initialDelay 2000, factor 2 waits 2000 ms and tries, then
            // waits 4000 ms and tries. It then makes one last attempt at once, and that result is
            // the one used.
            result =
                exponentialRetry(maxAttempts = 3, initialDelay = 2000, factor = 2) {
                    consumeProductAsync(coinPurchase)
                }
        }

        val data = result.getOrNull()
        var error: String? = null
        val responseCode = (data?.billingResult?.responseCode ?: 0).codeOf()
        // Only an OK code counts as success. Already owned, transient, disconnect and other codes
        // all fail the order, and not supported or canceled also drops the stored purchase. The
        // text left in error becomes the order remark in analytics.
        val success = responseCode.let {
            when {
                it.isOk() -> {
                    error = "Acknowledge success - token: ${coinPurchase.purchaseToken}"
                    Log.i("BillingLifecycle", error)
                    true
                }
                it.isAlreadyOwned() -> {
                    error = "Token ${coinPurchase.purchaseToken} is already owned."
                    Log.i("BillingLifecycle", error)
                    false
                }
                it.isTransient() || it.isDisconnectOrError() -> {
                    error = "Failed to acknowledge for token ${coinPurchase.purchaseToken} - code: ${data?.billingResult?.responseCode}, message: ${
                        data?.billingResult?.debugMessage
                    }"
                    Log.e("BillingLifecycle", error)
                    false
                }
                it.isNotSupportedOrCanceled() -> {
                    removeStoredPurchase(coinPurchase)
                    error = "Failed to acknowledge for token ${coinPurchase.purchaseToken} - code: ${data?.billingResult?.responseCode}, message: ${
                        data?.billingResult?.debugMessage
                    }"
                    Log.e("BillingLifecycle", error)
                    false
                }
                else -> {
                    false
                }
            }
        }

        // The same Error object goes with both success and failure events, so a success carries
        // the acknowledge message as its remark.
        val validationError = CoinValidationRequest.Error(responseCode.describe(), error.orEmpty())

        val resource: Resource<Boolean> = when {
            success -> {
                // A consumed purchase no longer needs to be kept in prefs.
                removeStoredPurchase(coinPurchase)
                logOrderCompleted(packageDetails, TransactionStatus.COMPLETED, validationError, coinPurchase.orderId, response)
                Resource.success(true)
            }

            else -> {
                logOrderCompleted(packageDetails, TransactionStatus.FAILED, validationError, coinPurchase.orderId, response)
                Resource.error("")
            }
        }

        sendEventToUI(BillingEvent.ResourceEvent(resource))

        // This action event is posted only after a successful consume.
        if (resource.status == ResourceStatus.SUCCESS) {
            wa3.c().l(ActionEvent(null, 209))
        }

        // Ends the flow; with the list cleared, later lookups use packageSet.
        callback?.onComplete()
        packages.clear()
    }

    /**
     * Wraps the suspend consume call; any non-OK code becomes a failure that does not carry the
     * ConsumeResult.
     */
    private suspend fun consumeProductAsync(coinPurchase: CoinPurchase): Result<ConsumeResult> {
        val consumeParams = js1.newBuilder().setPurchaseToken(coinPurchase.purchaseToken).build()
        val consumeResult = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }
        return when (consumeResult.billingResult.responseCode.codeOf().isOk()) {
            true -> Result.success(consumeResult)
            else -> Result.failure(RuntimeException("Failed"))
        }
    }

    /**
     * Runs the block maxAttempts times in all, each earlier run after a growing delay. The loop's
     * results are logged but not returned.
     */
    private suspend fun <T> exponentialRetry(
        maxAttempts: Int,
        initialDelay: Long,
        factor: Int,
        block: suspend () -> T,
    ): T {
        var currentDelay = initialDelay
        var attempt = 1

        do {
            val result = runCatching {
                delay(currentDelay)
                block()
            }

            if (result.isSuccess) {
                Log.d("BillingLifecycle", "Retry succeeded")
            }
            result.exceptionOrNull()?.let {
                Log.e(
                    "BillingLifecycle",
                    "Retry Failed -- Cause: ${it.cause} -- Message: ${it.message}"
                )
            }

            // With factor 2 the delays grow 2000, 4000, 8000 ms.
            currentDelay *= factor
            attempt++
        } while (attempt < maxAttempts)

        // the final attempt's result is returned as it is
        return block()
    }

    /**
     * Must run before any event can reach the UI. Each call makes a new buffered channel and flow,
     * so collectors must call getEventFlow again afterwards.
     */
    fun initialize(source: String) {
        this.source = source
        eventChannel = Channel(Channel.BUFFERED)
        eventFlow = eventChannel?.receiveAsFlow()
    }

    /**
     * Null until initialize has run.
     */
    fun getEventFlow(): Flow<BillingEvent>? {
        return eventFlow
    }

    /**
     * Sends from the main scope, so the caller never suspends; events sent before initialize are
     * lost.
     */
    private fun sendEventToUI(event: BillingEvent) {
        if (eventChannel == null) return
        mainScope.launch {
            eventChannel?.send(event)
        }
    }

    /**
     * A null or empty sku returns the first current package, or null. Otherwise the current list
     * is searched by store product id, then packageSet, which still holds packages from earlier
     * queries.
     */
    private fun findPackageBySku(sku: String? = null): CoinPackage? {
        val list = packages
        return if (sku.isNullOrEmpty()) {
            if (list.isNotEmpty()) {
                list[0]
            } else {
                null
            }
        } else {
            val p = list.find { it.storeProductId == sku }
            p ?: packageSet.find { it.storeProductId == sku }
        }
    }

    /**
     * Notified once a validation flow ends, on success or error; not called for an unrecognised
     * server status.
     */
    interface ValidationCallback {
        fun onComplete()
    }

    /**
     * Events for the UI: store details per sku, the raw purchase update, and the final validation
     * or consume outcome.
     */
    sealed class BillingEvent {
        class ProductDetailsEvent(
            val mapOfProducts: Map<String, SkuDetails>,
        ) : BillingEvent()

        class PurchasesUpdatedEvent(
            val billingResult: rd0,
            val hasEmptyPurchases: Boolean,
        ) : BillingEvent()

        class ResourceEvent(
            val result: Resource<Boolean>,
        ) : BillingEvent()
    }

    /**
     * Filled in stages: the local key pair at construction, then the server key, iv and shared
     * secret after fetchServerKey succeeds.
     */
    data class CryptoKeys(
        val localKeyPair: KeyPair,
        var serverPublicKey: String? = null,
        var secretKey: SecretKey? = null,
        var iv: String? = null
    )

    companion object {
        /**
         * Does the same as calling the constructor directly.
         */
        fun create(
            applicationContext: Context, coinsRepository: CoinRepository
        ): BillingClientLifecycle {
            return BillingClientLifecycle(applicationContext, coinsRepository)
        }
    }
}
