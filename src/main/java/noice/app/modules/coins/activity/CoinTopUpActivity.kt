/*
 * Shows the purchasable coin packages, runs a purchase through the billing client's event flow and
 * reports the outcome to the caller or to the app. onCreate binds the view model, initializes
 * billing and subscribes to its events, sets up the grid and wallet observer, then requests the
 * packages. Picking a package and tapping the bottom bar go to the view model. Billing events then
 * come back here: product details start the purchase, purchase updates adjust the error view, and
 * a resource event closes the screen on success. The completionStatus field, set only on success,
 * decides whether onDestroy sends "top up cancelled", and the shared player is disabled for as
 * long as this activity lives.
 */
package noice.app.modules.coins.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.google.gson.Gson
import javax.inject.Inject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.modules.coins.client.BillingClientLifecycle
import noice.app.modules.coins.model.CoinPackage
import noice.app.modules.coins.model.Wallet
import noice.app.modules.coins.viewmodel.CoinTopUpViewModel
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ActivityCoinTopUpBinding
import unnamed.AnalyticsTracker2
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.CoinPackageAdapter
import unnamed.CoinPackageSelection.PackageSelectionListener
import unnamed.DataBindingUtils
import org.greenrobot.eventbus.EventBus
import unnamed.ResourceStatus
import unnamed.WalletManager

/**
 * The activity is passed to CoinPackageAdapter and implements PackageSelectionListener, whose
 * callback forwards the chosen package to the view model.
 */
class CoinTopUpActivity : BaseActivity(), PackageSelectionListener {

    private lateinit var binding: ActivityCoinTopUpBinding
    /**
     * Keeps its initial value until a load returns a non-empty package list; it is attached to
     * every analytics event, including the cancellation event in onDestroy.
     */
    private var packageJson: String = ""
    /**
     * Written only in handleTopUpResult on success and read in onDestroy.
     */
    private var completionStatus: String = ""
    private val viewModel: CoinTopUpViewModel by viewModels()

    /**
     * Set up and subscribed in initBilling; also used to log package load errors.
     */
    @Inject
    lateinit var billingClientLifecycle: BillingClientLifecycle

    companion object {
        /**
         * The analytics event is sent only for a non-null, non-empty source.
         */
        fun launch(ctx: Context, source: String?, launcher: ActivityResultLauncher<Intent>? = null) {
            if (!source.isNullOrEmpty()) {
                AnalyticsTracker2.instance.create().apply {
                    put("source", source)
                    send("top up clicked")
                }
            }
            val intent = Intent(ctx, CoinTopUpActivity::class.java)
            // launch returns Unit, so startActivity runs only when no launcher is given. Starting
            // through a launcher gives a non-null callingActivity, which handleTopUpResult uses to
            // choose RESULT_OK over the event bus.
            launcher?.launch(intent) ?: ctx.startActivity(intent)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DataBindingUtils.setContentView<ActivityCoinTopUpBinding>(this,
            R.layout.activity_coin_top_up)
        binding.lifecycleOwner = this
        binding.context = this
        binding.viewModel = viewModel
        // Re-enabled in onDestroy, so the player stays off while this screen exists.
        BasePlayerActivity.setEnabled(false)

        // Billing is initialized and its events subscribed before packages are requested.
        initBilling()
        setupViews()
        reloadPackages()
    }

    override fun onDestroy() {
        if (completionStatus == "TOP_UP_COMPLETED") {
            // do nothing
        } else {
            trackEvent("top up cancelled")
        }
        BasePlayerActivity.setEnabled(true)
        super.onDestroy()
    }

    private fun setupViews() {
        (binding.packageList.layoutManager as GridLayoutManager).apply {
            // If no adapter is attached yet, each item takes one span. With a spanCount of 3, a
            // type-98 item takes 3 spans and any other item takes 1.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    binding.packageList.adapter?.let { adapter ->
                        // view type 98 takes the full row
                        return if (adapter.getItemViewType(position) == 98) spanCount else 1
                    }
                    return 1
                }
            }
        }
        binding.packageList.adapter = CoinPackageAdapter(this)
        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.supportEmail.setOnClickListener { sendSupportEmail() }
        // The outcome of verification arrives later as billing events, not as a return value.
        binding.bottomLayout.setOnClickListener { viewModel.verifyPurchase() }
        binding.reload.setOnClickListener { reloadPackages() }

        WalletManager.observe(this, Observer<Wallet?> { wallet ->
            wallet?.let {
                // A null balance counts as 0, so it is shown in white; a balance of -5 is shown in
                // pinkish red.
                val totalCoins = it.totalCoinBalance ?: 0

                if (totalCoins < 0) {
                    binding.coins.setTextColor(ContextCompat.getColor(this,
                        R.color.pinkish_red))
                } else {
                    binding.coins.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                binding.coins.text = WalletManager.getFormattedBalance()
            }
        })
    }

    override fun onPackageSelected(coinPackage: CoinPackage) {
        viewModel.selectPackage(coinPackage)
    }

    private fun loadPackages() {
        // A LOADING result returns early, so the error view is left as reset. A SUCCESS with an
        // empty or null list, an ERROR, or a null result all show the empty view. Only ERROR is
        // also logged.
        viewModel.packagesResource.observe(this) { result ->
            if (result?.status == ResourceStatus.LOADING) {
                return@observe
            } else if (result?.status == ResourceStatus.SUCCESS &&
                result.data?.data?.isNotEmpty() == true) {
                // Built before trackEvent so that the "coin package viewed" event carries the list
                // just loaded.
                setPackageJson(result.data?.data)
                trackEvent("coin package viewed")
                viewModel.setPackages(result.data?.data ?: ArrayList())

                binding.packageList.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            } else {
                binding.packageList.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            }

            if (result?.status == ResourceStatus.ERROR) {
                billingClientLifecycle.logError(
                    "failed to display coin package",
                    result.statusCodes.toString(),
                    result.message.toString(),
                    "coin package"
                )
            }
            // Runs for every non-loading result, whether it succeeded or not.
            binding.errorView.hide()
        }
    }

    private fun reloadPackages() {
        // Resets the error view, refreshes the wallet balance and observes the package resource
        // again.
        binding.errorView.reset()
        WalletManager.refresh()
        loadPackages()
    }

    private fun setPackageJson(list: List<CoinPackage>?) {
        // An empty or null list leaves the previously stored JSON unchanged.
        if (list.isNullOrEmpty()) return

        val payload = JSONArray()
        list.forEach { coinPackage ->
            val json = JSONObject().apply {
                // Every value is stored as a string, so a null field becomes "null".
                put("id", coinPackage.storeProductId.toString())
                put("coin", coinPackage.coinQuantity.toString())
                put("free_coin", coinPackage.freeCoinQuantity.toString())
                // A null price also yields "null", because the safe call gives null before
                // toString.
                put("price", coinPackage.price?.priceAfterDiscount.toString())
                put("label", coinPackage.name.toString())
            }
            payload.put(json)
        }

        packageJson = Gson().toJson(payload)
    }

    private fun initBilling() {
        // The same source string is used for the analytics events in trackEvent.
        billingClientLifecycle.initialize("Coin_Package_Page")
        registerBillingEvents()
    }

    private fun registerBillingEvents() {
        // A null flow means no billing events are handled at all.
        val billingEventsFlow = billingClientLifecycle.getEventFlow()
            ?.onEach { event ->
                when (event) {
                    is BillingClientLifecycle.BillingEvent.PurchasesUpdatedEvent -> {
                        handlePurchaseResult(event)
                    }
                    is BillingClientLifecycle.BillingEvent.ProductDetailsEvent -> {
                        // The view model receives the product map together with this activity so
                        // that it can start the purchase.
                        viewModel.startPurchase(event.mapOfProducts, this)
                    }
                    is BillingClientLifecycle.BillingEvent.ResourceEvent -> {
                        handleTopUpResult(event.result)
                    }
                    else -> {}
                }
            }

        // The collection itself does nothing: all handling happens in onEach, so events are
        // processed only while this collection (tied to the activity's lifecycle) runs.
        billingEventsFlow?.launchIn(lifecycleScope)
    }

    private fun handleTopUpResult(resource: Resource<Boolean>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            // The activity was started for a result, so the caller receives RESULT_OK. Otherwise
            // an event is posted that opens the coin history.
            if (callingActivity != null) {
                Intent().also {
                    setResult(Activity.RESULT_OK)
                }
            } else {
                EventBus.getDefault()
                    .post(OpenIndexEvent("OPEN_COIN_HISTORY", true))
            }
            // Set before finish so that onDestroy skips the cancellation event.
            completionStatus = "TOP_UP_COMPLETED"
            finish()
        } else {
            // On failure the screen stays open, and a snackbar appears only when there is a
            // non-empty message.
            resource.message?.takeIf { it.isNotEmpty() }?.let { message ->
                AppUtils.showSnackbarForActivity(this, message)
            }
        }
        binding.errorView.hide()
    }

    private fun handlePurchaseResult(event: BillingClientLifecycle.BillingEvent.PurchasesUpdatedEvent) {
        // An OK result that has purchases resets the error view and waits for the ResourceEvent. A
        // cancellation shows a snackbar. Every other code, including OK with no purchases, only
        // hides the error view.
        val responseCode = event.billingResult.responseCode
        // successful result with purchases: reset the error view and wait for the next event
        if (responseCode == BillingResponseCode.OK && !event.hasEmptyPurchases) {
            binding.errorView.reset()
            return
        }

        // user has cancelled the transaction
        if (responseCode == BillingResponseCode.USER_CANCELED) {
            AppUtils.showSnackbarForActivity(
                this,
                getString(R.string.transaction_cancelled)
            )
            binding.errorView.hide()
            return
        }

        binding.errorView.hide()
    }

    private fun sendSupportEmail() {
        val subject = "[App Support]"
        // The format takes the user's display name and username, then the two literal arguments.
        // When no user is stored, the display name is null and the username becomes "null".
        val devInfo = getString(
            R.string.package_support_email_format,
            PrefUtils.getUser()?.displayName,
            PrefUtils.getUser()?.userName.toString(),
            "3.29",
            ""
        )

        AppUtils.sendEmail(this, devInfo, subject)
    }

    private fun trackEvent(event: String) {
        // Every event is tagged with this page's source and the latest package JSON.
        AnalyticsTracker2.instance.create().apply {
            put("source", "Coin_Package_Page")
            put("coin package list", packageJson)
            send(event)
        }
    }
}
