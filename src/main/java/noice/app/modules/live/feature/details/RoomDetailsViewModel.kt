package noice.app.modules.live.feature.details

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.event.LiveTrigger.Event
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.block.Moderation
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import unnamed.AppUtils
import unnamed.ChannelPodcastRepository
import unnamed.ConnectionChecker
import unnamed.PlayQueueBuilder
import unnamed.QueueManager
import unnamed.DateFormatter
import unnamed.PlayerEventBus
import unnamed.LiveApiRepository
import noice.app.player.service.MediaService
import unnamed.LiveRoomLoader
import unnamed.LiveStreamManager
import unnamed.MetaObserver
import com.google.gson.Gson
import noice.app.modules.live.model.LiveRoomMeta
import unnamed.NetworkUtils
import unnamed.PermissionRequester
import unnamed.PlayerState
import unnamed.RoomEventLogger
import androidx.lifecycle.asFlow
import unnamed.collectFlow
import unnamed.getRole
import unnamed.isFalse
import unnamed.isHostRoom
import unnamed.isTrue

/**
 * ViewModel of the Room Details screen in the Live module.
 *
 * It receives [RoomDetailsEvent]s from the UI, keeps the screen state in [RoomDetailsState] and
 * emits one-time UI events that the presentation layer consumes via [uiEvents].
 *
 * It handles:
 * - Room details loading and refreshing.
 * - Room participation (joining, leaving, reminders).
 * - Events from the LiveTrigger system and service callbacks.
 * - Countdown handling for upcoming scheduled rooms.
 * - Player state tracking for the room's recorded content.
 *
 * @property repository Handles APIs for rooms, reminders and configuration.
 * @property podcastRepository Loads the content attached to a room.
 * @property metaRepository Loads room metadata.
 * @property streamManager Tells whether the user is currently in a given room.
 * @property analytics Logs room analytics events.
 * @property args Bundle arguments passed to the Room Details screen.
 */
class RoomDetailsViewModel @AssistedInject constructor(
    private val repository: LiveApiRepository,
    private val podcastRepository: ChannelPodcastRepository,
    internal val metaRepository: LiveRoomLoader,
    internal val streamManager: LiveStreamManager,
    internal val analytics: RoomEventLogger,
    @Assisted private val args: Bundle?
) : ViewModel() {

    /** Requests the permission needed before a reminder is set on Android 13 and above. */
    var liveSession: PermissionRequester? = null
    private var countDownTimer: CountDownTimer? = null

    private val _state = MutableStateFlow(RoomDetailsState())
    val state: StateFlow<RoomDetailsState> = _state.asStateFlow()

    private val _uiEvents = MutableSharedFlow<UiEvent>()
    val uiEvents: SharedFlow<UiEvent> = _uiEvents.asSharedFlow()

    /** The state, under the name the room details screen reads it by. */
    val uiState: StateFlow<RoomDetailsState> get() = state

    private val metaObserver = MetaObserver()

    init {
        // With a null bundle the state keeps its defaults, so the room ID below falls back to an
        // empty string.
        args?.let {
            updateState(
                state.value.copy(
                    room = LiveRoom(it.getString("ROOM_ID") ?: ""),
                    createRoomStatus = it.getString("ROOM_STATUS"),
                    playContentDirectly = it.getBoolean("PLAY_CONTENT_DIRECTLY"),
                    extraData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("EXTRA_DATA", ExtraData::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
                    }
                )
            )
        }
        // Button state is refreshed only when ConnectionChecker reports a connection.
        if (ConnectionChecker.isConnected()) {
            LiveTrigger.emitRefresh()
        }
        // Reloads with the loading flag shown. The room request gets true only when the screen was
        // not opened right after creating a room.
        getRoomDetails(
            isLiveUpdate = true,
            updateRoomDetailState = state.value.createRoomStatus == null
        )
        getConfiguration()
        observeLiveTriggers()
        observeServiceCallbacks()
        onRoomMeta()
        observeRoomUpdates()
    }


    /**
     * Observes listener count and status updates of the current room.
     */
    private fun observeRoomUpdates() {
        // Subscribes with the room ID read once at init. A later room change does not move the
        // subscription to another ID.
        metaObserver.observe(
            state.value.room?.id.orEmpty(),
            { listeners ->
                val listenerCount = listeners.toIntOrNull()
                // Listener counts that do not parse as an integer, such as an empty string, are
                // dropped. The last known count is kept.
                if (listenerCount != null) {
                    val room = state.value.room
                    updateState(
                        state.value.copy(
                            room = room?.copy(
                                meta = room.meta?.copy(
                                    participantCount = listenerCount
                                )
                            )
                        )
                    )
                }
            },
            { status ->
                handleRoomStatus(status)
            },
            {},
            {}
        )
    }

    /**
     * Every branch that names a room goes through runIfRoomMatches, so events for other rooms are
     * ignored. Reset and Dismiss apply to any room.
     */
    private fun observeLiveTriggers() {
        collectFlow(LiveTrigger.events) { event ->
            when (event) {
                is Event.RoomEdited -> {
                    event.room?.id.runIfRoomMatches {
                        getRoomDetails()
                    }
                }

                is Event.ReminderUpdated -> {
                    event.roomId.runIfRoomMatches {
                        ReminderUpdateAction(this@RoomDetailsViewModel, event).invoke()
                        updateState(
                            state.value.copy(
                                buttonState = getRoomDetailButtonState(state.value.room),
                                mainButtonLoading = false
                            )
                        )
                    }
                }

                is Event.RoomStatusUpdated -> {
                    event.roomId.runIfRoomMatches {
                        getRoomDetails()
                    }
                }

                is Event.Reset -> getRoomDetails(isLiveUpdate = true, updateRoomDetailState = false)

                is Event.RoomLived -> {
                    event.roomId.runIfRoomMatches {
                        // Marks the room live locally without a reload, then recomputes the button
                        // from that copy.
                        val room = state.value.room?.copy(status = "live")
                        updateState(state.value.copy(room = room, buttonState = getRoomDetailButtonState(room)))
                    }
                }

                is Event.RecordingDeleted -> {
                    event.roomId.runIfRoomMatches {
                        getRoomDetails()
                    }
                }

                is Event.RoomDeleted -> {
                    event.roomId.runIfRoomMatches {
                        onUiEvent(UiEvent.NavigateBack)
                    }
                }

                is Event.RoomEndedForFragment -> {
                    event.room?.id.runIfRoomMatches {
                        // Takes the ended room from the event as the new room instead of reloading
                        // it.
                        updateState(
                            state.value.copy(
                                room = event.room,
                                buttonState = getRoomDetailButtonState(event.room)
                            )
                        )
                    }
                }

                is Event.LiveStreamManagerDestroyed -> {
                    event.room?.id.runIfRoomMatches {
                        // Clearing createRoomStatus stops later reloads from running
                        // onCreateRoomNavigation again.
                        updateState(state.value.copy(createRoomStatus = null))
                    }
                }

                is Event.Dismiss -> {
                    getRoomDetails(isLiveUpdate = true, updateRoomDetailState = false)
                }

                is Event.SpeakersPresenceUpdate -> {
                    event.room?.id.runIfRoomMatches {
                        getRoomDetails()
                    }
                }

                is Event.LiveRoomPurchaseEvent -> {
                    event.purchasedRoom?.roomId.runIfRoomMatches(PurchaseEventHandler(event, this@RoomDetailsViewModel))
                }

                else -> Unit
            }
        }
    }

    /**
     * Updates the player-related state (for recorded content) based on the received player event.
     *
     * @param event The incoming [PlayerEvent] containing the type of player action.
     */
    private fun updatePlayerState(event: PlayerEvent) {
        // Unknown event names are ignored and leave the flags as they are.
        when (event.event) {
            "PLAY" -> {
                updateRecordedPlayerState(isPlaying = true)
            }

            "SHOW_LOADER" -> {
                updateRecordedPlayerState(isLoading = true)
            }

            "PLAY_SHOW_LOADER" -> {
                updateRecordedPlayerState(isPlaying = true, isLoading = true)
            }

            "END_LOADER" -> {
                updateRecordedPlayerState(isLoading = false)
            }

            "PAUSE_END_LOADER" -> {
                updateRecordedPlayerState(isPlaying = false, isLoading = false)
            }
        }
    }

    /**
     * Loads the room metadata within the launched coroutine's scope.
     */
    private fun onRoomMeta(): Job = viewModelScope.launch {
        // The positional flags and lambdas are passed to the loader as given. The meta callback
        // replaces only the meta of the room held at that moment.
        metaRepository.observeRoom(
            state.value.room,
            this,
            false,
            true,
            true,
            true,
            { false },
            { json, _ ->
                // The metadata carries the counts; the reminder flag is the user's own and stays.
                val meta = Gson().fromJson(json.toString(), LiveRoomMeta::class.java)
                meta.setReminderOptIn(state.value.room?.meta?.getReminderOptIn() == true)
                updateState(state.value.copy(room = state.value.room?.copy(meta = meta)))
            }
        )
    }

    /**
     * Observes service callbacks triggered by the backend or internal service events.
     */
    private fun observeServiceCallbacks() {
        // Any service callback recomputes the button from the current room, because it may change
        // whether this is the current stream.
        collectFlow(ServiceCallback.eventFlow) {
            updateState(state.value.copy(buttonState = getRoomDetailButtonState(state.value.room)))
        }
    }

    /**
     * Stamps the new [RoomDetailsState] with the current time and publishes it.
     *
     * @param newState The new [RoomDetailsState] to be emitted.
     */
    internal fun updateState(newState: RoomDetailsState) {
        // The timestamp is written into the new state before it becomes the flow value. It rises with
        // each update: the state flow drops a state equal to the last, and rooms equal by id alone, so
        // a fetched room written in the same millisecond as the state before it was lost (a bare room).
        newState.updateMs = maxOf(System.currentTimeMillis(), _state.value.updateMs + 1)
        _state.value = newState
    }

    /**
     * Updates the playing and loading flags of the recorded content; a null argument leaves that flag unchanged.
     */
    private fun updateRecordedPlayerState(isPlaying: Boolean? = null, isLoading: Boolean? = null) {
        // Each flag is published separately, so setting both makes two state emissions, playing
        // first.
        isPlaying?.let {
            updateState(state.value.copy(recordedPlay = state.value.recordedPlay.copy(isPlaying = it)))
        }
        isLoading?.let {
            updateState(state.value.copy(recordedPlay = state.value.recordedPlay.copy(isLoading = it)))
        }
    }

    /**
     * Emits a one-time UI event to the presentation layer.
     *
     * @param uiEvent The [UiEvent] to be emitted.
     */
    fun onUiEvent(uiEvent: UiEvent): Job = viewModelScope.launch {
        // emit on a MutableSharedFlow with no replay waits for collectors, and events sent while
        // nothing collects are not kept.
        _uiEvents.emit(uiEvent)
    }

    /**
     * Handles room status changes.
     *
     * @param status The new status of the room (e.g., "live", "ended").
     */
    internal fun handleRoomStatus(status: String) {
        // Each status rebuilds the button from a copy of the room that carries the new status.
        val onStatusChanged = {
            val room = state.value.room?.copy(status = status)
            updateState(state.value.copy(room = room, buttonState = getRoomDetailButtonState(room)))
        }
        // Statuses other than live, ended or cancelled are ignored.
        when (status) {
            "live" -> {
                onStatusChanged()
                // A live room no longer needs the countdown to its scheduled start.
                countDownTimer?.cancel()
            }

            "ended" -> {
                onStatusChanged()
            }

            "cancelled" -> {
                onStatusChanged()
                // Logged after the state update, so the room passed to analytics already has the
                // "cancelled" status.
                analytics.logRoomCancelled(state.value.room)
            }
        }
    }

    /**
     * Starts the countdown timer for upcoming rooms.
     * Cancels the existing timer if any.
     */
    internal fun startCountdown() {
        // Only upcoming rooms with a non-empty scheduled time get a countdown.
        if (state.value.room?.status == "upcoming") {
            if (!state.value.room?.scheduledTime.isNullOrEmpty()) {
                val onCountdownFinished = {
                    updateState(state.value.copy(scheduleTime = null))
                }
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                // If parsing yields null, no timer starts and scheduleTime is left unchanged.
                val date = format.parse(
                    DateFormatter.reformatDate(
                        state.value.room?.scheduledTime!!,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    )
                ) ?: return
                // This is milliseconds until the start. For example, a start at 10:00:30.000 read
                // at 10:00:00.000 gives 30000, so the timer finishes after 30 s.
                val timeLeft = date.time - Calendar.getInstance().time.time
                if (timeLeft > 0L) {
                    // The previous timer is cancelled only when a new one is about to start, so
                    // repeated loads keep a single running timer.
                    countDownTimer?.cancel()
                    val timer = RoomCountdownTimer(timeLeft, onCountdownFinished, this)
                    countDownTimer = timer
                    timer.start()
                } else {
                    // A start time already in the past clears scheduleTime at once, without a
                    // timer.
                    onCountdownFinished()
                }
            }
        }
    }

    /**
     * Loads detailed content for the room's content.
     *
     * @param contentId The ID of the content to load.
     * @return A [Job] representing the coroutine.
     */
    internal fun getContentDetail(contentId: String): Job = viewModelScope.launch {
        // Only emissions that carry data replace the content; empty or failed ones keep what is
        // shown.
        podcastRepository.getEpisodeContent(contentId).asFlow().collect { resource ->
            resource.data?.data?.let {
                updateState(state.value.copy(content = it))
            }
        }
    }

    /**
     * Loads detailed data for the current room.
     *
     * @param isLiveUpdate Whether the loading state is shown while fetching.
     * @param updateRoomDetailState Passed on to the room request.
     * @return A [Job] representing the coroutine.
     */
    fun getRoomDetails(
        isLiveUpdate: Boolean = false,
        updateRoomDetailState: Boolean = true
    ): Job = viewModelScope.launch {
        // The loading flag is touched only for live updates, so background reloads do not flash
        // the loader.
        val setLoading: (Boolean) -> Unit = { isLoading ->
            if (isLiveUpdate) {
                updateState(state.value.copy(loading = isLoading))
            }
        }
        setLoading(true)

        // Read when the coroutine runs, so a missing room requests an empty ID.
        val roomId = state.value.room?.id.orEmpty()

        repository.getLiveRoom(
            roomId,
            mapOf("includeEntities" to "[\"roomParticipants\"]"),
            updateRoomDetailState
        ).asFlow().collect(RoomResourceCollector(this@RoomDetailsViewModel, setLoading, true))
    }

    /**
     * Asks a logged-out user to log in, otherwise runs [action].
     */
    fun requireLoginThen(experiment: String, actionName: String = "liveJoin", action: () -> Unit) {
        // A logged-out user only gets a login prompt. The action is not queued for later.
        if (!PrefUtils.isLoggedIn()) {
            onUiEvent(UiEvent.HandleNonLoginUser(experiment, actionName))
        } else {
            action()
        }
    }

    /**
     * Runs [block] only when this ID is the ID of the current room.
     */
    private fun String?.runIfRoomMatches(block: () -> Unit) {
        // When no room is stored, its ID is null, so a null event ID also runs the block.
        if (state.value.room?.id == this) {
            block()
        }
    }

    /**
     * Public entry point to handle all user events from the UI.
     *
     * @param event The [RoomDetailsEvent] triggered by the user.
     */
    fun handleEvent(event: RoomDetailsEvent) {
        when (event) {
            RoomDetailsEvent.Refresh -> {
                // Offline is checked first, before the login prompt.
                if (checkOffline()) return
                requireLoginThen("login-on-live-room") {
                    // The action depends on the button shown, so it follows the button state rule.
                    when (state.value.buttonState) {
                        is RoomDetailButtonState.Join -> {
                            when {
                                // When connected, the button state is refreshed; the join path
                                // below runs only when not connected.
                                ConnectionChecker.isConnected() -> LiveTrigger.emitRefresh()
                                else -> when {
                                    !PrefUtils.isUserVerified() -> onUiEvent(UiEvent.HandleNonLoginUser("", null))
                                    // Only the host of a host room starts it as host. Everyone
                                    // else joins.
                                    isHostRoom(state.value.room) && state.value.room.getRole() == "host" -> {
                                        onUiEvent(if (state.value.room?.contentType == "video") UiEvent.OpenVideoPreview else UiEvent.JoinLive)
                                    }

                                    else -> onUiEvent(UiEvent.JoinLive)
                                }
                            }
                        }

                        is RoomDetailButtonState.Leave -> {
                            LiveTrigger.emitLeave()
                        }

                        is RoomDetailButtonState.Locked -> {
                            onUiEvent(UiEvent.ShowPurchaseDialog)
                        }

                        is RoomDetailButtonState.ReminderRemove,
                        is RoomDetailButtonState.ReminderSet -> handleEvent(RoomDetailsEvent.SetReminder)

                        else -> Unit
                    }
                }
            }

            RoomDetailsEvent.Dismiss -> {
                when {
                    // An ended room with content shows the ended view instead of going back.
                    state.value.room?.status == "ended" && state.value.content != null -> {
                        onUiEvent(UiEvent.Navigate)
                    }

                    else -> onUiEvent(UiEvent.NavigateBack)
                }
            }

            RoomDetailsEvent.Back -> onUiEvent(UiEvent.NavigateBack)
            RoomDetailsEvent.BackClick -> handleEvent(RoomDetailsEvent.Dismiss)
            RoomDetailsEvent.ShareClick -> handleEvent(RoomDetailsEvent.Share)
            RoomDetailsEvent.MainButtonClick -> handleEvent(RoomDetailsEvent.Refresh)
            RoomDetailsEvent.ReminderClick -> handleEvent(RoomDetailsEvent.SetReminder)
            RoomDetailsEvent.HintClick, RoomDetailsEvent.VoucherClick -> handleEvent(RoomDetailsEvent.Reconnect)
            is RoomDetailsEvent.PlayRecorded -> {
                // Toggles playback when the room's content is the one already playing.
                if (QueueManager.getFirstItem()?.id == state.value.room?.contentId) {
                    // A missing player service counts as not playing, so the toggle asks for play.
                    val isPlaying = MediaService.isPlaying()
                    PlayQueueBuilder.Builder().togglePlayback(event.context, !isPlaying)
                }
                // Starts playback only when the page source is not already this content, so a
                // repeat tap does not restart it.
                if (PlayerState.playingEntityId != state.value.room?.contentId) {
                    PlayerState.setPlayingContext("LIVE_DETAIL_PAGE", state.value.room?.contentId.orEmpty())
                    state.value.room?.let { room ->
                        PlayQueueBuilder.Builder().setLiveRoom(room).setSource("live_page").play(event.context)
                    }
                }
            }

            RoomDetailsEvent.SetReminder -> {
                if (checkOffline()) return
                val isReminderSet = state.value.room?.meta?.getReminderOptIn()
                // The login experiment name is empty unless a reminder is already set.
                requireLoginThen(if (isReminderSet.isTrue()) "login-on-live-reminder" else "") {
                    // Before setting a reminder on Android 13+, the permission is requested first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        liveSession?.allPermissionsGranted().isFalse() &&
                        state.value.room?.meta?.getReminderOptIn().isFalse()
                    ) {
                        liveSession?.requestNextPermission()
                        // Stops here; the reminder is not toggled until a later tap after the
                        // permission is granted.
                        return@requireLoginThen
                    }
                    toggleReminder()
                }
            }

            RoomDetailsEvent.Share -> {
                if (checkOffline()) return
                onUiEvent(UiEvent.ShowShareDialog)
            }

            RoomDetailsEvent.Reconnect -> {
                if (checkOffline()) return
                requireLoginThen("", "voucherPurchase") {
                    // Nothing happens when there is no web URL.
                    val noiceWebUrl = state.value.room?.data?.noiceWebUrl
                    if (!noiceWebUrl.isNullOrEmpty()) {
                        onUiEvent(UiEvent.StartBrowser(noiceWebUrl, R.string.vip_room))
                    }
                }
            }

            // Retry reloads with the loading flag and without updating room detail state.
            RoomDetailsEvent.Retry -> getRoomDetails(isLiveUpdate = true, updateRoomDetailState = false)

            is RoomDetailsEvent.MainButtonLoading -> {
                updateState(state.value.copy(mainButtonLoading = event.loading))
            }

            is RoomDetailsEvent.UpdateState -> updateState(event.state)
            is RoomDetailsEvent.RecordedPlayingState -> updatePlayerState(event.playerEvent)
            is RoomDetailsEvent.LoginSuccess -> getRoomDetails(isLiveUpdate = true, updateRoomDetailState = false)
        }
    }

    /**
     * Checks whether the device is offline, and shows a snackbar if no internet connection is available.
     *
     * @return `true` if offline, `false` if online.
     */
    private fun checkOffline(): Boolean {
        val context = BaseApplication.getInstance().applicationContext
        // On offline, the snackbar is emitted before true is returned, so callers can simply
        // return.
        return if (!NetworkUtils.isOnline(context)) {
            onUiEvent(UiEvent.ShowSnackBarRes(R.string.this_action_requires_internet))
            true
        } else false
    }

    /**
     * Continues after a room was created: joins a live room after a short delay,
     * or toggles the reminder of a scheduled one.
     *
     * @return A [Job] that runs the navigation flow.
     */
    internal fun onCreateRoomNavigation(): Job = viewModelScope.launch {
        // Reads the status when the coroutine runs, so a status cleared in between makes this a
        // no-op that still clears.
        val createRoomStatus = state.value.createRoomStatus
        // Cleared before navigating so that later reloads do not repeat the navigation.
        updateState(state.value.copy(createRoomStatus = null))
        when (createRoomStatus) {
            "live" -> {
                // Waits 4 s before joining.
                delay(4000L)
                onUiEvent(UiEvent.JoinLive)
            }

            "upcoming" -> {
                // toggleReminder runs in its own coroutine, so the sheet is shown without waiting
                // for the reminder call.
                toggleReminder()
                onUiEvent(UiEvent.ShowScheduleRoomCreatedSheet("upcoming"))
            }

            else -> Unit
        }
    }

    /**
     * Sets or removes the reminder of the current room.
     */
    private fun toggleReminder(): Job = viewModelScope.launch {
        // Only listeners may remove a reminder.
        if (state.value.room?.meta?.getReminderOptIn().isTrue() && state.value.room.getRole() != "listener") {
            return@launch
        }
        // The Locked button never shows the spinner.
        val showButtonLoading = state.value.buttonState !is RoomDetailButtonState.Locked
        val setLoading: (Boolean) -> Unit = { isLoading ->
            if (showButtonLoading) {
                updateState(state.value.copy(mainButtonLoading = isLoading))
            }
        }
        setLoading(true)
        // After a successful call, the spinner stops and the room reloads, so the reminder flag
        // and button come from the server.
        val onReminderToggled = {
            setLoading(false)
            getRoomDetails(isLiveUpdate = true, updateRoomDetailState = false)
        }
        // Decides between add and remove from the stored meta. A missing meta counts as no
        // reminder.
        if (state.value.room?.meta?.getReminderOptIn().isTrue()) {
            repository.removeReminder(state.value.room?.id ?: "").collect { resource ->
                if (resource?.data?.data != null) {
                    onReminderToggled()
                }
            }
        } else {
            repository.addReminder(state.value.room?.id ?: "").collect { resource ->
                if (resource?.data?.data != null) {
                    onReminderToggled()
                }
            }
        }
    }

    /**
     * Joins automatically when the room is live and the screen was opened to play directly.
     */
    internal fun tryAutoJoinOnLive() {
        val isRoomLive =
            state.value.room?.status == "live" || state.value.room?.status == "grace"
        // Auto-join needs a live or grace status, the play-directly flag and a Join button all
        // together.
        if (isRoomLive && state.value.playContentDirectly && state.value.buttonState is RoomDetailButtonState.Join) {
            // The flag is cleared before Refresh, so later reloads do not join again.
            updateState(state.value.copy(playContentDirectly = false))
            handleEvent(RoomDetailsEvent.Refresh)
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Stops the timer so onFinish cannot update state after the ViewModel is gone.
        countDownTimer?.cancel()
        metaObserver.stop()
    }

    /**
     * Works out which main button the room details screen shows for [room].
     */
    internal fun getRoomDetailButtonState(room: LiveRoom?): RoomDetailButtonState {
        val isVipRoom = room?.subtype == "vip"
        val isTicketedRoom = room?.subtype == "ticketed"
        val isPrivilegedUser = room?.isPriviledgedUser ?: false
        // Privileged users are never treated as listeners, so they pass every VIP and ticket gate
        // below.
        val isListener = room?.getRole() == "listener" && !isPrivilegedUser
        val hasAccess = room?.isTicketPurchased.isTrue() || room?.isVoucherRedeemed.isTrue()
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        // Without a scheduled time this is 0, which counts as started for the host check.
        val timeLeft = if (!room?.scheduledTime.isNullOrEmpty()) {
            format.parse(
                DateFormatter.reformatDate(
                    room?.scheduledTime!!,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                )
            ).time - Calendar.getInstance().time.time
        } else {
            0L
        }
        // Being in this room's stream wins over every status, including ended.
        return if (room?.id != null && streamManager.state.value.room.id == room.id) {
            RoomDetailButtonState.Leave()
        } else if (room?.status != "ended" && room?.status != "cancelled") {
            // The VIP checks run in this order: ticket not open yet, ticket closed, then locked.
            if (isVipRoom && isListener && !hasAccess && room?.ticket?.status == "upcoming") {
                return RoomDetailButtonState.TicketYetToOpen()
            }
            if (isVipRoom && isListener && !hasAccess && room?.ticket?.status == "closed") {
                return RoomDetailButtonState.TicketClosed()
            }
            if (isVipRoom && isListener && !hasAccess) {
                RoomDetailButtonState.Locked()
            } else {
                if (room?.status == "upcoming" && room?.meta?.getReminderOptIn().isTrue()) {
                    // The host can join their own scheduled room once its start time has passed.
                    val hostId = room?.roomHost?.user?.id
                    // The host's own scheduled room switches from reminder removal to Join once
                    // the start time has passed.
                    return if (hostId == PrefUtils.getUser()?.id && timeLeft <= 0L) {
                        RoomDetailButtonState.Join()
                    } else {
                        RoomDetailButtonState.ReminderRemove()
                    }
                }
                // An upcoming room without meta falls through to the ticket check.
                if (room?.status == "upcoming" && room?.meta?.getReminderOptIn().isFalse()) {
                    return RoomDetailButtonState.ReminderSet()
                }
                if (isTicketedRoom && isListener && !hasAccess) {
                    RoomDetailButtonState.JoinLegacyTicketed()
                } else {
                    RoomDetailButtonState.Join()
                }
            }
        } else {
            RoomDetailButtonState.Ended()
        }
    }

    /**
     * Retrieves the room detail configuration.
     *
     * @return A [Job] for config fetching.
     */
    fun getConfiguration(): Job = viewModelScope.launch {
        repository.getChatPage("roomDetail").collect(RoomConfigCollector(this@RoomDetailsViewModel))
    }

    /**
     * Attaches recorded player event listeners.
     *
     * @return A [Job] that initializes player listeners.
     */
    internal fun attachRecordedPlayerEvents(): Job = viewModelScope.launch {
        val contentId = state.value.room?.contentId
        // Attaches only once per ViewModel and only when the room has content.
        if (!contentId.isNullOrEmpty() && !state.value.recordedPlay.isEventsAttached) {
            // The flag is set before collecting, so calls made while this is running do not attach
            // twice.
            updateState(
                state.value.copy(recordedPlay = state.value.recordedPlay.copy(isEventsAttached = true))
            )
            PlayerEventBus.getPlayerEventObserver().subscribeMusicButtonEventsFor(
                state.value.room?.contentId.toString()
            ) { event: PlayerEvent ->
                updatePlayerState(event)
            }
        }
    }

    /**
     * Creates the ViewModel with the screen arguments passed at runtime.
     */
    @AssistedFactory
    interface Factory {
        fun create(bundle: Bundle?): RoomDetailsViewModel
    }

    companion object {
        /**
         * Ignores modelClass and always returns this ViewModel type.
         */
        fun provideFactory(assistedFactory: Factory, bundle: Bundle?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(bundle) as T
            }
    }

    sealed interface UiEvent {
        data class HandleNonLoginUser(val experiment: String, val actionName: String?) : UiEvent {
            val dialogType: String get() = experiment
            val source: String? get() = actionName
        }
        object Navigate : UiEvent
        object NavigateBack : UiEvent
        object JoinLive : UiEvent
        object ShowOptionsSheet : UiEvent
        object OpenVideoPreview : UiEvent
        object ShowShareDialog : UiEvent
        data class ShowSnackBar(val message: String) : UiEvent
        data class ShowSnackBarRes(val messageRes: Int) : UiEvent
        object ShowInfoSheet : UiEvent
        data class StartBrowser(val url: String, val titleRes: Int) : UiEvent
        object OpenRoomSettings : UiEvent
        object CancelLiveJoin : UiEvent
        object CheckRecordedPlayingState : UiEvent
        data class ShowScheduleRoomCreatedSheet(val status: String) : UiEvent {
            val details: String get() = status
        }
        data class ShowModerationDialog(val moderation: Moderation?) : UiEvent
        object ShowPurchaseDialog : UiEvent
    }

}
