/*
 * Drives the coin top-up screen: it holds the package list, the current selection and a loading
 * flag for data binding, and runs purchases through the billing client. setPackages seeds the list
 * and selects the first package, and selectPackage moves the selection. verifyPurchase sets
 * loading and waits for a billing connection; its callback then queries product details for the
 * selected package. startPurchase takes a details map, launches the billing flow and clears
 * loading.
 */
package noice.app.modules.coins.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.SkuDetails
import noice.app.modules.coins.client.BillingClientLifecycle
import noice.app.modules.coins.model.CoinPackage
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ApiResponse
import unnamed.BooleanObservable
import unnamed.CoinRepository
import unnamed.ObjectObservable
import com.android.billingclient.api.BillingFlowParams as pd0

class CoinTopUpViewModel(
    private val repository: CoinRepository,
    private val billingClientLifecycle: BillingClientLifecycle
) : ViewModel() {

    val packages: ObservableArrayList<CoinPackage> = ObservableArrayList()
    val selectedPackage: ObjectObservable<CoinPackage> = ObjectObservable()
    val loading: BooleanObservable = BooleanObservable(false)


    /**
     * This is a getter, so each read calls the repository again. Read it once and keep the result
     * to observe a single source.
     */
    val packagesResource: LiveData<Resource<ApiResponse<List<CoinPackage>>>?>
        get() = repository.getCoinPackages()


    // Once the billing client is connected, loads the product details of the chosen package
    private class PurchaseCallback(private val coinPackage: CoinPackage?, private val viewModel: CoinTopUpViewModel):
        BillingClientLifecycle.ConnectionListener {
        override fun onConnectionFinished(isReady: Boolean) {
            // If the connection is not ready or no package is selected, no query runs, so loading
            // is cleared here.
            if (isReady && coinPackage != null) {
                viewModel.billingClientLifecycle.queryProductDetails(listOf(coinPackage))
            } else {
                viewModel.loading.value = false
            }
        }
    }

    fun startPurchase(details: Map<String, SkuDetails>, activity: AppCompatActivity) {
        // With no details there is nothing to buy, so loading is reset and no flow starts.
        if (details.isEmpty()) {
            loading.setValue(false)
            return
        }
        val selected = selectedPackage.getValue()
        // The user id and the coin package id are passed along with the billing flow
        val flowParams =
            pd0.newBuilder().setObfuscatedAccountId(PrefUtils.getCurrentUser()?.id.toString())
                .setObfuscatedProfileId(selected?.id.toString())
        // Each entry overwrites the previous one, so with several entries the last one is both
        // stored on the package and set on the params.
        for (entry in details.entries) {
            selected?.storeSkuDetail = entry.value
            flowParams.setSkuDetails(entry.value)
        }
        billingClientLifecycle.launchBillingFlow(activity, flowParams.build())
        loading.setValue(false)
    }

    fun selectPackage(pkgSelected: CoinPackage) {
        // Clears every package currently marked, not just one, before marking the new choice, so
        // at most one stays selected.
        val prevItem = this.packages.filter { it.isSelected.value }
        prevItem.forEach { it.isSelected.value = false }
        pkgSelected.isSelected.value = true
        selectedPackage.setValue(pkgSelected)
    }

    fun verifyPurchase() {
        loading.setValue(true)
        val pkg = selectedPackage.getValue()
        billingClientLifecycle.ensureConnected(PurchaseCallback(pkg, this))
    }

    fun setPackages(packages: List<CoinPackage>) {
        this.packages.clear()
        // Replaces each isSelected with a fresh observable: the first is true and the rest are
        // false. The list must be non-empty because packages[0] is read next.
        packages.forEachIndexed { index, it -> it.isSelected = BooleanObservable(index == 0) }
        this.selectedPackage.value = packages[0]
        this.packages.addAll(packages)
    }

}
