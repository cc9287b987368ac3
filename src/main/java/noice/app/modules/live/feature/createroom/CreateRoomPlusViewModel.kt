/*
 * Holds the create-room form as one immutable CreateRoomPlusState in a StateFlow, turns form
 * events into state copies, and finally builds and sends a room creation request. Every change
 * goes through updateState, which replaces the whole state value. Network calls run in
 * viewModelScope and hand each emitted Resource to a collector class (random titles, VIP settings
 * or room creation) that reads and writes the same state through this view model. One-off UI
 * actions go out on a shared flow through onUiEvent. Advanced settings are edited in a temporary
 * copy: Start copies the saved settings in, the Temp events change only that copy, and
 * SaveAdvanceSettings commits it.
 */
package noice.app.modules.live.feature.createroom

import android.os.Build
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.Participant
import noice.app.modules.live.model.RoomData
import noice.app.modules.live.model.createroom.Ticket
import noice.app.modules.search.model.SearchResult
import noice.app.utils.PrefUtils
import unnamed.RoomEventLogger
import unnamed.DateTimeUtils
import unnamed.LiveApiRepository
import unnamed.PinChatHelper
import unnamed.PlayerState
import unnamed.handleErrors
import unnamed.isGreaterOrEqual
import unnamed.isNegative
import unnamed.isTrue
import unnamed.isZero
import unnamed.toParticipant

/**
 * analytics is internal so that RoomCreationCollector can log room creation and invited speakers
 * through it.
 */
class CreateRoomPlusViewModel(
    private val repository: LiveApiRepository,
    internal val analytics: RoomEventLogger,
) : ViewModel() {

    /**
     * Emitted through onUiEvent, both by the screen and by RoomCreationCollector for navigation
     * and error snack bars.
     */
    sealed class UiEvent { //for snack bar, tost or any other ui events
        object DismissEvent : UiEvent()
        object BackEvent : UiEvent()
        object RetryEvent : UiEvent()
        object NavigateToLiveRoomEvent : UiEvent()
        object NavigateToUpcomingEvent : UiEvent()
        object ShowLoadingEvent : UiEvent()
        object ClearFormEvent : UiEvent()
        object ResetStateEvent : UiEvent()
        data class ShowSnackBar(
            val message: String,
            val actionLabel: String? = null,
            val actionOnNewLine: Boolean = false
        ) : UiEvent()
        data class BadgeClick(val participant: Participant?) : UiEvent()
        data class SpeakerClick(val participant: Participant?) : UiEvent()
        object AddSpeakerClick : UiEvent()
        object CloseClick : UiEvent()
        object CoverClick : UiEvent()
        object RoomTypeClick : UiEvent()
        object SettingsClick : UiEvent()
        object ScheduleClick : UiEvent()
        object InfoClick : UiEvent()
    }

    private val _state = MutableStateFlow(CreateRoomPlusState())

    /**
     * state is the same MutableStateFlow as _state, so the collector classes read state.value and
     * write back through updateState.
     */
    val state = _state

    /**
     * With no replay or buffer, an event emitted while nothing collects events is dropped, and
     * emit suspends until the current collectors take it.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events = _events.asSharedFlow()

    init {
        // Creators with the nPlusBadge flag start with room type index 0 already marked paid. The
        // VIP price list is requested right after, whether or not the flag is set.
        if (PrefUtils.getUserDetails()?.creatorProfile?.nPlusBadge.isTrue()) {
            updateState(
                _state.value.copy(
                    roomType = _state.value.roomType.copy(
                        selectedIndex = 0,
                        isPaid = true
                    )
                )
            )
        }
        getVipSettings()
	}

    /**
     * Replaces the whole state with the given value; callers derive it from state.value.copy so
     * that untouched fields carry over.
     */
    internal fun updateState(state: CreateRoomPlusState) {
        _state.update { state }
    }

    /**
     * Each call launches its own coroutine, so non-suspending code such as onEvent and the
     * collectors can send events.
     */
    fun onUiEvent(event: UiEvent) = viewModelScope.launch {
        _events.emit(event)
    }

    /**
     * Requests the first page of 10 random titles. Each call starts a new collection, and
     * collectLatest cancels the handling of an older emission when a newer one arrives.
     */
    fun getRandomRoomTitles() = viewModelScope.launch {
        val params: HashMap<String, String> = hashMapOf(
            "type" to "random",
            "page" to "1",
            "limit" to "10",
        )

        repository.getRandomTitles(params).collectLatest {
            RandomTitlesCollector(this@CreateRoomPlusViewModel)(it)
        }

    }

    /**
     * Fetches VIP settings for the createRoom context; only a successful, parseable response
     * changes state, through VipSettingsCollector.
     */
    fun getVipSettings(): Job = viewModelScope.launch {
        repository.getVipSettings("createRoom").collect(VipSettingsCollector(this@CreateRoomPlusViewModel))
    }

    /**
     * Most events only copy state synchronously. Reset and Confirm start network work, and
     * removing a speaker also logs an analytics event.
     */
    fun onEvent(event: CreateRoomPlusEvent) {
        when (event) {
            is CreateRoomPlusEvent.TabSelected -> updateState(state.value.copy(tabIndex = event.index))
            is CreateRoomPlusEvent.RoomName -> updateState(state.value.copy(roomName = event.name))
            // Reset only fetches a new random title; it does not clear the other form fields.
            CreateRoomPlusEvent.Reset -> {
                getRandomRoomTitles()
            }

            is CreateRoomPlusEvent.PinComment -> updateState(state.value.copy(pinText = event.text))
            is CreateRoomPlusEvent.SpeakerRemove -> {
                // The speakers list is changed in place, and the same list instance is put back
                // into the copied state.
                val int = state.value.speakers
                int.remove(event.participant)
                updateState(
                    state.value.copy(
                        speakers = int
                    )
                )
                analytics.SpeakerEvents().logSpeakerCleared(event.participant)

            }
            is CreateRoomPlusEvent.TempAllowSpeakers -> {
                // Temp events change only tempAdvSettings. The request reads advanceSettings,
                // which takes these values only after SaveAdvanceSettings.
                updateState(
                    state.value.copy(
                        tempAdvSettings = state.value.tempAdvSettings.copy(
                            isAllowToBeSpeakersEnabled = event.enabled,
                        )
                    )
                )
            }

            is CreateRoomPlusEvent.TempCommentLimit -> {
                updateState(
                    state.value.copy(
                        tempAdvSettings = state.value.tempAdvSettings.copy(
                            commentLimitTimeInSeconds = event.secs
                        )
                    )
                )
            }

            is CreateRoomPlusEvent.TempRecordingTEnabled -> {
                updateState(
                    state.value.copy(
                        tempAdvSettings = state.value.tempAdvSettings.copy(
                            isRecordingRoomEnabled = event.enabled
                        )
                    )
                )
            }

            is CreateRoomPlusEvent.NewSpeakersIntent -> {
                // Create a new model from received intent data
                val arrayListExtra: ArrayList<SearchResult>? = event.intent?.let {
                    // From API 33 the typed overload is used; older versions use the untyped call,
                    // which is deprecated on newer ones.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableArrayListExtra(
                            "SELECTED_LIST",
                            SearchResult::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelableArrayListExtra("SELECTED_LIST")
                    }
                }

                // Current all Speakers are in state.value.speakers
                val int = arrayListExtra?.map { SearchResult -> SearchResult.toParticipant() }
                // A missing intent or extra leaves speakers unchanged. New entries are appended
                // with addAll without checking for duplicates, so a participant picked twice
                // appears twice.
                int?.let { newList ->
                    val mutableListForDisplay = state.value.speakers
                    mutableListForDisplay.addAll(newList)
                    updateState(state.value.copy(speakers = mutableListForDisplay))
                }
            }

            is CreateRoomPlusEvent.SaveRoomType -> updateState(state.value.copy(roomType = event.roomType))
            is CreateRoomPlusEvent.SaveAdvanceSettings -> {
                // Commits the edited temporary settings to the values the request will use.
                updateState(
                    state.value.copy(
                        advanceSettings = state.value.tempAdvSettings
                    )
                )
            }

            is CreateRoomPlusEvent.Start ->{
                // Start loads the saved settings into the temporary copy, so edits not committed
                // with SaveAdvanceSettings are overwritten on the next Start.
                updateState(state.value.copy(tempAdvSettings = state.value.advanceSettings))
            }
            is CreateRoomPlusEvent.DisableRecording ->{
                // Turns recording off directly in the saved settings and leaves tempAdvSettings as
                // it is.
                updateState(state.value.copy(advanceSettings = state.value.advanceSettings.copy(isRecordingRoomEnabled = false)))
            }

            is CreateRoomPlusEvent.SaveSchedule -> {
                updateState(state.value.copy(schedule = event.schedule))
            }
            is CreateRoomPlusEvent.CoverUrl -> updateState(
                state.value.copy(
                    coverUrl = event.url ?: ""
                )
            )

            // Discard only turns on isValidatorActive; it clears no fields here.
            CreateRoomPlusEvent.Discard -> {
                updateState(state.value.copy(isValidatorActive = true))
            }

            is CreateRoomPlusEvent.VideoTabAccess -> updateState(state.value.copy(isVideoTabAccess = event.access))
            CreateRoomPlusEvent.Confirm -> {
                // When PlayerState.isHdEnabled is set and the schedule index is 0 (start now),
                // Confirm shows a snack bar, and the return leaves onEvent without sending a
                // request.
                if (PlayerState.isHdEnabled && state.value.schedule.index.isZero()) {
                    val string =
                        BaseApplication.getBaseAppContext().getString(R.string.cant_create_roomm)
                    onUiEvent(UiEvent.ShowSnackBar(string))
                    return
                }
                requestRoomCreation()
            }
        }
    }

    /**
     * The showLoading check drops a second Confirm while a request is in flight;
     * RoomCreationCollector clears the flag on success or on error.
     */
    private fun requestRoomCreation() = viewModelScope.launch {
        if (state.value.showLoading) return@launch
        updateState(state.value.copy(showLoading = true))
        // A video room starts with an empty speaker list and always turns off speaker requests
        // and recording.
        if (state.value.tabs.getOrNull(state.value.tabIndex).equals("video", true)) {
            updateState(
                state.value.copy(
                    speakers = mutableStateListOf(),
                    advanceSettings = state.value.advanceSettings.copy(
                        isAllowToBeSpeakersEnabled = false,
                        isRecordingRoomEnabled = false
                    )
                )
            )
        }
        // Maps selectedIndex and isPaid to the type and subtype strings. For example, index 1 with
        // isPaid gives private/vip, index 0 without isPaid gives public/normal, and any other
        // index falls back to public/normal.
        val (roomType, roomPaidStatus) = when {
            (state.value.roomType.selectedIndex == 0 && state.value.roomType.isPaid) -> "public" to "vip"
            (state.value.roomType.selectedIndex == 0) -> "public" to "normal"
            (state.value.roomType.selectedIndex == 1 && state.value.roomType.isPaid) -> "private" to "vip"
            (state.value.roomType.selectedIndex == 1) -> "private" to "normal"
            else -> "public" to "normal"
        }

        //if status = live    start from now
        //if status = upcoming   start from selected date
        val status = if (state.value.schedule.index == 0) "live" else "upcoming"
        // toList copies the state list, so the request holds its own ArrayList.
        val speakers = ArrayList(state.value.speakers.toList().filter { speaker ->
            speaker.getType() != "host"//exclude self host from list
        })
        // Only a scheduled room joins its date and time with a space and converts the result to
        // UTC. A live room gets an empty string here, and its startTime is sent as null below.
        val utcTime: String =
            if (!state.value.schedule.index.isZero()) DateTimeUtils.convertToUtc("${state.value.schedule.date} ${state.value.schedule.time}") else ""
        var room: Ticket? = null

        // A price is taken only when the room is paid and the selected index is within
        // 0..lastIndex; otherwise price stays null and no Ticket is sent. Example: items [a, b, c]
        // with selectedIndex 2 gives c, while selectedIndex 3 or -1 gives null.
        val priceIndex = state.value.roomType.rates.selectedIndex
        val price: Int? =
            if (!priceIndex.isNegative() && state.value.roomType.rates.items.lastIndex.isGreaterOrEqual(priceIndex) && state.value.roomType.isPaid)
                state.value.roomType.rates.items[priceIndex]
            else null

        if (price != null) {
            room = Ticket(
                price = price
            )
        }

        // RoomData is built by position. Only the comment limit (converted to Int), the
        // allow-speakers flag and the cover URL are set, and all of them come from the committed
        // advanceSettings.
        val data = RoomData(
            null,
            null,
            state.value.advanceSettings.commentLimitTimeInSeconds.toInt(),
            state.value.advanceSettings.isAllowToBeSpeakersEnabled,
            null,
            null,
            null,
            null,
            state.value.coverUrl
        )
        // The title is trimmed. contentType is the selected tab in lowercase, or null when
        // tabIndex is out of range.
        val createRoomRequest = CreateRoomRequest(
            data = data,
            isActive = true,
            roomParticipants = speakers,
            startTime = if (state.value.schedule.index.isZero()) null else utcTime,
            description = "",
            status = status,
            title = state.value.roomName.trim(),
            type = roomType,
            subtype = roomPaidStatus,
            showRecording = state.value.advanceSettings.isRecordingRoomEnabled,
            pinnedComment = PinChatHelper.toPinChat(state.value.pinText),
            ticket = room,
            contentType = state.value.tabs.getOrNull(state.value.tabIndex)?.lowercase()
        )
        // The status string goes to RoomCreationCollector, which passes it on as the room status
        // when it opens the detail page.
        repository.createPlusRoom(createRoomRequest).handleErrors()
            .collect(RoomCreationCollector(this@CreateRoomPlusViewModel, status))

    }

}
