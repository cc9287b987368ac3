/*
 * A bottom sheet where a live-stream viewer picks a gift from tabbed pages, picks a quantity from
 * a preset list or types one, and sends it; if the coins are not enough, it offers a coin top-up
 * instead. newInstance stores the arguments in the Bundle, and lazy properties read them back.
 * After a 300 ms delay, setUp wires the views, starts collecting GiftViewModel events and loads
 * the wallet. The OnSendGiftProceedClick event leads to handleSendGift, where affordability
 * decides between sending and a shake error. Gift selection lives in giftViewModel.sessionState,
 * which the pager callbacks write and onDestroyView clears.
 */
package noice.app.modules.live.stream.feature.gift

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel
import noice.app.modules.live.stream.feature.gift.pager.GiftPagerAdapter
import unnamed.ApplicationComponent
import unnamed.DialogGiftBinding
import unnamed.GiftSheetMessages
import unnamed.RoomEventLogger
import unnamed.ItemClickListener
import unnamed.MaxLengthInputFilter
import unnamed.NetworkUtils
import unnamed.PopupItemClickListener
import unnamed.LiveStreamManager
import unnamed.WalletManager
import unnamed.removeLeadingChar
import unnamed.orZero
import unnamed.setButtonEnabled
import unnamed.setShown
import unnamed.showListPopupWindow

/**
 * Arguments are kept in the fragment's Bundle, so a dialog recreated by the system after process
 * death or a configuration change rebuilds them.
 */
class GiftDialog :
    BottomSheetDialogFragment() {

    /**
     * Falls back to an empty string when the argument is missing, and is passed unchanged to every
     * analytics call.
     */
    private val clientRole by lazy { requireArguments().getString("CLIENT_ROLE").orEmpty() }
    /**
     * Preset labels for the quantity popup; an empty list if the argument is absent.
     */
    private val listSendQuantities by lazy { requireArguments().getStringArrayList("SEND_QUANTITIES") ?: arrayListOf() }
    private val type by lazy { requireArguments().getString("TYPE").orEmpty() }
    private val tabs by lazy {
        // Rebuilds the tab map by zipping the two parallel lists stored by newInstance, e.g. keys
        // [a, b] and titles [A, B] give {a=A, b=B}. zip stops at the shorter list, and
        // LinkedHashMap keeps key order so tab positions match the pager.
        requireArguments().run { LinkedHashMap(getStringArrayList("TAB_KEYS").orEmpty().zip(getStringArrayList("TAB_TITLES").orEmpty()).toMap()) }
    }

    private var binding: DialogGiftBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView; only setUpTabs uses it.
     */
    private val requireBinding get() = binding!!
    private lateinit var pagerAdapter: GiftPagerAdapter
    private val analytics = RoomEventLogger()
    /**
     * True while the typed-quantity panel replaces the normal layout; the back key handler reads
     * it.
     */
    private var isInputMode = false
    /**
     * Holds the insufficient-coins snackbar so entering or leaving input mode, or destroying the
     * view, can dismiss it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Both are set by the injection in onAttach and must be ready before giftViewModel is first
     * read, because its factory uses them.
     */
    lateinit var viewModelFactory: GiftViewModel.AssistedFactory
    lateinit var manager: LiveStreamManager

    private val sharedViewModel: GiftSharedViewModel by activityViewModels()
    private val giftViewModel: GiftViewModel by viewModels {
        // The factory reads manager's current state once, when the view model is first created.
        GiftViewModel.provideFactory(viewModelFactory, manager.state.value)
    }

    override fun onAttach(context: Context) {
        // Injection runs here so the injected members exist before onCreateView binds
        // giftViewModel.
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's data binding gets both the view model and this dialog.
        binding = DialogGiftBinding.inflate(inflater, container, false).apply {
            vm = giftViewModel
            dialog = this@GiftDialog
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dismisses the snackbar and clears the gift selection before binding is dropped;
        // resetSendGiftState does not touch the view.
        snackbar?.dismiss()
        resetSendGiftState()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUp()
    }


    private fun setUp() = lifecycleScope.launch {
        // Defers wiring the views, collecting events and loading the wallet by 300 ms after the
        // view is created, in that order.
        delay(300)
        setupViews()
        observeEvents()
        giftViewModel.getWallet()
    }

    private fun setupViews() {
        setUpTabs(tabs)

        // Each wallet emission copies the wallet and its coin balance string into session state; a
        // null balance leaves walletCoins null. The analytics calls read that value.
        WalletManager.observeWallet(viewLifecycleOwner) { wallet ->
            giftViewModel.sessionState.apply {
                this.wallet = wallet
                walletCoins = WalletManager.coinBalance?.toString()
            }
        }

        binding?.btnSend?.setOnClickListener {
            giftViewModel.onSendGiftClick()
            // Logs the send attempt as soon as the view model is asked to send; an
            // insufficient-balance failure is logged separately in handleSendGift.
            analytics.logGiftSent(
                manager.state.value.room,
                giftViewModel.sessionState,
                clientRole = clientRole
            )
        }

        binding?.imgTopUp?.setOnClickListener {
            openTopUp()
            analytics.logCoinBalanceClicked(
                manager.state.value.room,
                clientRole,
                giftViewModel.sessionState.walletCoins
            )
        }

        binding?.consQuantity?.setOnClickListener {
            requireContext().showListPopupWindow(
                it,
                listSendQuantities,
                giftViewModel.sessionState.sendGiftQuantity,
                object : PopupItemClickListener {
                    override fun onItemClick(label: String) {
                        when (label) {
                            // The "others" label opens typed input instead of setting a quantity;
                            // any other label goes straight to updateQuantity.
                            getString(R.string.others) -> setInputMode(true)
                            else -> giftViewModel.updateQuantity(label)
                        }
                    }
                })
        }

        binding?.layoutQuantityInput?.imgCloseInput?.setOnClickListener {
            setInputMode(false)
        }

        binding?.layoutQuantityInput?.tilQuantityInput?.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val inputLayout = binding?.layoutQuantityInput?.tilQuantityInput
                var quantity = editable.toString().trim()
                // Leading zeros are stripped from the typed quantity
                if (quantity.startsWith('0')) {
                    quantity = quantity.removeLeadingChar('0')
                    inputLayout?.editText?.setText(quantity)
                }
                // The OK button is enabled only for non-empty trimmed text.
                binding?.layoutQuantityInput?.btnInputOkay?.setButtonEnabled(quantity.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val inputLayout = binding?.layoutQuantityInput?.tilQuantityInput
        inputLayout?.editText?.let {
            // Adds a 3-character cap to the existing filters, so at most three digits can be
            // typed; hitting the cap shows an error on the dialog.
            it.filters = it.filters + MaxLengthInputFilter(3) {
                dialog?.let { currentDialog ->
                    GiftSheetMessages.showError(
                        currentDialog,
                        binding?.root,
                        inputLayout?.context?.getString(R.string.gift_max_quantity_error_message)
                    )
                }
            }
        }

        binding?.layoutQuantityInput?.btnInputOkay?.setOnClickListener {
            // Only reachable with non-empty text, because the watcher disables the button
            // otherwise.
            giftViewModel.updateQuantity(
                binding?.layoutQuantityInput?.tilQuantityInput?.editText?.text.toString().trim()
            )
            setInputMode(false)
        }

        dialog?.setOnKeyListener { _, keyCode, event ->
            when {
                // On back release, input mode closes only the quantity panel, and otherwise the
                // sheet is dismissed; returning true consumes the event.
                keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP -> {
                    when (isInputMode) {
                        true -> setInputMode(false)
                        false -> dialog?.dismiss()
                    }

                    true
                }

                else -> false
            }
        }
    }

    private fun setUpTabs(tabs: LinkedHashMap<String, String>) {
        // Uses this.tabs, the same map setupViews passes in. onItemDefault records the item as
        // both default and selected, while onItemSelected also notifies the shared view model. The
        // top-up analytics later compares these two items.
        pagerAdapter = GiftPagerAdapter(
            this,
            this.tabs,
            manager.state.value.room.id ?: "",type,
            onItemDefault = { giftItem, position ->
                giftViewModel.sessionState.defaultItem = giftItem
                giftViewModel.sessionState.selectedItem = giftItem
                giftViewModel.sessionState.selectedIndex = position
                analytics.logGiftSelected(
                    manager.state.value.room,
                    giftViewModel.sessionState,
                    clientRole,
                    selectionType = "default",
                )
            },
            onItemSelected = { giftItem, position ->
                giftViewModel.sessionState.selectedItem = giftItem
                giftViewModel.sessionState.selectedIndex = position
                sharedViewModel.onGiftItemClick(giftItem)
                analytics.logGiftSelected(
                    manager.state.value.room,
                    giftViewModel.sessionState,
                    clientRole,
                    selectionType = "userSelected",
                )
            }).also { adapter ->
            requireBinding.viewPager.apply {
                // The pager does not save its own state, and swiping is disabled, so pages change
                // only through tab selection.
                isSaveEnabled = false
                setAdapter(adapter)
                isUserInputEnabled = false
            }

            val positionList = tabs.values.toList()
            // Titles are looked up by position in the values list, which follows the same order as
            // the keys.
            TabLayoutMediator(requireBinding.tabLayout, requireBinding.viewPager) { tab, position ->
                tab.text = positionList[position]
            }.attach()

            // Selects the tab whose key equals type; if none matches, indexOf gives -1, getTabAt
            // returns null and the first tab stays selected.
            val index = tabs.keys.toList().indexOf(type)
            requireBinding.tabLayout.getTabAt(index)?.select()
            // The tab strip is shown only when there is more than one tab.
            requireBinding.tabLayout.setShown(positionList.size > 1)
        }
    }

    private fun observeEvents() = lifecycleScope.launch {
        // Collects for the whole fragment lifecycle, not the view lifecycle, so handlers use
        // null-safe binding and dialog access.
        giftViewModel.events.collect { event ->
            when (event) {
                is GiftViewModel.Event.Error -> dialog?.let { currentDialog ->
                    GiftSheetMessages.showError(currentDialog, view, event.error)
                }
                GiftViewModel.Event.GiftSentEvent -> {
                    // A successful send also triggers the Like action on the stream, then closes
                    // the sheet.
                    manager.handleAction(Action.Like)
                    dismiss()
                }

                is GiftViewModel.Event.OnSendGiftProceedClick -> {
                    handleSendGift(event)
                }
            }
        }
    }

    private fun handleSendGift(event: GiftViewModel.Event.OnSendGiftProceedClick) {
        // canAffordGift decides the branch. When it is true, the gift is sent with a timestamp
        // message id and type as the campaign id. When it is false, the send button shakes with a
        // top-up action and a failed send is logged.
        when (giftViewModel.canAffordGift(event.item, event.quantity)) {
            true -> {
                giftViewModel.sendGift(
                    roomId = manager.state.value.room.id ?: "",
                    item = event.item,
                    quantity = event.quantity,
                    messageId = GiftSheetMessages.getTimeStamp(),
                    campaignId = type
                )
            }

            false -> {
                snackbar = GiftSheetMessages.shakeError(
                    binding?.root?.rootView,
                    binding?.btnSend,
                    object : ItemClickListener<Boolean> {
                        override fun onClick(data: Boolean) {
                            openTopUp()
                            analytics.logCoinTopUpSnackbarClicked(
                                manager.state.value.room,
                                event.item,
                                event.quantity,
                                clientRole,
                                giftViewModel.sessionState.walletCoins,
                                listSendQuantities.indexOf(event.quantity),
                                giftViewModel.sessionState.defaultItem?.gift?.giftId == giftViewModel.sessionState.selectedItem?.gift?.giftId
                            )
                        }
                    })

                analytics.logGiftSent(manager.state.value.room, giftViewModel.sessionState, false, "Insufficient coin balance", clientRole)
            }
        }
    }

    private fun openTopUp() {
        binding?.let { binding ->
            when (NetworkUtils.isNetworkAvailable(requireContext())) {
                true -> {
                    CoinTopUpActivity.launch(requireContext(), "Gift_Page", activityLauncher)
                }

                false -> GiftSheetMessages.showSnackbar(
                    binding,
                    getString(R.string.this_action_requires_internet)
                )
            }
        }
    }

    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // Only RESULT_OK refreshes the wallet and shows the success message. The
                    // message is anchored to snackbarAnchor when the gift history is empty,
                    // otherwise to the send button.
                    giftViewModel.getWallet()
                    val anchor =
                        if (giftViewModel.streamState.giftHistoryState.items.isEmpty()) binding?.snackbarAnchor
                        else binding?.btnSend

                    GiftSheetMessages.showSuccessBelowBottomSheetDialog(
                        binding?.root?.rootView,
                        anchor,
                        context?.getString(R.string.topup_succeeded_message),
                        R.drawable.ic_tick_green_success
                    )
                }
            }
        }

    private fun setInputMode(value: Boolean) {
        snackbar?.dismiss()
        isInputMode = value
        binding?.apply {
            val rootView = this.layoutQuantityInput
            when (value) {
                true -> {
                    // Resizes the window for the keyboard so the typed-quantity panel stays
                    // visible.
                    this@GiftDialog.dialog?.window?.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    )
                    rootView.tilQuantityInput.editText?.also { editText ->
                        editText.requestFocus()
                        GiftSheetMessages.showKeyboard(editText)
                    }
                }

                false -> {
                    rootView.tilQuantityInput.editText?.also { editText ->
                        GiftSheetMessages.hideKeyboard(editText)
                    }
                }
            }

            // The input panel and the main holder swap visibility, so exactly one of them is
            // shown.
            rootView.consQuantityInput.setShown(value)
            binding?.consLayoutHolder?.setShown(!value)
        }
    }

    private fun resetSendGiftState() {
        // Called from onDestroyView, so a recreated view starts with no selection until the pager
        // callbacks set one.
        giftViewModel.sessionState.selectedItem = null
        giftViewModel.sessionState.defaultItem = null
    }

    companion object {
        fun newInstance(
           clientRole:String,
            listSendQuantities:ArrayList<String>,
            type:String,
            tabs:LinkedHashMap<String,String>,
        ) = GiftDialog().apply {
            // Keys and titles are stored as parallel lists in map order, and the tabs property
            // zips them back together.
            arguments = Bundle().apply {
                putString("CLIENT_ROLE", clientRole)
                putStringArrayList("SEND_QUANTITIES", listSendQuantities)
                putString("TYPE", type)
                putStringArrayList("TAB_KEYS", ArrayList(tabs.keys))
                putStringArrayList("TAB_TITLES", ArrayList(tabs.values))
            }
        }
    }
}
