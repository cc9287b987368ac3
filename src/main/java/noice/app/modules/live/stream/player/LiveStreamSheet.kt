/*
 * Shows a live stream room as a bottom sheet, built from a base layout plus two view-pager pages:
 * a clean page and a regular page with chat, reactions and Compose content. Dependencies are
 * injected in onAttach, the three bindings are inflated in onCreateView, and onViewCreated locks
 * the sheet expanded, wires the pages, composes content and starts collecting view-model UI
 * events. Each UI event becomes a manager action, an activity launch, a dialog or an internal
 * Event; Events go through postEvent to handleEvent on the view lifecycle scope. The manager is
 * told about the sheet with LiveSheetOpenClose(3) once the view is ready and LiveSheetOpenClose(4)
 * on destroy.
 */
package noice.app.modules.live.stream.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.live.activity.CommunityGuidelinesActivity
import noice.app.modules.live.activity.RoomSettingsActivity
import noice.app.modules.live.assistant.LiveStreamAssistant
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.gift.pubnub.GiftMessage
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.player.LiveStreamViewModel.UiEvent
import noice.app.utils.PrefUtils
import noice.app.utils.Quadruple
import unnamed.AccentColor
import unnamed.AppUtils
import unnamed.ApplicationComponent
import unnamed.BaseSheet
import unnamed.ChatListController
import unnamed.DiamondDialog
import unnamed.DialogHelper
import unnamed.GiftHistoryDialog
import unnamed.LiveStreamManager
import unnamed.LiveStreamBindingBase
import unnamed.LiveStreamModeCleanBinding
import unnamed.LiveStreamModeRegularBinding
import unnamed.LiveUtils
import unnamed.LocalRippleStyle
import unnamed.NetworkUtils
import unnamed.PlayerGifts
import unnamed.RippleStyle
import unnamed.ShareDialog
import unnamed.ChatFlag
import unnamed.SearchCommentSheet
import unnamed.animateReactionIcon
import unnamed.bindTouchPager
import unnamed.collectLifeCycleAwareFlow
import unnamed.resettableDelayCallBack
import unnamed.visibleOrGone
import unnamed.shouldShowHost
import unnamed.showSafely
import unnamed.showTooltip

/**
 * Holds no stream state of its own: room, role, mute and destroy state are read from manager.state
 * and manager.viewState, and the view model is built from those same two sources.
 */
class LiveStreamSheet : BaseSheet() {
    /**
     * Used only inside the viewModels factory lambda, so it must be injected before the view model
     * is first touched.
     */
    @Inject
    lateinit var viewModelFactory: LiveStreamViewModel.Factory

    @Inject
    lateinit var streamAssistant: LiveStreamAssistant

    @Inject
    lateinit var manager: LiveStreamManager

    @Inject
    lateinit var playerChats: ChatListController

    @Inject
    lateinit var playerGifts: PlayerGifts

    /**
     * The outer layout holding the view pager and the bottom Compose view; the two page bindings
     * below are shown inside its pager.
     */
    lateinit var binding: LiveStreamBindingBase
    private lateinit var bindingClean: LiveStreamModeCleanBinding
    /**
     * Public, unlike bindingClean, so code outside this class can reach the regular page's views.
     */
    lateinit var bindingRegular: LiveStreamModeRegularBinding

    /**
     * Public read-only access to the private view-model delegate.
     */
    val viewModelOf: LiveStreamViewModel get() = viewModel

    /**
     * The factory is created lazily on first access and reads manager.state and manager.viewState,
     * so it depends on onAttach having injected the manager first.
     */
    private val viewModel by viewModels<LiveStreamViewModel> {
        LiveStreamViewModel.provideFactory(
            viewModelFactory,
            manager.state,
            manager.viewState,
        )
    }

    private val liveTrigger = LiveTrigger

    /**
     * Holds only the most recent dialog reported by the tooltip helper's onShown, so onDestroy can
     * dismiss it if it is still open.
     */
    private var activeDialog: DialogFragment? = null

    /**
     * Injection has to happen here, before onCreateView, because onCreateView already resolves the
     * view model, and that resolution reads the injected factory and manager.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToParent false; the sheet's dialog attaches the returned root
        // itself.
        binding = LiveStreamBindingBase.inflate(inflater, container, false).apply {
            setStreamViewModel(this@LiveStreamSheet.viewModel)
            lifecycleOwner = this@LiveStreamSheet
        }

        // The regular and clean pages are inflated without a parent because bindTouchPager
        // attaches them as pages of the view pager.
        bindingRegular = LiveStreamModeRegularBinding.inflate(inflater).apply {
            // All three bindings get the same view-model instance, so data-binding expressions on
            // every page see one shared state.
            setViewModel(this@LiveStreamSheet.viewModel)
            lifecycleOwner = this@LiveStreamSheet
        }

        bindingClean = LiveStreamModeCleanBinding.inflate(inflater).apply {
            viewModel = this@LiveStreamSheet.viewModel
            lifecycleOwner = this@LiveStreamSheet
        }

        return binding.root
    }

    /**
     * Dismissing with state loss allowed lets the tooltip dialog close even after the fragment's
     * state has been saved, and the manager is told the sheet closed before the fragment is torn
     * down.
     */
    override fun onDestroy() {
        activeDialog?.dismissAllowingStateLoss()
        manager.handleAction(Action.LiveSheetOpenClose(4))
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
        }

        // The views, both Compose hosts and the UI-event collector are all set up before the view
        // model and manager are told the view exists.
        setupBindings()
        composeBottomContent()
        composePageRegular()
        observeUiEvents()

        viewModel.onLiveStreamEvent(LiveStreamEvent.ViewCreated)

        manager.handleAction(Action.LiveSheetOpenClose(3))
    }

    private fun composePageRegular() {
        bindingRegular.composeView.apply {
            // Ties the composition to the view lifecycle rather than the fragment, so it is
            // disposed when the view is destroyed even if the fragment survives.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                // Ripples inside the regular page use the accent colour unless a nested provider
                // overrides it.
                CompositionLocalProvider(LocalRippleStyle provides RippleStyle(AccentColor)) {
                    RegularPageContent(this@LiveStreamSheet, this@apply).composeContent()
                }
            }
        }
    }

    private fun setupBindings() {
        // Registers the clean page and the regular page as the pager's pages, in that order.
        binding.viewpager.bindTouchPager(bindingClean.root, bindingRegular.root)

        bindingClean.run {
            // One handler per view creation, shared by every touch, so the hide callback is always
            // posted to the main thread.
            val handler = Handler(Looper.getMainLooper())
            // Touching the clean page shows the bottom note again and hides it after five seconds
            root.setOnTouchListener { _, _ ->
                textviewBottomNote.visibleOrGone(true)

                handler.resettableDelayCallBack(5.seconds.inWholeMilliseconds) {
                    textviewBottomNote.visibleOrGone(false)
                }

                // Returning true consumes the touch, so the clean page itself does not pass the
                // gesture on.
                true
            }
        }

        bindingRegular.liveReactionView.run {
            // The cap comes from the manager's view state, read once when the view is set up.
            setOnScreenMaxReactionCount(manager.viewState.reaction.maxOnScreenCount)
        }

        playerGifts.Binder().run {
            // Gift work runs in the view lifecycle scope, so it stops when the view is destroyed.
            bindBinding(this@LiveStreamSheet.binding, viewLifecycleOwner.lifecycleScope)
        }

        playerChats.Binder().run {
            val recyclerView = bindingRegular.chatRecycler
            // Chat list events come from the view model, and item actions are sent directly to
            // manager.handleAction.
            bind(recyclerView, viewLifecycleOwner, viewModel.chatEvents, manager::handleAction)
        }

        // Captured by the observer below; starting at null means the first non -1 reason already
        // counts as a change. Example: reasons -1, -1, 2, 2, 3 post Dismissed twice, once at the
        // first 2 and once at 3.
        var previousDestroyReason: Int? = null

        manager.state
            .asLiveData()
            .observe(viewLifecycleOwner, Observer {
                val destroyReason = it.destroyReason

                // A repeated value, or -1, posts nothing.
                if (destroyReason != previousDestroyReason && destroyReason != -1) {
                    postEvent(Event.Dismissed)
                }

                previousDestroyReason = destroyReason
            })

        // Pushes the hand or mute icon to the regular page whenever it changes.
        manager.state
            .asLiveData()
            .observe(viewLifecycleOwner, Observer(StreamStateObserver(kotlin.jvm.internal.Ref.ObjectRef(), this)))

        val context = requireContext()
        // True only when shouldShowHost holds for the room and the user is not the host; in that
        // case no viewer-count tooltip is anchored.
        val hideViewerCount =
            shouldShowHost(manager.state.value.room) && !manager.state.value.isHost
        // Flags and role are read once at setup, so later changes do not re-run the tooltips;
        // finishing them sends Action.Reset, and each shown dialog replaces activeDialog.
        LiveUtils.showLiveTooltips(
            context,
            heart = if (hideViewerCount) null else bindingRegular.viewerCountText,
            viewShare = bindingRegular.shareIcon,
            viewGift = bindingRegular.giftIcon,
            viewHeart = bindingRegular.reactionLayout,
            clientRole = manager.state.value.role,
            isComment = manager.viewState.isVirtualGiftsEnabled.get(),
            isViewerSizeChanges = manager.viewState.isLiveRoomReactionsEnabled.get(),
            onDone = { manager.handleAction(Action.Reset) },
            onShown = { newDialog ->
                activeDialog = newDialog
            }
        )
    }

    private fun composeBottomContent() {
        val composeView = binding.composeView
        composeView.setContent {
            // The base binding's Compose view hosts the bottom content, with the view and the
            // sheet passed in.
            ComposeHost(composeView, this@LiveStreamSheet).composeContent()
        }
    }

    /**
     * Handles each view-model UI event through the lifecycle-aware collector; every branch either
     * acts at once or posts an Event.
     */
    private fun observeUiEvents() {
        collectLifeCycleAwareFlow(viewModel.uiEvents) { event ->
            val context = context ?: requireContext()
            // One snapshot of the view-model state per event; some branches read manager.state or
            // viewModel.state again instead.
            val streamState = viewModel.state.value

            when (event) {
                UiEvent.StartEvent -> manager.handleAction(Action.Resume)

                UiEvent.ShowRoomInfo -> CommunityGuidelinesActivity.start(context)

                UiEvent.ShowParticipants -> {
                    // A missing room id or title is sent as an empty string.
                    liveTrigger.emitOpenAllParticipants(
                        Quadruple(
                            first = streamState.room.id.orEmpty(),
                            second = streamState.room.title.orEmpty(),
                            third = streamState.role,
                            fourth = manager.viewState.guestCount.get(),
                        ),
                        streamState.room.contentType,
                    )
                }

                UiEvent.OpenSpeakerRequest -> liveTrigger.emitOpenSpeakerRequest(streamState.room)

                UiEvent.ShowRoomDetail -> {
                    // The room and guest count are read at tap time from the manager, not from the
                    // snapshot above.
                    val intent = Intent(context, RoomSettingsActivity::class.java).apply {
                        putExtra("intent_live_room_data", manager.state.value.room)
                        putExtra("guest_count", manager.viewState.guestCount.get())
                    }

                    startActivity(intent)
                }

                // Raising a hand only happens inside the callback, after the assistant's
                // permission step for a raise-hand request.
                UiEvent.RequestPermissionStageEvent -> streamAssistant.requirePermission(
                    { manager.handleAction(Action.RaiseHand) },
                    AppUtils.findActivity(context),
                    LiveStreamAssistant.AssistantAction.RAISE_HAND_REQUEST,
                )

                // Same pattern as above, but accepting the stage invitation is the deferred
                // action.
                UiEvent.RequestStageInviteEvent -> streamAssistant.requirePermission(
                    { manager.handleAction(Action.AcceptInvitation) },
                    AppUtils.findActivity(context),
                    LiveStreamAssistant.AssistantAction.INVITATION_REQUEST_ACCEPT
                )

                UiEvent.PerformOnScreenReactionEvent -> {
                    manager.handleAction(Action.StartVideoEvent(true))
                }

                is UiEvent.PerformSelfOnScreenReaction -> {
                    // Animates the info icon over the reaction interval, then hands the chosen
                    // reaction to the manager, marked as the user's own.
                    animateReactionIcon(
                        bindingRegular.infoIcon,
                        manager.viewState.reaction.interval,
                        viewLifecycleOwner.lifecycleScope
                    )
                    manager.handleAction(
                        Action.ShowReaction(
                            reaction = event.reaction,
                            isSelf = true
                        )
                    )
                }

                UiEvent.ShowCampaign -> {
                    val room = streamState.room
                    // A room with null campaigns shows the campaign info with an empty list.
                    val campaigns = streamState.room.campaigns ?: emptyList()

                    LiveUtils.showCampaignInfo(
                        room = room,
                        participantList = ArrayList(campaigns),
                        fragmentManager = childFragmentManager,
                        onNavigateCampaignGifts = CampaignHandler(streamState, this@LiveStreamSheet, context)
                    )
                }

                // Reads isGiftReceiver from a fresh state read, not from the per-event snapshot.
                UiEvent.ShowDiamondInfo -> DiamondDialog
                    .newInstance(viewModel.state.value.isGiftReceiver)
                    .showSafely(
                        childFragmentManager,
                        DiamondDialog::class.java.name
                    )

                UiEvent.ShowGiftHistory -> {
                    // A missing room id gives an empty string to the gift-history dialog.
                    GiftHistoryDialog
                        .create(viewModel.state.value.room.id.orEmpty())
                        .showSafely(
                            childFragmentManager,
                            GiftHistoryDialog::class.java.name,
                        )
                }

                UiEvent.ShowGiftSheet -> {
                    // The gift tabs are derived from the room in the snapshot.
                    LiveUtils.showGiftDialog(
                        context,
                        streamState.role,
                        tabs = LiveUtils.getGiftTabs(streamState.room),
                        fragmentManager = childFragmentManager
                    )
                }
                UiEvent.ShowHostReactionNotice -> {
                    val layout = bindingRegular.reactionLayout
                    layout.showTooltip(
                        context.getString(R.string.description_host_likes),
                        context.getString(R.string.mengerti).orEmpty()
                    )
                }
                UiEvent.OpenChatInput -> {
                    // The input sheet is prefilled with the text, mentions and limits the manager
                    // currently holds, so reopening keeps any draft.
                    val chatInputTextField = manager.state.value.chatInputTextField
                    // One flag per sheet, so each new text input starts unsent.
                    val bottomSheet = SearchCommentSheet.newInstance(
                        PrefUtils.getUser()?.smallImage,
                        chatInputTextField.text,
                        chatInputTextField.mentions,
                        chatInputTextField.mentionable,
                        chatInputTextField.charsLimit,
                        ChatInputListener(ChatFlag(), this@LiveStreamSheet)
                    )

                    bottomSheet.showSafely(
                        childFragmentManager,
                        SearchCommentSheet::class.java.name
                    )
                }
                UiEvent.ShowPoorConnectionUiEvent -> {
                    // A poor-connection notice is turned into the sheet's Cleared event, not shown
                    // directly.
                    postEvent(Event.Cleared)
                }
                UiEvent.ShowLeaderboard -> {
                    val roomId = streamState.room.id.orEmpty()
                    val isGiftReceiver = streamState.isGiftReceiver
                    val fragmentManager = childFragmentManager
                    // Room id falls back to an empty string when null.
                    LiveUtils.showLeaderBoardDialog(roomId, isGiftReceiver, fragmentManager)
                }
                UiEvent.ShowRestrictedNotice -> {
                    DialogHelper.showModerationMessage(context, Moderate.RESTRICTED.action)
                }
                is UiEvent.ShowResSnackBar -> {
                    val message = context.getString(event.stringRes)
                    AppUtils.showSnackbarView(binding.root, message)
                }
                UiEvent.ShowShareSheet -> {
                    // Without a network the user gets a snackbar and this event ends here; the
                    // collector itself keeps running.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        val message = context.getString(R.string.this_action_requires_internet)
                        AppUtils.showSnackbarView(binding.root, message)
                        return@collectLifeCycleAwareFlow
                    }

                    val bottomSheet = ShareDialog.newInstance(
                        room = streamState.room,
                        listener = null,
                    )

                    bottomSheet.showSafely(
                        childFragmentManager,
                        ShareDialog::class.java.name,
                    )
                }
                is UiEvent.ShowSnackBar -> {
                    postEvent(Event.ShowSnackBar(event.message))
                }
                // The menu, end/leave confirmations, profile and report are not handled by this
                // sheet.
                UiEvent.CloseMenu, UiEvent.ShowMenu, UiEvent.ConfirmEndRoom, UiEvent.ConfirmLeaveRoom,
                UiEvent.ShowProfile, UiEvent.ShowReportSheet -> Unit
                UiEvent.ShowSpeakerOptions -> {
                    // Unlike the share branch, the network check uses the application context and
                    // the message goes through postEvent.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        val message =
                            getString(R.string.this_action_requires_internet)

                        postEvent(Event.ShowSnackBar(message))
                        return@collectLifeCycleAwareFlow
                    }

                    // Toggles mute: isMuted true sends false, isMuted false sends true.
                    val muted = !manager.state.value.isMuted

                    manager.handleAction(
                        Action.MuteAudio(
                            muted,
                            true,
                            true,
                            true
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns without doing anything once the fragment is detached or has no view, since
     * viewLifecycleOwner is unavailable without a view; launched work is cancelled when the view
     * is destroyed.
     */
    fun postEvent(event: Event) {
        if (isDetached || view == null) return

        viewLifecycleOwner.lifecycleScope.launch {
            handleEvent(event, this@LiveStreamSheet)
        }
    }

    /**
     * Events raised inside the sheet (state changes, chat clicks, snackbars) and handled by
     * handleEvent; the message and gift fields may be null.
     */
    sealed interface Event {
        object Refreshed : Event

        data class ShowGiftAnimations(val giftMessage: GiftMessage?) : Event

        object Dismissed : Event

        data class ShowOnScreenReaction(val reaction: Reaction, val isSelf: Boolean) : Event

        data class ShowSnackBar(val message: String) : Event

        object Cleared : Event

        data class ChatItemTextClick(val message: LiveMessage?) : Event

        data class ChatItemParticipantClick(val message: LiveMessage?) : Event
    }

    companion object {
        /**
         * Takes no arguments; everything the sheet shows comes from the injected manager.
         */
        fun create(): LiveStreamSheet {
            return LiveStreamSheet()
        }
    }
}
