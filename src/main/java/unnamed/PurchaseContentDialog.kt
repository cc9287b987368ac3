package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.Wallet
import noice.app.modules.coins.viewmodel.PurchaseEntityViewModel
import noice.app.modules.podcast.model.Content
import noice.app.modules.profile.PolicyTermsActivity
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class PurchaseContentDialog : BaseBottomSheet() {

    companion object {
        /**
         * Packs the content and the source into the fragment arguments under the keys "CONTENT"
         * and "SOURCE". onCreate reads them back by the same keys, so both places must change
         * together.
         */
        fun newInstance(content: Content, source: String): PurchaseContentDialog {
            val dialog = PurchaseContentDialog()
            val bundle = Bundle()
            bundle.putParcelable("CONTENT", content)
            bundle.putString("SOURCE", source)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Adds the sheet under its simple class name and commits. The returned dialog is not
         * attached yet, so ctx stays unset and onCreate has not run until the fragment manager
         * executes the transaction.
         */
        fun show(fragmentManager: FragmentManager, content: Content, source: String): PurchaseContentDialog {
            val dialog = newInstance(content, source)
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, PurchaseContentDialog::class.java.simpleName)
            transaction.commit()
            return dialog
        }
    }

    /**
     * The view model is scoped to this fragment and holds the dialog state that the Compose screen
     * renders. All access goes through getViewModel.
     */
    private val viewModel: PurchaseEntityViewModel by viewModels()
    /**
     * Set in onAttach. trackScreenOpened, unlockContent and the Compose callbacks read it, and as
     * a lateinit property it throws if any of them runs before attach.
     */
    private lateinit var ctx: Context
    /**
     * Holds the open confirmation dialog so that both the purchase success path and the failure
     * path can dismiss it and clear the reference.
     */
    private var dialog: ConfirmDialog? = null
    /**
     * Filled by trackScreenOpened in onViewCreated. unlockContent reads this field rather than
     * recomputing it, so its click events carry whatever genre list the screen-opened tracking
     * found.
     */
    private var genres: List<String>? = null
    private var content: Content? = null
    /**
     * Starts as an empty string, but onCreate overwrites it with the argument value, which can be
     * null.
     */
    private var source: String? = ""

    /**
     * Clears cached data for the purchased item and then closes everything. The IDs come from this
     * dialog's own content field, while the EventBus post carries the entity returned by the
     * server. For example, catalog.id "" with catalogId "c1" and id "e9" gives the list ["c1",
     * "e9"].
     */
    private fun onContentPurchased(content: Content) {
        val collectionId = if (this.content?.catalog?.id.isNullOrEmpty()) {
            this.content?.catalogId
        } else {
            this.content?.catalog?.id
        }
        val assetsIds = arrayListOf<String>()
        if (!collectionId.isNullOrEmpty()) {
            assetsIds.add(collectionId.toString())
        }
        if (!this.content?.id.isNullOrEmpty()) {
            assetsIds.add(this.content?.id.toString())
        }
        // The message is ignored. Dismissing the confirmation dialog, posting the event and
        // closing the sheet all happen only inside this callback, so the sheet stays open until
        // the cache helper calls back.
        CacheUtils.deleteCachedDBDataList(assetsIds) { message ->

            dialog?.dismiss()
            dialog = null

            EventBus.getDefault().post(content)

            dismiss()
        }
    }

    /**
     * A missing coin count or price counts as 0. A null price therefore always passes, and equal
     * amounts pass because of >=, so 50 coins against a price of 50 returns true.
     */
    private fun hasEnoughCoins(): Boolean {
        return (WalletManager.getCoins() ?: 0) >= (content?.price ?: 0)
    }

    /**
     * Registered as a property initializer, so the registration happens while the fragment is
     * being constructed, as the Activity Result API requires. Only RESULT_OK shows the success
     * snackbar, and the nullable view is passed as it is.
     */
    private val topUpLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            AppUtils.showProfileSnackbar(
                view,
                null,
                getString(R.string.top_up_successful_desc),
                R.drawable.ic_tick_green_success
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    /**
     * Reads the arguments, fills gaps in the content, applies the sheet style and seeds the view
     * model, in that order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = arguments?.let {
            // From API 33 the typed overload is used. Older versions use the deprecated untyped
            // call with a safe cast, so a value of another type becomes null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("CONTENT", Content::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("CONTENT") as? Content
            }
        }
        // Mutates the Content object so that a missing image falls back to the catalog image. This
        // runs before buildFromContent, so the view model sees the fallback.
        content?.apply {
            if (image.isNullOrEmpty()) {
                image = catalog?.image
            }
        }
        val arGs = arguments
        source = arGs?.getString("SOURCE")
        // setStyle only takes effect if it is called before the dialog is created, which happens
        // after onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

        // The view model is rebuilt from content on every onCreate, and it receives null when the
        // argument was absent or of the wrong type.
        getViewModel().buildFromContent(content)
    }

    private @JvmName("getViewModelFn") fun getViewModel(): PurchaseEntityViewModel = viewModel


    /**
     * Genre names come from the catalog genres and fall back to the content genres only when the
     * catalog list is null, not when it is empty. The same properties go to three trackers:
     * EventTracker with raw nullable values, PlayerAnalytics with spaced keys, and
     * AnalyticsTracker with camelCase keys and "" defaults. The monetization type is "vip" when
     * earlyAccessFinishDate is null or empty and "early access" otherwise.
     */
    private fun trackScreenOpened() {
        genres = content?.catalog?.genres?.mapNotNull { it.name }
            ?: content?.genres?.mapNotNull { it.name }

        val type = content?.catalog?.type ?: content?.entitySubType

        val ke = AnalyticsParams()
        ke.put("vertical", type)
        ke.put("category", "content")
        ke.put("catalog title", content?.catalog?.title)
        ke.put("content title", content?.title)
        ke.put("catalog id", content?.catalog?.id)
        ke.put("content id", content?.id)
        ke.put("genre", genres)
        ke.put("source", source)
        ke.put("catalog source", content?.source ?: content?.catalog?.source)
        ke.put("monetization type", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
        EventTracker.trackEventWithProperties(ctx, "unlock content screen opened", ke)

        val bundle = Bundle()
        bundle.putValue("vertical", type)
        bundle.putValue("category", "content")
        bundle.putValue("catalog title", content?.catalog?.title)
        bundle.putValue("content title", content?.title)
        bundle.putValue("catalog id", content?.catalog?.id)
        bundle.putValue("content id", content?.id)
        bundle.putValue("genre", genres)
        bundle.putValue("source", source)
        bundle.putValue("catalog source", content?.source ?: content?.catalog?.source)
        bundle.putValue("monetization type", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
        PlayerAnalytics.logEvent("unlock content screen opened", bundle)

        val bundle11 = Bundle()
        bundle11.putValue("entityType", "content")
        bundle11.putValue("entitySubType", type ?: "")
        bundle11.putValue("catalogTitle", content?.catalog?.title ?: "")
        bundle11.putValue("contentTitle", content?.title ?: "")
        bundle11.putValue("catalogId", content?.catalog?.id ?: "")
        bundle11.putValue("contentId", content?.id ?: "")
        bundle11.putValue("genre", genres)
        bundle11.putValue("source", source ?: "")
        bundle11.putValue("catalogSource", content?.source ?: content?.catalog?.source ?: "")
        bundle11.putValue("monetizationType", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
        AnalyticsTracker.logEvent("unlock_content_screen_opened", bundle11)

        // Wallet
        syncPurchaseState()

        // viewLifecycleOwner exists only after the view is created, which is why this method runs
        // from onViewCreated. The direct sync just above sets the state before the first emission,
        // and null wallet emissions are skipped.
        WalletManager.observeWallet(viewLifecycleOwner) { wallet: Wallet? ->
            if (wallet == null) {
                return@observeWallet
            }
            syncPurchaseState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreenOpened()
    }


    /**
     * Builds the confirmation step and stores it in dialog so that the purchase result can close
     * it. It is shown through childFragmentManager, which ties it to this sheet.
     */
    private fun showContinueDialog() {
        val builder = ConfirmDialog.Builder()
        dialog = builder
            .setTitle(getString(R.string.continue_open_content))
            .setMessage(getString(R.string.purchase_ack_desc))
            .setPositiveButton(getString(R.string.yes_continue))
            .setPositiveTextColor(R.color.white)
            .setCancelable(true)
            .setListener(object : BooleanCallback<Boolean> {
                override fun onResult(data: Boolean, code: Int) {
                    // Only code 88 requests the purchase and logs the "confirmed" events. Any
                    // other code leaves the content locked and logs nothing.
                    if (code == 88) {
                        requestPurchase()

                        // Recomputed here into a local that shadows the genres field, using the
                        // same catalog-then-content fallback.
                        val genres = content?.catalog?.genres?.mapNotNull { it.name }
                            ?: content?.genres?.mapNotNull { it.name }

                        val bundle = Bundle()
                        bundle.putValue("vertical", content?.catalog?.type ?: content?.entitySubType ?: "")
                        bundle.putValue("category", "content")
                        bundle.putValue("catalog title", content?.catalog?.title ?: "")
                        bundle.putValue("content title", content?.title ?: "")
                        bundle.putValue("catalog id", content?.catalog?.id ?: "")
                        bundle.putValue("content id", content?.id ?: "")
                        bundle.putValue("genre", genres)
                        bundle.putValue("source", source ?: "")
                        bundle.putValue("catalog source", content?.source ?: content?.catalog?.source ?: "")
                        bundle.putValue("monetization type", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
                        PlayerAnalytics.logEvent("unlock content confirmed", bundle)

                        val bundle11 = Bundle()
                        bundle11.putValue("entityType", "content")
                        bundle11.putValue("entitySubType", content?.catalog?.type ?: content?.entitySubType)
                        bundle11.putValue("catalogTitle", content?.catalog?.title)
                        bundle11.putValue("contentTitle", content?.title)
                        bundle11.putValue("catalogId", content?.catalog?.id)
                        bundle11.putValue("contentId", content?.id)
                        bundle11.putValue("genre", genres)
                        bundle11.putValue("source", source)
                        bundle11.putValue("catalogSource", content?.source ?: content?.catalog?.source)
                        bundle11.putValue("monetizationType", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
                        AnalyticsTracker.logEvent("unlock_content_confirmed", bundle11)

                    }
                }
            })
            .show(childFragmentManager)
    }

    /**
     * Sends the content id, the current user id, the title, the fixed entity type "content" and
     * the vertical. Each call returns fresh LiveData with its own observer, bound to the view
     * lifecycle.
     */
    private fun requestPurchase() {
        val request = PurchaseRequest(
            content?.id,
            PrefUtils.getUser()?.id,
            content?.title,
            "content",
            content?.catalog?.type ?: content?.entitySubType
        )
        val responseData = getViewModel().purchase(request)
        responseData.observe(viewLifecycleOwner, Observer {
            // Loading updates are ignored, so only final results reach the wallet update, the
            // analytics and the UI handling below.
            if (it?.status == ResourceStatus.LOADING) {
                return@Observer
            }

            // A wallet in the response is applied even when the status is not success. The wallet
            // observer then reruns syncPurchaseState.
            if (it?.data?.data?.wallet != null) {
                WalletManager.updateWallet(it.data?.data?.wallet)
            }

            val genres = content?.catalog?.genres?.mapNotNull { genre -> genre.name }
                ?: content?.genres?.mapNotNull { genre -> genre.name }

            val bundle = Bundle()
            // "failed" is reported only for ERROR. Any other status, including a null resource, is
            // logged as "success" with an empty error message.
            bundle.putValue("status", if (it?.status == ResourceStatus.ERROR) "failed" else "success")
            bundle.putValue("error message", if (it?.status == ResourceStatus.ERROR) it?.message else "")
            bundle.putValue("vertical", content?.catalog?.type ?: content?.entitySubType ?: "")
            bundle.putValue("category", "content")
            bundle.putValue("catalog title", content?.catalog?.title ?: "")
            bundle.putValue("content title", content?.title ?: "")
            bundle.putValue("catalog id", content?.catalog?.id ?: "")
            bundle.putValue("content id", content?.id ?: "")
            bundle.putValue("genre", genres)
            bundle.putValue("source", source ?: "")
            bundle.putValue("catalog source", content?.source ?: content?.catalog?.source ?: "")
            bundle.putValue("monetization type", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
            PlayerAnalytics.logEvent("unlock content finished", bundle)

            val bundle13 = Bundle()
            bundle13.putValue("status", if (it?.status != ResourceStatus.ERROR) "success" else "failed")
            bundle13.putValue("errorMessage", if (it?.status == ResourceStatus.ERROR) it?.message else "")
            bundle13.putValue("entitySubType", content?.catalog?.type ?: content?.entitySubType)
            bundle13.putValue("entityType", "content")
            bundle13.putValue("catalogTitle", content?.catalog?.title)
            bundle13.putValue("contentTitle", content?.title)
            bundle13.putValue("catalogId", content?.catalog?.id)
            bundle13.putValue("contentId", content?.id)
            bundle13.putValue("genre", genres)
            bundle13.putValue("source", source)
            bundle13.putValue("catalogSource", content?.source ?: content?.catalog?.source)
            bundle13.putValue("monetizationType", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
            AnalyticsTracker.logEvent("unlock_content_finished", bundle13)

            // Only SUCCESS with non-null entityDetails takes the purchased path and returns. A
            // success without entity details falls through to the error handling below.
            if (it?.status == ResourceStatus.SUCCESS) {
                it.data?.data?.entityDetails?.let { entity ->
                    onContentPurchased(entity)
                    return@Observer
                }
            }

            dialog?.dismiss()
            dialog = null
            // The message is chosen by priority: an SSL or unknown-host exception gives the
            // needs-internet string, then the server body message, then the resource message, then
            // a generic connection string. For example, with no exception and a body message
            // "Insufficient", the snackbar shows "Insufficient".
            val errorMessage = if (it?.exception != null && (it.exception is SSLException || it.exception is UnknownHostException)) {
                getString(R.string.this_action_requires_internet)
            } else if (!it?.data?.error_service?.httpBody?.message.isNullOrEmpty()) {
                it?.data?.error_service?.httpBody?.message.toString()
            } else if (!it?.message.isNullOrEmpty()) {
                it?.message.toString()
            } else {
                getString(R.string.need_a_stable_internet_conn)
            }
            // The snackbar appears only while the view still exists.
            view?.let { rootView ->
                AppUtils.showSnackbarView(rootView, errorMessage)
            }
        })
    }

    /**
     * Passes the login state and the coin check to the view model, which drives what the Compose
     * screen offers. It is called on view setup and again on every non-null wallet change.
     */
    private fun syncPurchaseState() {
        getViewModel().updateDialogState(
            WalletManager.isLoggedIn(),
            this@PurchaseContentDialog.hasEnoughCoins()
        )
    }

    /**
     * With enough coins this logs the click and asks for confirmation. Otherwise it opens the
     * top-up screen, whose result returns through topUpLauncher. Login is not checked here; it
     * reaches the screen only through syncPurchaseState.
     */
    private fun unlockContent() {
        if (hasEnoughCoins()) {
            val bundle = Bundle()
            bundle.putValue("vertical", content?.catalog?.type ?: content?.entitySubType ?: "")
            bundle.putValue("category", "content")
            bundle.putValue("catalog title", content?.catalog?.title ?: "")
            bundle.putValue("content title", content?.title ?: "")
            bundle.putValue("catalog id", content?.catalog?.id ?: "")
            bundle.putValue("content id", content?.id ?: "")
            bundle.putValue("genre", genres)
            bundle.putValue("source", source ?: "")
            bundle.putValue("catalog source", content?.source ?: content?.catalog?.source ?: "")
            bundle.putValue("monetization type", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
            PlayerAnalytics.logEvent("unlock content clicked", bundle)

            val bundle11 = Bundle()
            bundle11.putValue("entityType", "content")
            bundle11.putValue("entitySubType", content?.catalog?.type ?: content?.entitySubType ?: "")
            bundle11.putValue("catalogTitle", content?.catalog?.title ?: "")
            bundle11.putValue("contentTitle", content?.title ?: "")
            bundle11.putValue("catalogId", content?.catalog?.id ?: "")
            bundle11.putValue("contentId", content?.id ?: "")
            bundle11.putValue("genre", genres)
            bundle11.putValue("source", source ?: "")
            bundle11.putValue("catalogSource", content?.source ?: content?.catalog?.source ?: "")
            bundle11.putValue("monetizationType", if (content?.earlyAccessFinishDate.isNullOrEmpty()) "vip" else "early access")
            AnalyticsTracker.logEvent("unlock_content_clicked", bundle11)

            showContinueDialog()
        } else {
            CoinTopUpActivity.launch(ctx, source, topUpLauncher)
        }
    }

    /**
     * Hosts PurchaseDialogScreen in a ComposeView. The screen gets the view model plus callbacks
     * to close the sheet, unlock the content and open a link by tag.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            AppTheme {
                PurchaseDialogScreen(
                    getViewModel(),
                    { dismiss() },
                    { unlockContent() },
                    { tag ->
                        if (tag == "tag0") {
                            PolicyTermsActivity.start(ctx, "PPC_TERMS", "SOURCE")
                        } else {
                            val redirectUrl = PrefUtils.getAppConfig()?.app_links?.premium_faq ?: "https://open.example/tnc-coin-and-diamond"
                            InAppBrowserActivity.start(
                                ctx,
                                redirectUrl,
                                ""
                            )
                        }
                    }
                )
            }
        }

        return composeView
    }

}
