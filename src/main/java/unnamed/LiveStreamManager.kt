package unnamed

import android.content.Context
import android.content.ServiceConnection
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.agora.rtc2.RtcEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.stream.common.Session
import noice.app.modules.live.stream.core.LiveStreamSavedStateViewModel
import noice.app.modules.live.stream.core.LiveStreamService
import noice.app.modules.live.stream.core.usecase.InvertedParticipantUseCases
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.Presence
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.live.stream.common.StreamViewState
import noice.app.modules.live.stream.common.UiAction
import noice.app.modules.live.stream.player.LiveStreamSheet
import noice.app.utils.PrefUtils
import org.json.JSONObject

/**
 * Holds the live room state and reacts to room, trigger and connection events.
 */
class LiveStreamManager(
    initialState: StreamState,
    private val moderationRepository: ModerationRepository,
    private val metaRepository: LiveRoomLoader,
    private val triggers: LiveTrigger,
    val context: Context?,
    var sheet: LiveStreamSheet?,
    val invertedParticipantUseCases: InvertedParticipantUseCases,
) {

    // State management
    private val _state = MutableStateFlow(initialState)
    /**
     * Read-only view of the room state; every change goes through setState so collectors see each
     * new value.
     */
    val state: MutableStateFlow<StreamState> = _state

    // UI-specific state for binding
    val viewState: StreamViewState = StreamViewState()

    /**
     * Replaces the whole value; callers build it from state.value, so concurrent updates from
     * different collectors can overwrite each other.
     */
    fun setState(newState: StreamState) {
        _state.value = newState
    }

    /**
     * One-off UI events for the screen.
     */
    private val _uiActions = MutableSharedFlow<UiAction>(extraBufferCapacity = 1)
    /**
     * With one extra buffer slot and tryEmit, an event emitted while a collector is still busy is
     * dropped rather than suspending the caller.
     */
    val uiAction: SharedFlow<UiAction> = _uiActions.asSharedFlow()

    // Collectors are registered in [start] and cancelled in [stop].
    private val collectorJobs = mutableListOf<Job>()

    /**
     * Launches three collectors in the given scope; a second call is ignored until stop clears the
     * job list.
     */
    fun start(scope: CoroutineScope) {
        // Re-entrancy guard
        if (collectorJobs.isNotEmpty()) return
        collectorScope = scope
        // App foreground/background changes
        collectorJobs += scope.launch { AppLifecycle.events.collect { StateCollector(this@LiveStreamManager).emit(it) } }
        // Live trigger events
        collectorJobs += scope.launch { triggers.events.collect { TriggerCollector(this@LiveStreamManager).emit(it) } }
        // PubNub connection events
        collectorJobs += scope.launch { pubNubController.statusFlow.collect { PresenceCollector(this@LiveStreamManager).emit(it) } }
        // Live stream service events
        collectorJobs += scope.launch { ServiceCallback.eventFlow.collect { ServiceEventCollector(this@LiveStreamManager, scope).emit(it) } }
        // One-off UI events (snackbars, dialogs, the screen's callback)
        collectorJobs += scope.launch { uiAction.collect { UiActionHandler(it, this@LiveStreamManager)() } }
    }

    /**
     * Cancelling and clearing lets a later start register the collectors again.
     */
    fun stop() { collectorJobs.forEach { it.cancel() } ; collectorJobs.clear() }

    /**
     * tryEmit never suspends, so this can be called from non-suspending callbacks; it returns
     * false and drops the event when the buffer is full.
     */
    fun emitUiAction(action: UiAction) { _uiActions.tryEmit(action) }

    /**
     * Forwards app foreground/background changes to the room as actions.
     */
    private class StateCollector(
        private val manager: LiveStreamManager
    ) : FlowCollector<AppLifecycle.Event> {
        /**
         * Background turns video off and Foreground turns it back on; other lifecycle events are
         * ignored.
         */
        override suspend fun emit(value: AppLifecycle.Event) {
            when (value) {
                AppLifecycle.Event.Background -> manager.handleAction(Action.VideoOnApplicationState(false))
                AppLifecycle.Event.Foreground -> manager.handleAction(Action.VideoOnApplicationState(true))
                else -> {}
            }
        }
    }

    /**
     * Applies live trigger events to the chat input box and the sheet.
     */
    private class TriggerCollector(
        private val manager: LiveStreamManager
    ) : FlowCollector<LiveTrigger.Event> {
        override suspend fun emit(value: LiveTrigger.Event) {
            when (value) {
                is LiveTrigger.Event.RoomEnded -> manager.handleAction(Action.Unfollow)
                is LiveTrigger.Event.ChatTimer -> {
                    // A null seconds value leaves the input box unchanged.
                    val content = value.seconds
                    if (content != null) {
                        manager.viewState.chatInputBox.apply {
                            // While the timer runs, the label shows the countdown and the input is
                            // disabled.
                            label.set(content)
                            enable.set(false)
                        }
                    }
                }
                // Restores the default comment label and enables input again (also when the chat
                // cooldown ends, which sends Reset).
                LiveTrigger.Event.Refresh, LiveTrigger.Event.Reset -> {
                    manager.viewState.chatInputBox.apply {
                        label.set(BaseApplication.getInstance().getString(R.string.komentar))
                        enable.set(true)
                    }
                }
                is LiveTrigger.Event.ChatCommentClick -> {
                    // Clicks are forwarded only when a sheet was supplied; with a null sheet they
                    // are dropped.
                    manager.sheet?.postEvent(
                        LiveStreamSheet.Event.ChatItemTextClick(value.message)
                    )
                }
                is LiveTrigger.Event.ChatProfileClick -> {
                    manager.sheet?.postEvent(
                        LiveStreamSheet.Event.ChatItemParticipantClick(value.message)
                    )
                }
                is LiveTrigger.Event.ParticipantMute -> {}
                else -> {}
            }
        }
    }

    /**
     * Asks for the speakers again after PubNub reconnects.
     */
    private class PresenceCollector(
        private val manager: LiveStreamManager
    ) : FlowCollector<PubNubController.PubNubStatusEvent> {
        /**
         * Only reconnects matter; the true flag routes the speaker list through the moderation
         * check.
         */
        override suspend fun emit(value: PubNubController.PubNubStatusEvent) {
            when (value) {
                is PubNubController.PubNubStatusEvent.ReconnectedEvent -> manager.handleAction(Action.HereNowSpeakers(true))
                else -> {}
            }
        }
    }

    // Dependencies
    private val pubNubController = PubNubController
    val analytics = RoomEventLogger()
    val speakerRepository = SpeakerRepository(analytics)
    val chatRepository = LiveChatRepository(analytics)
    val giftRepository = GiftRepository(analytics)
    val reactionRepository = ReactionRepository()

    /** The scope [start] was given; speaker lookups run in it. */
    private var collectorScope: CoroutineScope? = null

    /** Where the manager is in a live session. */
    enum class ManagerStatus { IDLE, REQUESTED, STREAMING }

    /** What the screen that started the stream is told. */
    interface Callback {
        fun onEdited(data: ExoNotificationData?)
        fun onDismiss()
        fun onRetry()
        fun onNotificationData(data: ExoNotificationData)
    }

    /** Each status is saved with the room, for the host activity's restore ([bindViewModel]). */
    var managerStatus: ManagerStatus = ManagerStatus.IDLE
        private set(value) { field = value; savedStateViewModel?.saveState(state.value.room, value) }
    private var savedStateViewModel: LiveStreamSavedStateViewModel? = null
    var callback: Callback? = null
    /** The bound live stream service, while one is bound. */
    var streamService: LiveStreamService? = null
    /** The screen that started the stream: the service is started and bound from its activity. */
    var streamContext: Context? = null
    /** The binding of the live stream service, which its stop releases. */
    private var serviceConnection: ServiceConnection? = null

    val speakers get() = state.value.speakers

    fun updateState(newState: StreamState) = setState(newState)

    /**
     * An idle session (after the engine's leave) ends the manager's part in the room: the state is
     * reset, the sheet dismissed, the PubNub client and the engine ended and the scope cancelled.
     */
    fun onSession(session: Session) {
        if (session != Session.Idle) return
        managerStatus = ManagerStatus.IDLE
        setState(StreamState())
        BaseApplication.getInstance().resetSession()
        (streamContext ?: context)?.findActivity()?.let { sheet?.showSheet(it.supportFragmentManager, false) }
        PubNubController.destroy()
        RtcEngine.destroy()
        stop()
        collectorScope?.cancel()
        collectorScope = null
        streamService = null
        serviceConnection = null
        sheet = null
    }

    /** Joins [room]: the state takes the room and its extra data, and the session is requested. */
    fun startStream(context: Context, room: LiveRoom, extraData: ExtraData?, callback: Callback?) {
        this.callback = callback
        streamContext = context
        managerStatus = ManagerStatus.REQUESTED
        setState(state.value.copy(room = room, extraData = extraData))
        // the sheet's header reads the title from the view state (the room's metadata updates it)
        viewState.roomTitle.set(room.title)
        handleAction(Action.Start)
    }

    /**
     * The activity that hosts the rooms, as it is created: a room saved while live (the process
     * died in it) is joined again after any stale live service is stopped; on an ended room only
     * that service is stopped.
     */
    fun bindViewModel(activity: AppCompatActivity) {
        savedStateViewModel = ViewModelProvider(activity)[LiveStreamSavedStateViewModel::class.java]
        savedStateViewModel?.resumeIfActive({ stopLiveService(activity, null); startStream(activity, it, null, callback) }, { stopLiveService(activity, null) })
    }

    /** The mini player's stop: the room's leave (Leave itself is what the chat's handler sends after each line). */
    fun endStream() {
        handleAction(Action.Unfollow)
        managerStatus = ManagerStatus.IDLE
    }

    /** Shows the room's sheet on the screen that started the stream (from the main thread, as a join ends on IO). */
    fun showSheet() {
        val activity = (streamContext ?: context)?.findActivity() ?: return
        activity.lifecycleScope.launch {
            if (sheet?.isAdded == true) return@launch
            sheet = LiveStreamSheet.create()
            sheet?.showSheet(activity.supportFragmentManager, true)
        }
    }

    fun getIsRequested(): Boolean = managerStatus == ManagerStatus.REQUESTED

    fun isActive(): Boolean = managerStatus != ManagerStatus.IDLE

    fun isConnected(): Boolean = managerStatus == ManagerStatus.STREAMING

    /** True while a session runs for the room with [room]'s id. */
    fun isInRoom(room: LiveRoom?): Boolean =
        isActive() && !room?.id.isNullOrEmpty() && room?.id == state.value.room.id

    fun isRoomActive(room: LiveRoom?): Boolean = isInRoom(room) && isConnected()

    /** The speakers present on the room's speaker channel, with their participant records. */
    private fun fetchHereNowSpeakers(onSpeakers: (List<RoomParticipant>) -> Unit) {
        val room = state.value.room
        val scope = collectorScope ?: return
        speakerRepository.observeSpeakerUserIds(room, scope) { ids -> speakerRepository.fetchSpeakersForUsers(room, ids, scope, false, onSpeakers) }
    }

    /**
     * Main entry point for actions dispatched to the room.
     */
    fun handleAction(action: Action) {
        // Actions not listed here fall through to the empty else branch and have no effect in this
        // class.
        when (action) {
            is Action.HereNowSpeakers -> fetchHereNowSpeakers { speakers ->
                hereNowSpeakers(action, speakers)
            }

            is Action.ToggleRequest -> {
                // Confirming reports the inverted value, so an enabled request is confirmed as
                // disabled.
                val onResult = action.onResult
                emitUiAction(
                    UiAction.Confirmation(
                        onConfirm = { onResult(!action.isEnabled) },
                        onCancel = {}
                    )
                )
            }

            is Action.ManagerStatus -> managerStatus = action.status

            Action.Start -> {
                start(CoroutineScope(Dispatchers.Main))
                WalletRefreshAction(this)()
                // the room's PubNub client and its chat, as the stream starts (the token is applied when it arrives)
                LiveUtils.checkForPubNubToken()
                PubNubController.initialize()
                // the room's metadata (its edits, its status; an end sends Unfollow), on the chat's channel, as the room page reads it
                metaRepository.observeRoom(state.value.room, collectorScope!!, false, onMetaJSON = onRoomMetadata)
                chatRepository.observeChat(state.value.room, collectorScope!!, CommentUpdateHandler(this), MessageActionHandler(this), {}, LastTimetokenProvider(this))
                // and its latest page, from now as a PubNub timetoken (tenths of a microsecond)
                handleAction(Action.FetchOlderChatMessages(System.currentTimeMillis() * 10_000))
                // and its gift channel: a gift sent in the room animates on the sheet
                giftRepository.onObserve(state.value.room, collectorScope!!, true) { isPreInsert, gift -> gift?.let { GiftHandler(this)(isPreInsert, it) } }
                // and, for the gift receiver, the room's wallet channel: each wallet gives the header's diamond count
                if (state.value.isGiftReceiver) giftRepository.onObserveReceiverWallet(state.value.room, collectorScope!!, true, PubNubSession.HistoryParams()) { _, wallet -> wallet?.let { WalletUpdateHandler(this)(true, it) } }
                // and its raise-hand (her own), moderation and reaction channels
                speakerRepository.observeUserRaiseHand(room = state.value.room, scope = collectorScope!!, isPublicRoom = true, onObserve = RaiseHandRequestHandler(this))
                moderationRepository.onModeration(state.value.room, collectorScope!!, onObserve = ModerationHandler(this))
                reactionRepository.onReaction(state.value.room, collectorScope!!, true, ReactionHandler(this))
                // and the speakers' presence, through which role changes reach the participants
                speakerRepository.subscribePresence(state.value.room, collectorScope!!, true, onPresence = PresenceEventHandler(this, collectorScope!!))
                startLiveService(streamContext?.findActivity(), state.value.room, { streamService = it.getService() }, { serviceConnection = it })
            }

            is Action.ChatInputTempSave -> setState(state.value.copy(chatInputTextField = action.field))

            Action.SendMessage -> state.value.run {
                // a listener's line starts the chat cooldown (the room's chatWaitTime, 15 s when unset; its timer on the main thread);
                // a line that fails to publish says so
                chatRepository.sendMessage(chatInputTextField.text, "chat", null, null, null, chatInputTextField.mentions, room, agoraId, role, {
                    if (isListener) collectorScope?.launch { BaseApplication.getInstance().startSessionTimer((room.data?.chatWaitTime ?: 15) * 1000L) }
                }, {}, { handleAction(Action.TrySnackBar(R.string.failed_try_again)) })
                setState(copy(chatInputTextField = chatInputTextField.copy(text = "", mentions = hashMapOf())))
            }

            // The chat's top row shows: the page before its first line, each line through the chat's handler on the main
            // thread (as the live lines), the end and the loading state for the list, whose pending scroll then clears.
            is Action.FetchOlderChatMessages -> chatRepository.fetchPreviousMessages(state.value.room, action.startTimeToken,
                { message, timetoken, item -> collectorScope?.launch { CommentUpdateHandler(this@LiveStreamManager)(message, timetoken, item) } },
                { setState(state.value.copy(isChatReachedEnd = true)) }) { loading ->
                collectorScope?.launch {
                    setState(state.value.copy(isChatPaginating = loading))
                    if (!loading) sheet?.postEvent(LiveStreamSheet.Event.Dismissed)
                }
            }

            is Action.ShowReaction -> sheet?.postEvent(LiveStreamSheet.Event.ShowOnScreenReaction(action.reaction, action.isSelf))

            is Action.TrySnackBar -> emitUiAction(UiAction.TrySnackBar(action.stringRes))

            is Action.TryStringSnackBar -> emitUiAction(UiAction.TryStringSnackBar(action.message))

            is Action.ShowToast -> emitUiAction(UiAction.ShowToast(action.stringRes))

            is Action.ShowToastMessage -> emitUiAction(UiAction.ShowToastMessage(action.string))

            is Action.SetVideoState -> handleSetVideoState(action)

            is Action.SpeakersSpeaking -> setState(state.value.copy(speakingSpeakers = action.speakers.orEmpty().toMutableStateList()))

            // In the background the video is let go (a host's preview and stream, a listener's view), in the foreground taken again.
            is Action.VideoOnApplicationState -> streamService?.updateVideoView(!action.isForeground, state.value.role)

            is Action.SwitchToBroadcaster -> streamService?.updateRole(action.broadcaster)

            is Action.DemotedAsListener -> {
                handleAction(Action.SwitchToBroadcaster(false))
                handleAction(Action.SubscribeByRole(true))
            }

            // An accepted hand or invitation: she goes on stage, muted, as a speaker.
            Action.Dismiss -> {
                handleAction(Action.SwitchToBroadcaster(true))
                handleAction(Action.MuteAudio(true, false, false, false))
                BaseApplication.getInstance().resetSession()
                handleAction(Action.SubscribeByRole(false))
                viewState.chatInputBox.enable.set(true)
                viewState.navHandOrMuteIconHidden.set(false)
                viewState.handOrMuteClickable.set(true)
            }

            is Action.SubscribeByRole -> subscribeByRole(action)

            is Action.SpeakersUpdated -> handleSpeakersUpdated(action)

            is Action.MuteAudio -> {
                setState(state.value.copy(isHandRaised = false, isMuted = action.isMuted))
                streamService?.muteLocalAudio(action.isMuted)
            }

            // Removed, blocked, offline too long or the room ended: the stream stops (its leave ends the session).
            Action.Unfollow -> {
                emitUiAction(UiAction.Dismiss)
                stopLiveService(streamContext?.findActivity(), serviceConnection)
            }

            // The engine joined: the screen that started the stream hears it.
            Action.Join -> emitUiAction(UiAction.Started(null))

            else -> {}
        }
    }

    /** Her channels follow her role: a listener reads the room, a speaker joins the speakers' presence with her mute state. */
    private fun subscribeByRole(action: Action.SubscribeByRole) {
        val room = state.value.room
        if (action.isListener) {
            if (!action.firstSub) {
                speakerRepository.stopRoomObservationById(room)
                handleAction(Action.SpeakersUpdated(Presence.Leave(PrefUtils.user?.id ?: "")))
            }
            collectorScope?.let { speakerRepository.refreshRoomState(room, it) }
        } else {
            collectorScope?.let {
                speakerRepository.scheduleRoomTimeout(room, it, timeoutMillis = null)
                speakerRepository.setRaiseHandState(room.id ?: "", !action.viaReconnect, action.isMuted)
                handleAction(Action.MuteAudio(action.isMuted, true, false, false))
            }
        }
    }

    /** A presence event of the speakers' channel updates the room's participants and the speaker lists. */
    private fun handleSpeakersUpdated(action: Action.SpeakersUpdated) {
        val participants = state.value.room.roomParticipants ?: arrayListOf()
        val existingIds = participants.map { it.user?.id }
        when (val presence = action.presence) {
            is Presence.HereNow -> addParticipantIfAbsent(existingIds, participants, presence.participant)
            is Presence.Join -> addParticipantIfAbsent(existingIds, participants, presence.participant)
            is Presence.SisterPnpres -> addParticipantIfAbsent(existingIds, participants, presence.participant)
            is Presence.Leave -> removeParticipant(existingIds, participants, presence.uuid)
            is Presence.TimeOut -> removeParticipant(existingIds, participants, presence.uuid)
            is Presence.StateChange -> {
                val index = participants.indexOfFirst { it.user?.id == presence.uuid }
                if (index != -1) {
                    participants[index] = participants[index].apply { isMuted = presence.isMuted }
                    updateParticipants(participants)
                    LiveTrigger.emitParticipantStateChange(participants[index])
                }
                // only her own state change drives her mute, without echoing it back
                if (presence.uuid.isCurrentUserId()) handleAction(Action.MuteAudio(presence.isMuted, false, false, false))
            }
        }
    }

    /** A delayed state is taken only if the video has none yet when the delay ends. */
    private fun handleSetVideoState(action: Action.SetVideoState) {
        val video = viewState.video.state
        if (action.withAutoFallback) runDelayed(action.duration.inWholeMilliseconds) { if (video.get() == VideoSource.NIL) video.set(action.videoState) }
        else video.set(action.videoState)
    }

    private fun updateParticipants(participants: ArrayList<RoomParticipant>) {
        setState(
            state.value.copy(
                room = state.value.room.copy(roomParticipants = ArrayList(participants)),
                speakers = participants.toMutableStateList(),
                speakingSpeakers = participants.toMutableStateList(),
            )
        )
        LiveTrigger.emitSpeakersPresenceUpdate(state.value.room)
    }

    private fun removeParticipant(existingIds: List<String?>, participants: ArrayList<RoomParticipant>, uuid: String) {
        val index = participants.indexOfFirst { it.user?.id == uuid }
        // while streaming, she herself stays in the list
        if (existingIds.contains(uuid) && index != -1 && (!uuid.isCurrentUserId() || !isConnected())) {
            participants.removeAt(index)
            updateParticipants(participants)
        }
    }

    private fun addParticipantIfAbsent(existingIds: List<String?>, participants: ArrayList<RoomParticipant>, participant: RoomParticipant) {
        if (!existingIds.contains(participant.user?.id)) {
            participants.add(participant)
            updateParticipants(participants)
        }
    }

    private fun hereNowSpeakers(action: Action.HereNowSpeakers, speakers: List<RoomParticipant>) {
        // On a normal fetch the speakers are published as-is; only reconnects re-check moderation.
        if (action.viaReconnect) {
            // Only audio rooms joined as a non-listener re-check the moderation state
            if (state.value.isContentTypeAudio && !state.value.isListener) {
                // The first callback grants on failure, the second republishes speakers when
                // nothing is returned, the last handles a moderation record.
                moderationRepository.loadHistory(
                    state.value.room,
                    { applyModerationState(speakers, true) },
                    { sendSpeakersUpdate(speakers) }
                ) { moderation ->
                    if (!moderation.participantUserId.isNullOrEmpty()) {
                        // A blank participantUserId leaves the state untouched.
                        val allowed = moderation.status == Moderate.ALLOWED.action
                        // Hosts count as allowed regardless of status; the grant passed on is the
                        // inverse of this value.
                        val grantsLimited = allowed || state.value.isHost
                        applyModerationState(speakers, !grantsLimited)
                    }
                }
            } else {
                sendSpeakersUpdate(speakers)
            }
        } else {
            sendSpeakersUpdate(speakers)
        }
    }

    /**
     * Empties the room's participants and the two lists that follow the room in the state copy.
     */
    private fun clearRoomParticipants() {
        setState(
            state.value.copy(
                state.value.room.copy(roomParticipants = ArrayList()),
                mutableStateListOf(),
                mutableStateListOf()
            )
        )
    }

    private fun sendSpeakersUpdate(participants: List<RoomParticipant>) {
        for (p in participants) {
            handleAction(Action.SpeakersUpdated(Presence.HereNow(p)))
        }
    }

    /**
     * Clearing first means the following HereNow updates rebuild the participant list from
     * scratch, then the role subscription is refreshed.
     */
    internal fun applyModerationState(participants: List<RoomParticipant>, grant: Boolean) {
        clearRoomParticipants()
        sendSpeakersUpdate(participants)
        handleAction(Action.SubscribeByRole(grant, isMuted = state.value.isMuted, viaReconnect = true))
    }

    /**
     * Applies a room metadata update to the state and the view state.
     */
    val onRoomMetadata: (JSONObject, Boolean) -> Unit = { metaJSON, isInitial ->
        metaRepository.handleRoomJson(
            state.value.room,
            metaJSON,
            isInitial,
            { viewState.participantCount.set(it) },
            { viewState.guestCount.set(it) },
            { PrefUtils.saveLiveConfig(it) },
            { },
            { PrefUtils.saveLiveTimestamp(it) },
            { updatedRoom ->
                val config = PrefUtils.getLiveConfig()
                // A missing config counts as chat disabled.
                val chatEnabled = config?.isLiveChatEnabled.isTrue()
                val appContext = BaseApplication.getInstance()
                val coverPhotoUrl = updatedRoom.data?.coverPhotoUrl
                // The cover is only pushed when a new, non-empty url arrives
                val coverChanged = !coverPhotoUrl.isNullOrEmpty() &&
                    coverPhotoUrl != state.value.room.data?.coverPhotoUrl
                // The cover is compared against the old room before setState replaces it, so this
                // must run before the state update below.
                viewState.roomTitle.set(updatedRoom.title)
                viewState.roomDescription.set(updatedRoom.description)
                if (coverChanged) {
                    viewState.coverPhotoUrl.set(coverPhotoUrl)
                }
                viewState.chatInputBox.apply {
                    enable.set(chatEnabled)
                    label.set(appContext.getString(if (chatEnabled) R.string.komentar else R.string.dimatikan))
                }
                viewState.isVirtualGiftsEnabled.set(updatedRoom.data?.isVirtualGiftsEnabled.isTrue())
                viewState.isLiveRoomReactionsEnabled.set(updatedRoom.data?.isLiveRoomReactionsEnabled.isTrue())
                viewState.isVipRoom.set(updatedRoom.isVip())
                viewState.pinComment.set(updatedRoom.pinnedComment)
                // Edits are announced by diffing the old state room with the update, so this also
                // has to precede setState.
                LiveRoomUtils.notifyRoomChanges(state.value.room, updatedRoom) { message ->
                    handleAction(Action.TryStringSnackBar(message))
                    handleAction(Action.StreamEdited(message))
                }
                if (LiveRoomUtils.hasRoomChanged(state.value.room, updatedRoom)) {
                    emitUiAction(UiAction.Edited(LiveRoomUtils.buildNotificationData(updatedRoom)))
                }
                val title = updatedRoom.title
                val description = updatedRoom.description
                // Only data, description, title and pinned comment are copied; other room fields
                // keep their current values. Rooms compare by id alone: the stamp makes the state a
                // new one, which the state flow would otherwise drop as equal to the last.
                setState(
                    state.value.copy(
                        room = state.value.room.copy(
                            data = updatedRoom.data,
                            description = description,
                            title = title,
                            pinnedComment = updatedRoom.pinnedComment
                        ),
                        updateMs = state.value.updateMs + 1
                    )
                )
                Log.d("room edited", state.value.room.description ?: "")
            },
            { status ->
                if (state.value.room.status != status) {
                    // apply mutates the existing room object in place and reuses it in the new
                    // state.
                    setState(state.value.copy(room = state.value.room.apply { this.status = status }, updateMs = state.value.updateMs + 1))
                }
            },
            { viewState.waitingForHost.set(true) },
            {
                // Room end: unfollow, leave the channel, then the room, then tell the user.
                handleAction(Action.Unfollow)
                handleAction(Action.Leave)
                handleAction(Action.Stop)
                // With no context the toast message is an empty string.
                val message = context?.getString(R.string.live_room_ended, state.value.room.title ?: "") ?: ""
                handleAction(Action.ShowToastMessage(message))
            },
            { viewState.waitingForHost.set(false) }
        )
    }
}
