/*
 * Shows a bottom sheet where the user picks a coin-priced package, either to unlock one piece of
 * content or to start a subscription, and then runs the purchase and reports what happened.
 * newInstance puts the arguments in a Bundle, and onCreate reads them back into the view model's
 * content and the source field. onViewCreated builds the lists and the terms text, sends the
 * screen-opened analytics and loads the packages, which the view model stores through setPackages.
 * The unlock button calls confirmPurchase, which opens either a coin top-up or a confirmation
 * dialog; the dialog's confirm action calls purchase. A successful episode purchase clears cached
 * data and posts the unlocked content on the app bus, while a successful subscription posts the
 * subscription and opens a success page; every other result goes to handleUnlockError.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.coins.viewmodel.VipSubscriptionViewModel
import noice.app.modules.podcast.fragment.SubscriptionSuccessPage
import noice.app.modules.podcast.model.Content
import noice.app.modules.profile.PolicyTermsActivity
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.json.JSONObject
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Methods that use ctx or binding assume that onAttach and onCreateView have already run, because
 * both fields are lateinit and throw if they are read earlier.
 */
class VipSubscriptionDialog : BaseBottomSheetFragment() {

    companion object {
        /**
         * Content may be null and is stored under "CONTENT", with the source under "SOURCE";
         * onCreate reads the same two keys, so the keys must be changed in both places together.
         */
        fun newInstance(content: Content?, source: String) = VipSubscriptionDialog().apply {
            arguments = Bundle().apply {
                putParcelable("CONTENT", content)
                putString("SOURCE", source)
            }
        }

        /**
         * Adds the dialog with a transaction and returns the new instance. commit only schedules
         * the transaction, so the fragment is not yet attached when this returns.
         */
        fun show(
            fragmentManager: FragmentManager,
            content: Content?,
            source: String,
        ) = newInstance(content, source).also {
            fragmentManager.beginTransaction()
                .add(it, VipSubscriptionDialog::class.java.simpleName)
                .commit()
        }
    }

    /**
     * Scoped to this fragment by viewModels(), so the content and the chosen price live only as
     * long as this dialog's fragment does.
     */
    private val viewModel: VipSubscriptionViewModel by viewModels()

    private lateinit var binding: FragmentVipSubscriptionDialogBinding
    /**
     * Created in setupViews; tapping a row forwards that price to the view model as the new
     * selection.
     */
    private lateinit var subAdapter: ItemListAdapter<SubscriptionPackage.SubscriptionPrice>
    private lateinit var benefitAdapter: ItemListAdapter<SubscriptionPackage.SubscriptionBenefit>

    private lateinit var ctx: Context
    /**
     * Filled from the "SOURCE" argument in onCreate and null when that key is absent;
     * trackScreenOpened replaces null with an empty string, while the other analytics calls pass
     * it unchanged.
     */
    private var source: String? = ""
    /**
     * Assigned in setupViews; trackScreenOpened and trackScreenOpenedEvents read it, so both must
     * run after setupViews.
     */
    private lateinit var genres: List<String>

    /**
     * Holds the open confirmation dialog so each purchase outcome can dismiss it, then set it back
     * to null.
     */
    private var activeDialog: ConfirmDialog? = null
    /**
     * Reads through to the view model, so every method sees the content that onCreate parsed from
     * the arguments.
     */
    private val currentContent: Content?
        get() = viewModel.content

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started. Only RESULT_OK shows the top-up snackbar; any other result is ignored
     * here.
     */
    private val purchaseLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            AppUtils.showProfileSnackbar(
                binding.root.rootView,
                null,
                getString(R.string.top_up_successful_desc),
                R.drawable.ic_tick_green_success,
            )
        }
    }

    /**
     * Builds cache keys from currentContent, not from the content parameter. The catalog key is
     * catalog.id when it is non-empty and catalogId otherwise. Example: catalog.id "c1" and id
     * "e9" give ["c1", "e9"]; an empty catalog.id with catalogId "c2" gives ["c2", "e9"]. Empty or
     * null keys are skipped, so the list can be empty.
     */
    private fun unlock(content: Content) {
        val cacheKeys = buildList {
            val catalogKey =
                if (currentContent?.catalog?.id.isNullOrEmpty().not()) currentContent?.catalog?.id
                else currentContent?.catalogId
            if (catalogKey.isNullOrEmpty().not()) add("$catalogKey")
            if (currentContent?.id.isNullOrEmpty().not()) add("${currentContent?.id}")
        }

        // Once deletion calls back, the steps run in a fixed order: close and clear the
        // confirmation dialog, post the purchased content on the bus, then dismiss this sheet.
        CacheUtils.deleteCachedDBDataList(cacheKeys) { success ->
            activeDialog?.dismiss()
            activeDialog = null
            AppScope.bus().post(content)
            dismiss()
        }
    }

    /**
     * Worked from the current selection. A package id of "EPISODE_PACKAGE_ID" with a non-empty
     * earlyAccessFinishDate gives "early access"; the same id without that date gives "vip"; any
     * other package id, or no selection at all, gives "subscription".
     */
    private val monetizationTypeName: String
        get() {
            val sub = viewModel.subscriptionState.selectedPrice.value
            val isEarlyAccess = sub?.packageId == "EPISODE_PACKAGE_ID" &&
                currentContent?.earlyAccessFinishDate.isNullOrEmpty().not()
            return if (sub?.packageId == "EPISODE_PACKAGE_ID") {
                if (isEarlyAccess) "early access" else "vip"
            } else {
                "subscription"
            }
        }

    /**
     * Shows the loading state, then requests packages for the content's catalogId and source; each
     * value falls back to an empty string. With no content, an empty parameter map is sent.
     */
    private fun observeCatalogPackages() = with(binding) {
        errorView.showLoading()
        val params =
            if (currentContent != null) hashMapOf(
                "catalogId" to currentContent?.catalogId.orEmpty(),
                "source" to currentContent?.source.orEmpty(),
            ) else HashMap<String, String>()
        this@VipSubscriptionDialog.viewModel.loadSubscriptionPackages(params).observe(viewLifecycleOwner) {
            // LOADING emissions are skipped. Every other status, errors included, passes its data
            // (possibly null) to setPackages and hides the loader.
            if (it?.status == ResourceStatus.LOADING) return@observe
            this@VipSubscriptionDialog.viewModel.setPackages(it?.data?.data)
            errorView.hide()
        }
    }

    /**
     * Closes any confirmation dialog, then picks the first message that applies. An SSLException
     * or UnknownHostException gives the internet-required text; otherwise a non-empty message from
     * the parsed error body is used, then the resource's own message, and finally the generic
     * stable-connection text.
     */
    private fun handleUnlockError(resource: Resource<ApiPayload<PurchaseResponse>>?) {
        activeDialog?.dismiss()
        activeDialog = null
        val errMsg =
            if (resource?.exception != null && (resource.exception is SSLException || resource.exception is UnknownHostException)) {
                getString(R.string.this_action_requires_internet)
            } else if (resource?.data?.error_service?.parseHttpBody()?.message.isNullOrEmpty().not()) {
                resource?.data?.error_service?.parseHttpBody()?.message.toString()
            } else if (resource?.message.isNullOrEmpty().not()) {
                resource?.message.toString()
            } else {
                getString(R.string.need_a_stable_internet_conn)
            }
        AppUtils.showErrorSnackbar(binding, errMsg)
    }

    /**
     * Wires both lists, computes the genres, sets up the terms text and the unlock button, and
     * shows the price and balance. It also keeps the balance in step with the wallet.
     */
    private fun setupViews() = with(binding) {
        errorView.setLayoutBackground(R.color.home_search)
        subAdapter = ItemListAdapter(R.layout.subscription_package_view, object : ItemListAdapter.OnItemClickListener<SubscriptionPackage.SubscriptionPrice> {
            override fun onItemClick(item: SubscriptionPackage.SubscriptionPrice) {
                this@VipSubscriptionDialog.viewModel.selectPrice(item)
            }
        })
        packageList.run {
            // With no item animator, rows redraw without change animations when the selection
            // rebinds them.
            itemAnimator = null
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.dp8)))
            adapter = subAdapter
        }
        benefitAdapter = ItemListAdapter(R.layout.sub_benefit_view)
        benefitList.run {
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.dp16)))
            adapter = benefitAdapter
        }
        // Catalog genres take priority over the content's own genres, and the fallback happens
        // only when a list is null. Example: catalog.genres = [] gives an empty result even if
        // content.genres has names; both null gives emptyList().
        genres = currentContent
            ?.catalog
            ?.genres
            ?.mapNotNull { it.name }
            ?: currentContent
                ?.genres
                ?.mapNotNull { it.name }
            ?: emptyList()
        setupTermsText()
        btnUnlock.setOnClickListener { confirmPurchase() }
        // Shows the content's own price in the coin-price string; the selected package price is
        // bound through data binding instead.
        tvPrice.text = getString(R.string.purchase_price_coins, "${currentContent?.price}")
        // Runs once now and again on each non-null wallet emission, so the balance text and the
        // selection re-emit whenever coins change.
        refreshPrice()
        WalletManager.observe(viewLifecycleOwner) { wallet ->
            if (wallet != null) {
                refreshPrice()
            }
        }
    }

    /**
     * Observes one purchase request. selected is the price captured when the confirmation dialog
     * opened, and it decides which success branch applies.
     */
    private fun purchase(selected: SubscriptionPackage.SubscriptionPrice?) {
        viewModel.purchaseSubscription().observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.LOADING) return@observe
            // The wallet is updated before any branching, so the shown balance changes whenever
            // the response carries a wallet, even if the purchase failed.
            if (it?.data?.data?.wallet != null) {
                WalletManager.updateWallet(it.data?.data?.wallet)
            }
            // Called before the branches, so every non-loading result is tracked exactly once,
            // including successes that then go to handleUnlockError.
            trackUnlockResultEvents(it)
            if (it?.status == ResourceStatus.SUCCESS) {
                // An episode package needs entityDetails in the response to unlock; any other
                // package needs a subscription object. A SUCCESS that lacks the needed object is
                // treated as an error.
                if (selected?.packageId == "EPISODE_PACKAGE_ID") {
                    if (it.data?.data?.entityDetails != null) {
                        it.data?.data?.entityDetails?.let { content ->
                            unlock(content)
                        }
                    } else {
                        handleUnlockError(it)
                    }
                } else {
                    if (it.data?.data?.subscription != null) {
                        // Playback is reset before the new subscription is announced, and the
                        // confirmation dialog is closed before this sheet is dismissed.
                        PlayerQueue.resetPlayback()
                        activeDialog?.dismiss()
                        activeDialog = null
                        AppScope.bus().post(it.data?.data?.subscription)
                        // Opens the success page with the response id (interpolated, so a null id
                        // becomes "null") and the chosen package label.
                        SubscriptionSuccessPage.Launcher.start(ctx, "${it.data?.data?.id}", selected?.label, null)
                        dismiss()
                    } else {
                        handleUnlockError(it)
                    }
                }
            } else {
                handleUnlockError(it)
            }
        }
    }

    /**
     * The clicked analytics are sent only when the user has enough coins. Otherwise the top-up
     * screen opens, and its result comes back to purchaseLauncher.
     */
    private fun confirmPurchase() {
        if (viewModel.hasEnoughCoins()) {
            val selected = viewModel.subscriptionState.selectedPrice.value
            showConfirmationDialog(selected?.packageId == "EPISODE_PACKAGE_ID")
            trackScreenOpenedEvents(selected)
        } else {
            CoinTopUpActivity.launch(ctx, source, purchaseLauncher)
        }
    }

    /**
     * selectedPrice is captured when the dialog is built. If the user confirms, that captured
     * price goes to purchase and the analytics, even if the selection changes while the dialog is
     * open.
     */
    private fun showConfirmationDialog(isEpisodePackage: Boolean) {
        val selectedPrice = viewModel.subscriptionState.selectedPrice.value
        val title: String
        val message: String
        val action: String
        if (isEpisodePackage) {
            title = getString(R.string.continue_open_content)
            message = getString(R.string.purchase_ack_desc)
            action = getString(R.string.yes_continue)
        } else {
            // Validity is in days and defaults to 0. Example: 30 gives "30 hari", 365 gives "1
            // tahun", 400 gives "1 tahun, 35 hari" and 800 gives "1 tahun, 435 hari"; only one
            // year is ever split off.
            val days = viewModel.subscriptionState.selectedPrice.value?.validity ?: 0
            val duration =
                when {
                    days < 365 -> "$days hari"
                    days == 365 -> "1 tahun"
                    else -> "1 tahun, ${days - 365} hari"
                }
            title = getString(R.string.start_subscription_question_mark, selectedPrice?.label)
            message = getString(R.string.sub_confirmation_desc, duration)
            action = getString(R.string.yes)
        }
        // The negative button gets a null label, and the dialog is shown through
        // childFragmentManager so it belongs to this sheet.
        activeDialog = ConfirmDialog.Builder()
            .setCancelable(true)
            .title(title)
            .message(message)
            .setPositiveButton(action)
            .setPositiveTextColor(R.color.white)
            .setNegativeButton(null)
            .listener(object : ModerationEventListener<Boolean> {
                override fun onAction(data: Boolean, action: Int) {
                    // 88 is the dialog's confirm action
                    if (action == 88) {
                        // The purchase starts first; the three trackers then receive the same
                        // fields under their own key styles.
                        purchase(selectedPrice)
                        val content = currentContent
                        // Unlike the genres field, this is null when neither the catalog nor the
                        // content has genres, and trackers receive null rather than an empty list.
                        val genre = content?.catalog?.genres?.mapNotNull { it.name }
                            ?: content?.genres?.mapNotNull { it.name }
                        PlayerAnalytics._trackJson("unlock content confirmed", JSONObject().apply {
                            put("vertical", content?.catalog?.type ?: content?.entitySubType)
                            put("category", "content")
                            put("catalog title", content?.catalog?.title)
                            put("content title", content?.title)
                            put("catalog id", content?.catalog?.id)
                            put("content id", content?.id)
                            put("genre", genre)
                            put("source", source)
                            put("catalog source", content?.source ?: content?.catalog?.source)
                            put("monetization type", monetizationTypeName)
                            put("package name", selectedPrice?.label)
                            put("package id", selectedPrice?.packageId)
                            // Price and validity are interpolated into strings here, so a missing
                            // value is sent as "null"; the Bundle variant passes the raw values.
                            put("price coin", "${selectedPrice?.price}")
                            put("expire period", "${selectedPrice?.validity}")
                        })
                        AnalyticsTracker.logEvent("unlock_content_confirmed", Bundle().apply {
                            BundleUtils.put(this, "entityType", "content")
                            BundleUtils.put(this, "entitySubType", content?.catalog?.type ?: content?.entitySubType)
                            BundleUtils.put(this, "catalogTitle", content?.catalog?.title)
                            BundleUtils.put(this, "contentTitle", content?.title)
                            BundleUtils.put(this, "catalogId", content?.catalog?.id)
                            BundleUtils.put(this, "contentId", content?.id)
                            BundleUtils.put(this, "genre", genre)
                            BundleUtils.put(this, "source", source)
                            BundleUtils.put(this, "catalogSource", content?.source ?: content?.catalog?.source)
                            BundleUtils.put(this, "monetizationType", monetizationTypeName)
                            BundleUtils.put(this, "packageName", selectedPrice?.label)
                            BundleUtils.put(this, "packageId", selectedPrice?.packageId)
                            BundleUtils.put(this, "priceCoin", selectedPrice?.price)
                            BundleUtils.put(this, "expirePeriod", selectedPrice?.validity)
                        })
                        EventTracker.trackEventWithProperties(ctx, "unlock content confirmed", AnalyticsParams().apply {
                            put("vertical", content?.catalog?.type ?: content?.entitySubType)
                            put("category", "content")
                            put("catalog title", content?.catalog?.title)
                            put("content title", content?.title)
                            put("catalog id", content?.catalog?.id)
                            put("content id", content?.id)
                            put("genre", genre)
                            put("source", source)
                            put("catalog source", content?.source ?: content?.catalog?.source)
                            put("monetization type", monetizationTypeName)
                            put("package name", selectedPrice?.label)
                            put("package id", selectedPrice?.packageId)
                            put("price coin", "${selectedPrice?.price}")
                            put("expire period", "${selectedPrice?.validity}")
                        })
                    }
                }
            })
            .show(childFragmentManager)
    }

    /**
     * Sends the "unlock content clicked" event to the JSON, Bundle and EventTracker sinks, using
     * the genres field from setupViews and the price passed in by confirmPurchase.
     */
    private fun trackScreenOpenedEvents(selectedPrice: SubscriptionPackage.SubscriptionPrice?) {
        val content = currentContent
        PlayerAnalytics._trackJson("unlock content clicked", JSONObject().apply {
            put("vertical", content?.catalog?.type ?: content?.entitySubType)
            put("category", "content")
            put("catalog title", content?.catalog?.title)
            put("content title", content?.title)
            put("catalog id", content?.catalog?.id)
            put("content id", content?.id)
            put("genre", genres)
            put("source", source)
            put("catalog source", content?.source ?: content?.catalog?.source)
            put("monetization type", monetizationTypeName)
            put("package name", selectedPrice?.label)
            put("package id", selectedPrice?.packageId)
            put("price coin", "${selectedPrice?.price}")
            put("expire period", "${selectedPrice?.validity}")
        })
        AnalyticsTracker.logEvent("unlock_content_clicked", Bundle().apply {
            BundleUtils.put(this, "entityType", "content")
            BundleUtils.put(this, "entitySubType", content?.catalog?.type ?: content?.entitySubType)
            BundleUtils.put(this, "catalogTitle", content?.catalog?.title)
            BundleUtils.put(this, "contentTitle", content?.title)
            BundleUtils.put(this, "catalogId", content?.catalog?.id)
            BundleUtils.put(this, "contentId", content?.id)
            BundleUtils.put(this, "genre", genres)
            BundleUtils.put(this, "source", source)
            BundleUtils.put(this, "catalogSource", content?.source ?: content?.catalog?.source)
            BundleUtils.put(this, "monetizationType", monetizationTypeName)
            BundleUtils.put(this, "packageName", selectedPrice?.label)
            BundleUtils.put(this, "packageId", selectedPrice?.packageId)
            BundleUtils.put(this, "priceCoin", selectedPrice?.price)
            BundleUtils.put(this, "expirePeriod", selectedPrice?.validity)
        })
        EventTracker.trackEventWithProperties(ctx, "unlock content clicked", AnalyticsParams().apply {
            put("vertical", content?.catalog?.type ?: content?.entitySubType)
            put("category", "content")
            put("catalog title", content?.catalog?.title)
            put("content title", content?.title)
            put("catalog id", content?.catalog?.id)
            put("content id", content?.id)
            put("genre", genres)
            put("source", source)
            put("catalog source", content?.source ?: content?.catalog?.source)
            put("monetization type", monetizationTypeName)
            put("package name", selectedPrice?.label)
            put("package id", selectedPrice?.packageId)
            put("price coin", "${selectedPrice?.price}")
            put("expire period", "${selectedPrice?.validity}")
        })
    }

    /**
     * The monetization type here does not depend on the selected package: a non-empty
     * earlyAccessFinishDate gives "early access" and anything else gives "vip". The JSON and
     * EventTracker payloads replace nulls with empty strings, while the Bundle payload passes
     * nulls through.
     */
    private fun trackScreenOpened() {
        val content = currentContent
        val monetizationType =
            if (
                content?.earlyAccessFinishDate.isNullOrEmpty().not()
            ) {
                "early access"
            } else {
                "vip"
            }
        EventTracker.trackEventWithProperties(ctx, "unlock content screen opened", AnalyticsParams().apply {
            put("vertical", content?.catalog?.type ?: content?.entitySubType ?: "")
            put("category", "content")
            put("catalog title", content?.catalog?.title ?: "")
            put("content title", content?.title ?: "")
            put("catalog id", content?.catalog?.id ?: "")
            put("content id", content?.id ?: "")
            put("genre", genres)
            put("source", source ?: "")
            put("catalog source", content?.source ?: content?.catalog?.source ?: "")
            put("monetization type", monetizationType)
        })
        PlayerAnalytics._trackJson("unlock content screen opened", JSONObject().apply {
            put("vertical", content?.catalog?.type ?: content?.entitySubType ?: "")
            put("category", "content")
            put("catalog title", content?.catalog?.title ?: "")
            put("content title", content?.title ?: "")
            put("catalog id", content?.catalog?.id ?: "")
            put("content id", content?.id ?: "")
            put("genre", genres)
            put("source", source ?: "")
            put("catalog source", content?.source ?: content?.catalog?.source ?: "")
            put("monetization type", monetizationType)
        })
        AnalyticsTracker.logEvent("unlock_content_screen_opened", Bundle().apply {
            BundleUtils.put(this, "entityType", "content")
            BundleUtils.put(this, "entitySubType", content?.catalog?.type ?: content?.entitySubType)
            BundleUtils.put(this, "catalogTitle", content?.catalog?.title)
            BundleUtils.put(this, "contentTitle", content?.title)
            BundleUtils.put(this, "catalogId", content?.catalog?.id)
            BundleUtils.put(this, "contentId", content?.id)
            BundleUtils.put(this, "genre", genres)
            BundleUtils.put(this, "source", source)
            BundleUtils.put(this, "catalogSource", content?.source ?: content?.catalog?.source)
            BundleUtils.put(this, "monetizationType", monetizationType)
        })
    }

    /**
     * Status is "failed" only for ERROR; every other non-loading status is recorded as "success".
     * The error message is sent only when the status is failed.
     */
    private fun trackUnlockResultEvents(resource: Resource<ApiPayload<PurchaseResponse>>?) {
        val content = currentContent
        val genre = content?.catalog?.genres?.mapNotNull { it.name }
            ?: content?.genres?.mapNotNull { it.name }
        // Reads the selection as it is when the result arrives, not the price captured when the
        // dialog opened.
        val selectedPrice = viewModel.subscriptionState.selectedPrice.value
        val isFailed = resource?.status == ResourceStatus.ERROR
        val resultName = "unlock content finished"
        PlayerAnalytics._trackJson(resultName, JSONObject().apply {
            put("status", if (isFailed) "failed" else "success")
            put("error message", if (isFailed) resource?.message else "")
            put("vertical", content?.catalog?.type ?: content?.entitySubType)
            put("category", "content")
            put("catalog title", content?.catalog?.title)
            put("content title", content?.title)
            put("catalog id", content?.catalog?.id)
            put("content id", content?.id)
            put("genre", genre)
            put("source", source)
            put("catalog source", content?.source ?: content?.catalog?.source)
            put("monetization type", monetizationTypeName)
            put("package name", selectedPrice?.label)
            put("package id", selectedPrice?.packageId)
            put("price coin", "${selectedPrice?.price}")
            put("expire period", "${selectedPrice?.validity}")
        })
        AnalyticsTracker.logEvent("unlock_content_finished", Bundle().apply {
            BundleUtils.put(this, "status", if (isFailed) "failed" else "success")
            BundleUtils.put(this, "errorMessage", if (isFailed) resource?.message else "")
            BundleUtils.put(this, "entitySubType", content?.catalog?.type ?: content?.entitySubType)
            BundleUtils.put(this, "entityType", "content")
            BundleUtils.put(this, "catalogTitle", content?.catalog?.title)
            BundleUtils.put(this, "contentTitle", content?.title)
            BundleUtils.put(this, "catalogId", content?.catalog?.id)
            BundleUtils.put(this, "contentId", content?.id)
            BundleUtils.put(this, "genre", genre)
            BundleUtils.put(this, "source", source)
            BundleUtils.put(this, "catalogSource", content?.source ?: content?.catalog?.source)
            BundleUtils.put(this, "monetizationType", monetizationTypeName)
            BundleUtils.put(this, "packageName", selectedPrice?.label)
            BundleUtils.put(this, "packageId", selectedPrice?.packageId)
            BundleUtils.put(this, "priceCoin", selectedPrice?.price)
            BundleUtils.put(this, "expirePeriod", selectedPrice?.validity)
        })
        EventTracker.trackEventWithProperties(ctx, resultName, AnalyticsParams().apply {
            put("status", if (isFailed) "failed" else "success")
            put("error message", if (isFailed) resource?.message else "")
            put("vertical", content?.catalog?.type ?: content?.entitySubType)
            put("category", "content")
            put("catalog title", content?.catalog?.title)
            put("content title", content?.title)
            put("catalog id", content?.catalog?.id)
            put("content id", content?.id)
            put("genre", genre)
            put("source", source)
            put("catalog source", content?.source ?: content?.catalog?.source)
            put("monetization type", monetizationTypeName)
            put("package name", selectedPrice?.label)
            put("package id", selectedPrice?.packageId)
            put("price coin", "${selectedPrice?.price}")
            put("expire period", "${selectedPrice?.validity}")
        })
    }

    /**
     * Spans are placed at fixed character offsets into the localized string. If the resource text
     * changes, these numbers must change with it. A string shorter than the end offset makes
     * setSpan throw IndexOutOfBoundsException.
     */
    private fun setupTermsText() {
        val termsText = getString(R.string.study_the_term_and_condition)
        val spannable = SpannableString(termsText)
        val termsStart = 9
        val termsEnd = 27
        spannable.setSpan(
            object : PressableSpan() {
                override fun onSpanClick(widget: View) {
                    // Tapping the terms range opens the policy screen with fixed key and source
                    // arguments.
                    PolicyTermsActivity.start(ctx, "PPC_TERMS", "SOURCE")
                }
            },
            termsStart,
            termsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            termsStart,
            termsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.white_300)),
            termsStart,
            termsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        val faqStart = 92
        val faqEnd = 95
        val faqSpan = object : PressableSpan() {
            override fun onSpanClick(widget: View) {
                // Uses the premium FAQ link from the app config when one is present, and the
                // built-in default otherwise.
                InAppBrowserActivity.start(
                    ctx,
                    PrefUtils.getAppConfig()?.app_links?.premium_faq ?: "https://help.app.example/tnc-coin-and-diamond",
                    "",
                )
            }
        }
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            faqStart,
            faqEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            faqSpan,
            faqStart,
            faqEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.white_300)),
            faqStart,
            faqEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.tvTerms.text = spannable
        // A transparent highlight hides the colored block the TextView would otherwise draw behind
        // a pressed span.
        binding.tvTerms.highlightColor = Color.TRANSPARENT
        // Without a movement method, the TextView does not pass taps on to its spans.
        binding.tvTerms.movementMethod = LinkTouchMovementMethod()
    }

    /**
     * Shows the wallet's total coins, then writes a copy of the current selection back to its
     * holder.
     */
    private fun refreshPrice() {
        binding.tvBalance.text = getString(R.string.purchase_balance_coins, WalletManager.totalCoinBalance)
        // Set a copy of the selected price so its observers are notified again
        viewModel.subscriptionState.selectedPrice.value =
            SubscriptionPackage.SubscriptionPrice(viewModel.subscriptionState.selectedPrice.value)
    }

    /**
     * Stored here because later callbacks such as analytics, top-up and navigation need a Context
     * before and beyond view creation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above the typed getParcelable is used. Older versions use the deprecated
        // call with a safe cast, so an entry of another type gives null.
        viewModel.content = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("CONTENT", Content::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("CONTENT") as? Content
            }
        }
        source = arguments?.getString("SOURCE")
        // The style must be set in onCreate, before the dialog is created, for the bottom-sheet
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // lifecycleOwner is set so LiveData used in the layout bindings updates the views.
        binding =
            DataBindingUtil.inflate(layoutInflater, R.layout.fragment_vip_subscription_dialog, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.subscriptionState = viewModel.subscriptionState
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On every layout pass, the peek height is set to the sheet's full height so the whole
        // sheet shows when collapsed. The listener is never removed.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = bottomSheet.height
            }
        }
        // setupViews must run before trackScreenOpened, because it initializes the lateinit genres
        // field; reading that field first would throw UninitializedPropertyAccessException.
        setupViews()
        trackScreenOpened()
        observeCatalogPackages()
    }
}
