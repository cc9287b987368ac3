/*
 * Shows a bottom sheet for buying access to a VIP live room with coins, and tracks each step in
 * analytics. The room and source arrive as fragment arguments, and the view model is seeded from
 * the room in onCreate. A Compose screen sends its taps back to the fragment's handlers. Unlocking
 * follows one of two paths: if the wallet balance covers the ticket price, it asks for
 * confirmation and then submits a purchase; if not, it opens coin top-up. When the purchase result
 * arrives, the wallet is updated, an outcome event goes out through LiveTrigger, and the
 * confirmation sheet and the dialog are dismissed.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.coins.viewmodel.PurchaseEntityViewModel
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.profile.PolicyTermsActivity
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import noice.app.views.SnackbarHelper

/**
 * Each tracked step logs two events with the same room properties. EventTracker gets
 * space-separated keys and AnalyticsTracker gets camelCase keys.
 */
class LiveRoomPurchaseDialog : BaseBottomSheetDialogFragment() {
    /**
     * Set in onAttach. It is lateinit, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ctx: Context
    /**
     * Holds the confirmation sheet from showUnlockSheet until a purchase result or the room-access
     * refresh dismisses it. It is cleared after each dismiss so later result handlers do nothing.
     */
    private var sheet: ConfirmDialog? = null
    private var liveRoom: LiveRoom? = null
    /**
     * The empty-string default is replaced in onCreate by the argument value, which may be null.
     */
    private var source: String? = ""
    private val viewModel: PurchaseEntityViewModel by viewModels()
    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is created. The result callback is empty, so the top-up result itself is
     * never read here.
     */
    private val unlockLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    /**
     * setStyle is called here, before the dialog is built, so the bottom-sheet theme takes effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveRoom = arguments?.let {
            // From API 33 the typed getParcelable is used. Older releases use the deprecated
            // untyped call with a safe cast, so a parcel of another type gives a null room instead
            // of a crash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(KEY_LIVE_ROOM, LiveRoom::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(KEY_LIVE_ROOM) as? LiveRoom
            }
        }
        source = arguments?.getString(KEY_SOURCE)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        // Must come after liveRoom is read. The view model is built from whatever was parsed,
        // which may be null.
        viewModel.buildFromLiveRoom(liveRoom)
    }

    /**
     * The Compose screen holds no purchase logic. Every action goes back to a fragment method, so
     * that analytics and flow control stay in one place.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    PurchaseDialogScreen(
                        viewModel = viewModel,
                        onDismiss = { dismiss() },
                        onUnlock = { onUnlockClicked() },
                        onTagClick = { tagId: String ->
                            if (tagId == "tag0") {
                                PolicyTermsActivity.start(ctx, "PPC_TERMS", "SOURCE")
                            } else {
                                InAppBrowserActivity.start(
                                    ctx,
                                    PrefUtils.getAppConfig()?.app_links?.premium_faq
                                        ?: "https://open.app.example/tnc-coin-and-diamond",
                                    "",
                                )
                            }
                        },
                        onChangeVoucher = { openRoomBrowser() },
                        onUnlockedFlexibleClick = { InAppBrowserActivity.start(ctx, it, "") },
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs on every layout pass, so the peek height follows the sheet's current
        // height. The sheet therefore opens at full height and not at its default partial peek.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // Match the sheet's peek height to its full laid-out height
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = bottomSheet.height
            }
        }
        // Analytics and wallet observation start here rather than in onCreate because
        // viewLifecycleOwner exists only once the view is created.
        trackScreenAndObserveWallet()
    }

    /**
     * Logs "unlock content screen opened", then pushes the current wallet state into the view
     * model, then refreshes again on each non-null wallet emission while the view lives.
     */
    private fun trackScreenAndObserveWallet() {
        with(EventTracker) {
            trackEventWithProperties(
                ctx,
                "unlock content screen opened",
                AnalyticsParams().apply {
                    putIfNotEmpty("vertical", "live room")
                    putIfNotEmpty("room name", liveRoom?.title)
                    putIfNotEmpty("room id", liveRoom?.id)
                    putIfNotEmpty("host name", liveRoom?.host?.displayName)
                    putIfNotEmpty("host id", liveRoom?.host?.id)
                    putIfNotEmpty("live schedule", liveRoom?.scheduledTime)
                    putIfNotEmpty("monetization type", "vip live")
                    putIfNotEmpty("price coin", liveRoom?.ticket?.price)
                },
            )
        }
        AnalyticsTracker.logEventWithSession(
            "unlock_content_screen_opened",
            Bundle().apply {
                put("vertical", "live room")
                put("roomName", liveRoom?.title)
                put("roomId", liveRoom?.id)
                put("hostName", liveRoom?.host?.displayName)
                put("hostId", liveRoom?.host?.id)
                put("liveSchedule", liveRoom?.scheduledTime)
                put("monetizationType", "vip live")
                put("priceCoin", liveRoom?.ticket?.price)
            },
        )

        // This first refresh means the screen shows affordability at once, without waiting for the
        // observer to fire.
        refreshWallet()

        WalletManager.observe(viewLifecycleOwner) { wallet ->
            if (wallet != null) {
                refreshWallet()
            }
        }
    }

    /**
     * Recomputes canAfford against the latest balance and hands it to the view model together with
     * the user key, so the screen can update its unlock state.
     */
    private fun refreshWallet() {
        viewModel.updateDialogState(WalletManager.getUserKey(), canAfford())
    }

    /**
     * The balance is checked when the tap happens, not from the state shown earlier. For example,
     * with balance 50 and price 60 the user goes to top-up instead of the confirmation sheet.
     */
    private fun onUnlockClicked() {
        if (canAfford()) {
            with(EventTracker) {
                trackEventWithProperties(
                    ctx,
                    "unlock content clicked",
                    AnalyticsParams().apply {
                        putIfNotEmpty("vertical", "live room")
                        putIfNotEmpty("room name", liveRoom?.title)
                        putIfNotEmpty("room id", liveRoom?.id)
                        putIfNotEmpty("host name", liveRoom?.host?.displayName)
                        putIfNotEmpty("host id", liveRoom?.host?.id)
                        putIfNotEmpty("live schedule", liveRoom?.scheduledTime)
                        putIfNotEmpty("monetization type", "vip live")
                        putIfNotEmpty("price coin", liveRoom?.ticket?.price)
                    },
                )
            }
            AnalyticsTracker.logEventWithSession(
                "unlock_content_clicked",
                Bundle().apply {
                    put("vertical", "live room")
                    put("roomName", liveRoom?.title)
                    put("roomId", liveRoom?.id)
                    put("hostName", liveRoom?.host?.displayName)
                    put("hostId", liveRoom?.host?.id)
                    put("liveSchedule", liveRoom?.scheduledTime)
                    put("monetizationType", "vip live")
                    put("priceCoin", liveRoom?.ticket?.price)
                },
            )
            showUnlockSheet()
        } else {
            // The launcher's result is ignored. A changed balance is picked up only if
            // WalletManager emits a new wallet to the observer above.
            CoinTopUpActivity.launch(ctx, source, unlockLauncher)
        }
    }

    /**
     * Builds a cancelable confirmation sheet, keeps it in sheet, and shows it through
     * childFragmentManager so it is tied to this dialog.
     */
    private fun showUnlockSheet() {
        sheet =
            ConfirmDialog
                .Builder()
                .setTitle(getString(R.string.open_live_room))
                .setMessage(getString(R.string.open_live_room_desc))
                .setPositiveButton(getString(R.string.yes_unblock))
                .setPositiveTextColor(R.color.white)
                .setCancelable(true)
                .setCallback(
                    object : BooleanCallback<Boolean> {
                        override fun onResult(
                            status: Boolean,
                            requestCode: Int,
                        ) {
                            // Only request code 88 submits the purchase and logs the confirmation.
                            // The status flag is not read, and any other code leaves the sheet
                            // open and does nothing.
                            if (requestCode == 88) {
                                submitPurchase()

                                with(EventTracker) {
                                    trackEventWithProperties(
                                        ctx,
                                        "unlock content confirmed",
                                        AnalyticsParams().apply {
                                            putIfNotEmpty("vertical", "live room")
                                            putIfNotEmpty("room name", liveRoom?.title)
                                            putIfNotEmpty("room id", liveRoom?.id)
                                            putIfNotEmpty("host name", liveRoom?.host?.displayName)
                                            putIfNotEmpty("host id", liveRoom?.host?.id)
                                            putIfNotEmpty("live schedule", liveRoom?.scheduledTime)
                                            putIfNotEmpty("monetization type", "vip live")
                                            putIfNotEmpty("price coin", liveRoom?.ticket?.price)
                                        },
                                    )
                                }
                                AnalyticsTracker.logEventWithSession(
                                    "unlock_content_confirmed",
                                    Bundle().apply {
                                        put("vertical", "live room")
                                        put("roomName", liveRoom?.title)
                                        put("roomId", liveRoom?.id)
                                        put("hostName", liveRoom?.host?.displayName)
                                        put("hostId", liveRoom?.host?.id)
                                        put("liveSchedule", liveRoom?.scheduledTime)
                                        put("monetizationType", "vip live")
                                        put("priceCoin", liveRoom?.ticket?.price)
                                    },
                                )
                            }
                        }
                    },
                ).show(childFragmentManager)
    }

    /**
     * Sends the purchase as entity type "livestream" with subtype "vip", using the room id, the
     * room title and the stored user's id. Any of these may be null.
     */
    private fun submitPurchase() {
        val request =
            PurchaseRequest(
                entityId = liveRoom?.id,
                userId = PrefUtils.getUser()?.id,
                entityTitle = liveRoom?.title,
                entityType = "livestream",
                entitySubType = "vip",
            )

        viewModel
            .purchase(request)
            .observe(viewLifecycleOwner) { resource ->
                if (resource?.status == ResourceStatus.LOADING) return@observe

                // The wallet is saved whenever the response carries one, even on failure. This
                // change can trigger the wallet observer and refresh the screen's affordability
                // state.
                resource?.data?.data?.wallet?.let {
                    WalletManager.setWallet(resource.data?.data?.wallet)
                }

                val status = if (resource?.status == ResourceStatus.SUCCESS) "success" else "failed"
                // On success this is null, so the finish event carries an error message only for
                // failed outcomes.
                val errorMessage = resource?.message.takeIf { resource?.status != ResourceStatus.SUCCESS }
                with(EventTracker) {
                    trackEventWithProperties(
                        ctx,
                        "unlock content finished",
                        AnalyticsParams().apply {
                            putIfNotEmpty("vertical", "live room")
                            putIfNotEmpty("status", status)
                            putIfNotEmpty("error message", errorMessage)
                            putIfNotEmpty("room name", liveRoom?.title)
                            putIfNotEmpty("room id", liveRoom?.id)
                            putIfNotEmpty("host name", liveRoom?.host?.displayName)
                            putIfNotEmpty("host id", liveRoom?.host?.id)
                            putIfNotEmpty("live schedule", liveRoom?.scheduledTime)
                            putIfNotEmpty("monetization type", "vip live")
                            putIfNotEmpty("price coin", liveRoom?.ticket?.price)
                        },
                    )
                }
                AnalyticsTracker.logEventWithSession(
                    "unlock_content_finished",
                    Bundle().apply {
                        put("vertical", "live room")
                        put("status", status)
                        put("errorMessage", errorMessage)
                        put("roomName", liveRoom?.title)
                        put("roomId", liveRoom?.id)
                        put("hostName", liveRoom?.host?.displayName)
                        put("hostId", liveRoom?.host?.id)
                        put("liveSchedule", liveRoom?.scheduledTime)
                        put("monetizationType", "vip live")
                        put("priceCoin", liveRoom?.ticket?.price)
                    },
                )
                // On success the dialog stays open until the room-access refresh in launchPurchase
                // completes. On failure the confirmation sheet is closed right away.
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> launchPurchase(PurchaseResponse.LivePurchase(liveRoom?.id.toString()))
                    else -> {
                        sheet?.dismiss()
                        sheet = null
                        val error = errorMessageOf(resource)
                        // Status code 1128 is handled as already purchased. The dialog closes and
                        // the ALREADY_PURCHASED outcome is emitted with the error text. Any other
                        // failure keeps the dialog open and shows the error in a snackbar.
                        if (resource?.statusCodes == 1128) {
                            dismiss()
                            LiveTrigger.emitLiveRoomPurchase(
                                PurchaseStatus.ALREADY_PURCHASED,
                                error,
                                PurchaseResponse.LivePurchase(liveRoom?.id),
                            )
                        } else {
                            SnackbarHelper
                                .SnackbarBuilder()
                                .setAnchorView(requireView().rootView)
                                .setText(error)
                                .show()
                        }
                    }
                }
            }
    }

    /**
     * Waits for the room-access refresh before closing anything. PURCHASED is emitted with the
     * success text whatever boolean the refresh reports, and only after both the sheet and the
     * dialog are dismissed.
     */
    private fun launchPurchase(purchase: PurchaseResponse.LivePurchase) {
        LiveRoomManager.refreshRoomAccess(
            liveRoom?.id.toString(),
            object : BooleanCallback2<Boolean> {
                override fun onResult(result: Boolean) {
                    sheet?.dismiss()
                    sheet = null
                    dismiss()
                    LiveTrigger.emitLiveRoomPurchase(
                        PurchaseStatus.PURCHASED,
                        ctx.getString(R.string.live_transaction_success),
                        purchase,
                    )
                }
            },
        )
    }

    /**
     * Chooses the first usable message in this order. An SSL or unknown-host exception gives the
     * internet-required text. Otherwise it uses the message parsed from the error body, then the
     * resource message, then a generic stable-connection text. Null and empty messages are skipped
     * at each step, so a failure with an empty body message and message "Timeout" gives "Timeout".
     */
    private fun errorMessageOf(resource: Resource<ApiPayload<PurchaseResponse>>?): String =
        (
            if (resource?.exception != null &&
                (resource.exception is SSLException || resource.exception is UnknownHostException)
            ) {
                getString(R.string.this_action_requires_internet)
            } else {
                resource?.data?.error_service?.parseHttpBody()?.message.takeUnless { it.isNullOrEmpty() }
                    ?: resource?.message.takeUnless { it.isNullOrEmpty() }
                    ?: getString(R.string.need_a_stable_internet_conn)
            }
        )

    /**
     * A missing balance or price counts as 0. A room with no ticket price is therefore always
     * affordable, and a missing balance can afford only a price of 0 or less. For example, balance
     * 100 and price 100 gives true.
     */
    private fun canAfford(): Boolean = (WalletManager.getBalance() ?: 0) >= (liveRoom?.ticket?.price ?: 0)

    /**
     * Logs "redeem voucher" and then opens the room's web URL in the in-app browser, titled with
     * the VIP room string. If the URL is null or empty, only the events are logged.
     */
    private fun openRoomBrowser() {
        with(EventTracker) {
            trackEventWithProperties(
                ctx,
                "redeem voucher",
                AnalyticsParams().apply {
                    putIfNotEmpty("vertical", "live room")
                    putIfNotEmpty("room name", liveRoom?.title)
                    putIfNotEmpty("room id", liveRoom?.id)
                    putIfNotEmpty("host name", liveRoom?.host?.displayName)
                    putIfNotEmpty("host id", liveRoom?.host?.id)
                    putIfNotEmpty("live schedule", liveRoom?.scheduledTime)
                    putIfNotEmpty("monetization type", "vip live")
                    putIfNotEmpty("price coin", liveRoom?.ticket?.price)
                },
            )
        }
        AnalyticsTracker.logEventWithSession(
            "redeem_voucher",
            Bundle().apply {
                put("vertical", "live room")
                put("roomName", liveRoom?.title)
                put("roomId", liveRoom?.id)
                put("hostName", liveRoom?.host?.displayName)
                put("hostId", liveRoom?.host?.id)
                put("liveSchedule", liveRoom?.scheduledTime)
                put("monetizationType", "vip live")
                put("priceCoin", liveRoom?.ticket?.price)
            },
        )

        liveRoom
            ?.data
            ?.noiceWebUrl
            ?.takeIf(String::isNotEmpty)
            ?.let {
                // unwrapActivity is given the stored context, so the browser is started from the
                // value that call returns and not from the raw attached context.
                InAppBrowserActivity.start(Utils.unwrapActivity(ctx), liveRoom?.data?.noiceWebUrl ?: "", getString(R.string.vip_room))
            }
    }

    companion object Launcher {
        private const val KEY_LIVE_ROOM = "LIVE_ROOM"
        private const val KEY_SOURCE = "SOURCE"

        /**
         * Both values go into the argument bundle, so they survive fragment re-creation. onCreate
         * reads them back under the same keys.
         */
        fun create(
            liveRoom: LiveRoom?,
            source: String?,
        ): LiveRoomPurchaseDialog =
            LiveRoomPurchaseDialog().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(KEY_LIVE_ROOM, liveRoom)
                        putString(KEY_SOURCE, source)
                    }
            }

        /**
         * Adds the dialog with the class's simple name as its tag. commit is asynchronous, so the
         * returned instance is not yet attached when this returns.
         */
        fun show(
            fragmentManager: FragmentManager,
            liveRoom: LiveRoom?,
            source: String,
        ) = create(liveRoom, source).also { sheet ->
            fragmentManager.beginTransaction().run {
                add(sheet, LiveRoomPurchaseDialog::class.java.simpleName)
                commit()
            }
        }
    }
}
