/*
 * Whenever its lifecycle owner resumes, this helper asks Google Play for purchases and sends them
 * to the server for validation, one at a time. It keeps only non-pending purchases whose account
 * identifier matches the current user's id. On the main thread it loads the coin packages, then
 * the wallet, and then starts validation at index 0. Each finished validation calls
 * ValidationRetryCallback, which moves on to the next index. After the new purchases are done,
 * that callback switches to the pending purchases saved in PrefUtils. A failed or empty load of
 * packages or wallet is logged through the billing client rather than retried.
 */
package noice.app.modules.coins.client

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import noice.app.rest.apiinterfaces.AccountingApiInterface
import noice.app.rest.apiinterfaces.AssetApiInterface
import noice.app.rest.apiinterfaces.ConfigurationApiInterface
import unnamed.RetrofitFactory
import com.android.billingclient.api.Purchase
import noice.app.BaseApplication
import noice.app.enums.TransactionStatus
import noice.app.modules.coins.model.CoinPackage
import noice.app.modules.coins.model.CoinPurchase
import noice.app.modules.coins.model.Wallet
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.CoinRepository
import unnamed.ResourceStatus
import unnamed.WalletManager

/**
 * Helper that, whenever its lifecycle owner resumes, picks up Google Play
 * purchases and pending purchases and validates them with the server.
 */
class CoinValidationHelper(private val lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    /**
     * Used for three things: querying purchases, validating them with the server and logging
     * errors.
     */
    private val billingClient: BillingClientLifecycle
    private val walletRepository: CoinRepository


    init {
        // Registering here means every later onResume of the owner starts a new purchase query.
        lifecycleOwner.lifecycle.addObserver(this)

        walletRepository = CoinRepository(
            RetrofitFactory.accounting(AccountingApiInterface::class.java),
            RetrofitFactory.assets(AssetApiInterface::class.java),
            RetrofitFactory.configuration(ConfigurationApiInterface::class.java)
        )
        billingClient = BillingClientLifecycle(BaseApplication.getBaseAppContext(), walletRepository)
    }

    private fun observePurchases() {
        // Query Google Play for the purchases that are not pending and belong
        // to the current user.
        billingClient.queryPurchases { billingResult, purchases ->
            val inAppPurchases = mutableListOf<Purchase>()
            for (purchase in purchases) {
                // Purchases still in PENDING state are left out, so only purchases in any other
                // state can reach validation.
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) continue

                val obfuscatedAccountId = purchase.accountIdentifiers?.obfuscatedAccountId
                val currentUserId = PrefUtils.getCurrentUser()?.id

                // Both sides are nullable, so a purchase without account identifiers is kept when
                // no current user is stored, because null equals null.
                if (obfuscatedAccountId == currentUserId) {
                    inAppPurchases.add(purchase)
                }
            }

            // Also continue if there are pending purchases saved earlier
            if (inAppPurchases.isNotEmpty() || !PrefUtils.getPendingPurchases().isNullOrEmpty()) {
                // LiveData.observe must be called on the main thread, and the query callback gives
                // no such guarantee.
                Handler(Looper.getMainLooper()).post {
                    loadCoinPackages(inAppPurchases)
                }
            }
        }
    }

    private fun loadCoinPackages(newPurchases: List<Purchase>) {
        // Each call adds an observer tied to lifecycleOwner. LOADING emissions are skipped, so
        // only a later emission decides between going on and logging.
        walletRepository.getCoinPackages().observe(lifecycleOwner, Observer { resource ->
            when {
                resource?.status == ResourceStatus.LOADING -> return@Observer
                // A successful response with a null or empty package list falls through to the
                // else branch and is logged as a failure.
                resource?.status == ResourceStatus.SUCCESS &&
                        !resource?.data?.data.isNullOrEmpty() -> {

                    val coinPackages = resource?.data?.data
                    loadWallet(newPurchases, coinPackages)
                }
                else -> {
                    logValidationError(resource, "Failed to get coin packages for validation.")
                }
            }
        })
    }

    private fun loadWallet(
        newPurchases: List<Purchase>,
        coinPackages: List<CoinPackage>?
    ) {
        walletRepository.getWallet().observe(lifecycleOwner, Observer { resource ->
            when {
                resource?.status == ResourceStatus.LOADING -> return@Observer
                resource?.status == ResourceStatus.SUCCESS &&
                        resource?.data?.data != null -> {
                    validatePurchases(newPurchases, coinPackages, resource?.data?.data!!)
                }
                else -> {
                    logValidationError(resource, "Failed to get wallet for validation.")
                }
            }
        })
    }

    private fun validatePurchases(
        newPurchases: List<Purchase>,
        coinPackages: List<CoinPackage>?,
        wallet: Wallet
    ) {
        // The fetched wallet is pushed to WalletManager before any purchase is validated.
        WalletManager.updateWallet(wallet)

        if (newPurchases.isNotEmpty()) {
            // New purchases go first. Saved pending purchases are only picked up from
            // ValidationRetryCallback once the last new purchase completes.
            validatePurchaseAt(0, with(AppUtils) { newPurchases.toCoinPurchases() }, coinPackages, isNewPurchases = true)
        } else {
            val pendingPurchases = PrefUtils.getPendingPurchases().orEmpty()
            if (pendingPurchases.isNotEmpty()) {
                // Null entries in the stored list are dropped, so indices run over non-null
                // purchases only.
                val pending = PrefUtils.getPendingPurchases().orEmpty().filterNotNull()
                validatePurchaseAt(0, pending, coinPackages, isNewPurchases = false)
            }
        }
    }

    private fun validatePurchaseAt(
        index: Int,
        purchases: List<CoinPurchase>,
        coinPackages: List<CoinPackage>?,
        isNewPurchases: Boolean
    ) {
        if (coinPackages == null) return

        // The range check inside the predicate turns an out-of-range index into "no match". For
        // example, with 2 purchases and index 2 the result is null and the method returns.
        val coinPackage = coinPackages.firstOrNull {
            index in purchases.indices && it.storeProductId == purchases[index].productId
        }

        // A purchase whose productId matches no package's storeProductId ends the whole chain, so
        // purchases after it are not validated in this run.
        val coinPackageId = coinPackage?.id ?: return

        // lifecycleScope cancels this coroutine when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            billingClient.validateWithServer(
                purchase = purchases[index],
                dbProductId = coinPackageId,
                transactionStatus = TransactionStatus.COMPLETED,
                validationError = null,
                callback = ValidationRetryCallback(
                    index = index,
                    purchases = purchases,
                    coinPackages = coinPackages,
                    isNewPurchases = isNewPurchases
                )
            )
        }
    }

    private fun logValidationError(resource: Resource<out ApiResponse<*>>?, context: String) {
        // A positive status code on the Resource wins over the status code in the response body.
        // The same preference applies to the message: the Resource's non-empty message wins over
        // the body's.
        val statusCode = if (resource != null && resource.statusCodes > 0)
            resource.statusCodes
        else resource?.data?.statusCode

        val message = if (!resource?.message.isNullOrEmpty())
            resource?.message
        else resource?.data?.message

        billingClient.logError(
            errorName = "validation flow",
            errorCode = statusCode.toString(),
            errorMessage = "$context Api message: $message",
            errorType = "billing client"
        )
    }

    private inner class ValidationRetryCallback(
        private val index: Int,
        private val purchases: List<CoinPurchase>,
        private val coinPackages: List<CoinPackage>?,
        private val isNewPurchases: Boolean
    ) : BillingClientLifecycle.ValidationCallback {

        override fun onComplete() {
            // The pending list is read again each time a validation completes, not at the start of
            // the chain.
            val pendingPurchases = PrefUtils.getPendingPurchases().orEmpty()
                .filterNotNull()

            when {
                // With 3 purchases, completing index 0 moves on to 1 and completing 1 moves on to
                // 2. Completing 2 gives 3, which is not less than 3, so this branch is skipped.
                index + 1 < purchases.size -> {
                    validatePurchaseAt(index + 1, purchases, coinPackages, isNewPurchases)
                }
                // This switches to pending purchases only at the end of a new-purchase chain. A
                // pending chain runs with isNewPurchases false, so it stops here.
                isNewPurchases && pendingPurchases.isNotEmpty() -> {
                    validatePurchaseAt(0, pendingPurchases, coinPackages, isNewPurchases = false)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        observePurchases()
    }
}
