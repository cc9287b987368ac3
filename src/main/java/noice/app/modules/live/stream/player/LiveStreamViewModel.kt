/*
 * Turns taps and lifecycle signals from a live room screen into one-shot UI commands, and writes
 * server results back into the room state. The StreamState flow and the StreamViewState come in
 * through the assisted factory, so this model and whoever created them share and change the same
 * objects. Campaign, reaction, raise-hand and invite calls run in viewModelScope. Their result
 * flows are collected by small nested collector classes, which update the state or run the
 * callbacks they were given. The view must collect uiEvents and chatEvents, since both are shared
 * flows that keep no replay.
 */
package noice.app.modules.live.stream.player

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.RaiseHandRequest
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.live.model.campaign.Campaign
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus
import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.live.stream.common.StreamViewState
import noice.app.utils.PrefUtils
import unnamed.CampaignRepository
import unnamed.GiftRepository
import unnamed.LeaderboardRepository
import unnamed.LiveUtils
import unnamed.ReactionRepository
import unnamed.SpeakerRepository
import unnamed.ViewHelper
import unnamed.isLongMinusOne

/**
 * The two assisted arguments are the same instances held by the caller, not copies. Every read
 * uses state.value at that moment, so a branch sees whatever the caller last wrote.
 */
class LiveStreamViewModel @AssistedInject constructor(

    private val speakerRepo: SpeakerRepository,
    private val giftRepo: GiftRepository,
    private val leaderboardRepo: LeaderboardRepository,
    private val reactionRepo: ReactionRepository,
    private val campaignRepo: CampaignRepository,
    @Assisted val state: MutableStateFlow<StreamState>,
    @Assisted val viewState: StreamViewState
) : ViewModel() {

    /**
     * One-shot commands for the view. ShowSnackBar carries ready text, while ShowResSnackBar
     * carries a string resource the view must resolve.
     */
    sealed interface UiEvent {
        object CloseMenu : UiEvent
        object OpenSpeakerRequest : UiEvent
        object ShowSpeakerOptions : UiEvent
        object ShowRoomInfo : UiEvent
        object ConfirmEndRoom : UiEvent
        object ConfirmLeaveRoom : UiEvent
        object ShowParticipants : UiEvent
        object ShowProfile : UiEvent
        object ShowRoomDetail : UiEvent
        object ShowMenu : UiEvent
        object ShowGiftHistory : UiEvent
        object ShowGiftSheet : UiEvent
        object ShowHostReactionNotice : UiEvent
        object OpenChatInput : UiEvent
        object ShowShareSheet : UiEvent
        object ShowLeaderboard : UiEvent
        object ShowRestrictedNotice : UiEvent
        object ShowReportSheet : UiEvent
        object ShowCampaign : UiEvent
        object StartEvent : UiEvent
        object RequestPermissionStageEvent : UiEvent
        object RequestStageInviteEvent : UiEvent
        object PerformOnScreenReactionEvent : UiEvent
        object ShowDiamondInfo : UiEvent
        object ShowPoorConnectionUiEvent : UiEvent
        data class PerformSelfOnScreenReaction(val reaction: Reaction) : UiEvent

        data class ShowSnackBar(val message: String) : UiEvent
        data class ShowResSnackBar(@StringRes val stringRes: Int) : UiEvent
    }

    /**
     * Created with no replay and no extra buffer, so an event emitted while nothing is collecting
     * is dropped rather than held for a later subscriber.
     */
    private val _uiEvents = MutableSharedFlow<UiEvent>()
    val uiEvents = _uiEvents.asSharedFlow()

    /**
     * Used only by postReactionFirstEvent, so the first-event check and its server call run one at
     * a time.
     */
    private val reactionLock = Mutex()


    /**
     * Returns the launched Job so a caller can wait for the emit to reach the collectors, or
     * cancel it.
     */
    fun onChatEvent(chatEvent: ChatEvent) : Job {
        return viewModelScope.launch {
            _chatEvents.emit(chatEvent)
        }
    }

    sealed interface ChatEvent {
        object OlderChatsLoaded : ChatEvent
        object ScrollToBottom : ChatEvent
        object ChatsUpdated : ChatEvent
    }

    private val _chatEvents = MutableSharedFlow<ChatEvent>()
    val chatEvents = _chatEvents.asSharedFlow()

    /**
     * Each branch maps one screen action to UiEvents. Several branches first check the user's role
     * or moderation, so the same tap can lead to different commands.
     */
    fun onLiveStreamEvent(event: LiveStreamEvent) {

        when (event) {

            LiveStreamEvent.ViewCreated -> onUiEvent(UiEvent.StartEvent)

            LiveStreamEvent.SpeakerRequestClicked -> {
                onUiEvent(UiEvent.OpenSpeakerRequest)
            }
            LiveStreamEvent.RoomDetailClicked -> {
                onUiEvent(UiEvent.ShowRoomDetail)
            }

            LiveStreamEvent.ChatClicked -> {
                onUiEvent(
                    when {
                        // Checks run in order. A restricted listener gets the notice, even if a
                        // countdown is also running. An unrestricted listener with, say, 30
                        // seconds remaining gets the disabled-chat snackbar. Any non-listener
                        // always opens the input.
                        state.value.isListener
                                && ViewHelper.isModerated(state.value.room, Moderate.RESTRICTED)
                        -> {
                            UiEvent.ShowRestrictedNotice
                        }
                        state.value.isListener && BaseApplication.instance.getRemainingSeconds() > 0 -> {
                            UiEvent.ShowResSnackBar(R.string.chat_disable_message)
                        }
                        else -> {
                            UiEvent.OpenChatInput
                        }
                    }
                )
            }
            LiveStreamEvent.MenuClicked -> {
                onUiEvent(UiEvent.ShowMenu)
            }
            LiveStreamEvent.CampaignsRequested -> {
                // A null list means no fetch has stored a result yet. CampaignsCollector sets an
                // empty list when the data is missing, so a successful fetch stops later requests.
                // A failed fetch leaves null, so the next request tries again.
                if (state.value.room.campaigns == null) {
                    getCampaigns(state.value.room.data?.giftReceiverId ?: "")
                }
            }
            LiveStreamEvent.GiftClicked -> {
                // Logged before the choice, so both the history and the gift sheet paths are
                // counted.
                giftRepo.logGiftIconClicked(state.value)
                onUiEvent(
                    if (state.value.isGiftReceiver) {
                        UiEvent.ShowGiftHistory
                    } else {
                        UiEvent.ShowGiftSheet
                    }
                )
            }
            LiveStreamEvent.ShareClicked -> {
                onUiEvent(UiEvent.ShowShareSheet)
            }
            LiveStreamEvent.LeaderboardClicked -> {
                leaderboardRepo.logStreamState(state.value)
                onUiEvent(UiEvent.ShowLeaderboard)
            }
            LiveStreamEvent.ParticipantsClicked -> {
                onUiEvent(UiEvent.ShowParticipants)
            }
            LiveStreamEvent.JoinStageClicked -> {
                if (state.value.isListener
                    && ViewHelper.isModerated(state.value.room, Moderate.RESTRICTED)
                ) {
                    onUiEvent(UiEvent.ShowRestrictedNotice)
                } else {
                    // When agoraId.isLongMinusOne() is true, this return leaves onLiveStreamEvent
                    // entirely, so OpenSpeakerRequest is not sent.
                    if (state.value.agoraId.isLongMinusOne()) {
                        onUiEvent(UiEvent.ShowSnackBar("Configuring Room"))
                        return
                    }
                    onUiEvent(UiEvent.OpenSpeakerRequest)
                }
            }
            LiveStreamEvent.CloseMenuClicked -> {

                onUiEvent(UiEvent.CloseMenu)
            }
            LiveStreamEvent.EndRoomClicked -> {
                // Listeners get no event here at all, so their menu also stays open.
                if (!state.value.isListener) {
                    onUiEvent(UiEvent.ConfirmEndRoom)
                    onUiEvent(UiEvent.CloseMenu)
                }

            }
            LiveStreamEvent.LeaveRoomClicked -> {

                onUiEvent(UiEvent.ConfirmLeaveRoom)
                onUiEvent(UiEvent.CloseMenu)
            }
            // The host only gets a notice and restricted listeners get the restricted notice.
            // Anyone else builds a heart reaction stamped with server time.
            LiveStreamEvent.HeartReactionClicked -> {
                // set self reaction.
                if (state.value.isHost) {
                    onUiEvent(UiEvent.ShowHostReactionNotice)
                } else if (state.value.isListener
                    && ViewHelper.isModerated(state.value.room, Moderate.RESTRICTED)
                ) {
                    onUiEvent(UiEvent.ShowRestrictedNotice)
                } else {
                    val reaction = Reaction(
                        roomId = state.value.room.id,
                        reactionType = "heart",
                        userId = PrefUtils.getUser()?.id,
                        uts = LiveUtils.getServerTimeMillis()
                    )

                    publishReaction(reaction)

                    // Shown locally right away, without waiting for publishReaction's network call
                    // to finish.
                    onUiEvent(UiEvent.PerformSelfOnScreenReaction(reaction))
                }
            }
            LiveStreamEvent.RejectInviteClicked -> {
                // RejectCallback runs only on success. No onError is given, so a failed reject
                // leaves the invite notice visible.
                requestStatus("reject", onSuccess = RejectCallback(this))
            }
            LiveStreamEvent.ReportClicked -> {
                onUiEvent(UiEvent.ShowReportSheet)
            }
            is LiveStreamEvent.ReplyChat -> {
                // The field is stored in the state before the input opens, so the input can read
                // the reply target from state.
                setStreamState(
                    state.value.copy(
                        chatInputTextField = event.inputTextField
                    )
                )
                onUiEvent(UiEvent.OpenChatInput)
            }
            LiveStreamEvent.RoomInfoClicked -> {
                onUiEvent(UiEvent.ShowRoomInfo)
            }

            LiveStreamEvent.CampaignClicked -> {
                onUiEvent(UiEvent.ShowCampaign)
            }
        }
    }

    /**
     * Replaces the whole value. Callers build it with copy from state.value, so two writers
     * working at the same time can overwrite each other's fields.
     */
    fun setStreamState(state: StreamState) {
        this.state.value = state
    }


    private fun onUiEvent(event: UiEvent) = viewModelScope.launch {
        _uiEvents.emit(event)
    }

    /**
     * The room host is sent to speaker options even when marked as a listener. If both the host id
     * and the user id are null they compare equal, so speaker options show too.
     */
    fun onRaiseHandClicked() {
        if (state.value.isListener && state.value.room.roomHost?.user?.id != PrefUtils.getUser()?.id) {
            // Set before the request as an optimistic flag. The error callback sets it back to
            // false, while success only shows a room notification.
            setStreamState(state.value.copy(isHandRaised = true))
            raiseHand(
                {
                    speakerRepo.showRoomNotification(state.value.room)
                },
                {
                    setStreamState(state.value.copy(isHandRaised = false))
                }
            )
        } else {
            onUiEvent(UiEvent.ShowSpeakerOptions)
        }
    }

    private fun getCampaigns(room: String) = viewModelScope.launch {
        campaignRepo.getCampaigns(room)
            .collect(CampaignsCollector(this@LiveStreamViewModel))
    }

    // The lock keeps concurrent reactions from posting the first-reaction event twice.
    private fun postReactionFirstEvent(reaction: Reaction) = viewModelScope.launch {
        // The check and the collect both run inside the lock. A second caller therefore waits and
        // sees the flag only after the first call's collector has set it. If the first post
        // failed, the flag stays false and the waiting caller posts again.
        reactionLock.withLock {
            if (!viewState.reaction.isFirstEventPublished.get()) {
                reactionRepo.postFirstEvent(reaction)
                    .collect(PostReactionFirstCollector(this@LiveStreamViewModel))
            }
        }
    }

    /**
     * Runs on the IO dispatcher.
     */
    private fun publishReaction(reaction: Reaction) = viewModelScope.launch(Dispatchers.IO) {
        // Checked here without the lock as a quick skip. postReactionFirstEvent is launched, not
        // awaited, so the reaction post below does not wait for the first event and may reach the
        // server before it.
        if (!viewState.reaction.isFirstEventPublished.get()) {
            postReactionFirstEvent(reaction)
        }
        reactionRepo.postReaction(state.value.room, reaction)
    }

    fun raiseHand(
        onSuccess: ((RaiseHand) -> Unit)? = null,
        onError: (() -> Unit)? = null,
    ) = viewModelScope.launch {
        // A missing user id or room id is sent as an empty string, not rejected here.
        speakerRepo.sendRaiseHandRequest(
            RaiseHandRequest(PrefUtils.getUser()?.id ?: ""),
            state.value.room.id ?: ""
        ).collect(RaiseHandCollector(onSuccess, onError))
    }

    fun requestStatus(
        status: String,
        onError: (() -> Unit)? = null,
        onSuccess: (String) -> Unit,
    ) = viewModelScope.launch {
        // The server's Boolean answer is not read. RequestStatusCollector passes only the status
        // it was given.
        speakerRepo.updateInvite(UpdateRaiseHand(status), state.value.room.id.orEmpty())
            .collect(RequestStatusCollector(status, onSuccess, onError))
    }

    /**
     * Dagger builds this. The caller supplies the two per-screen arguments and Dagger supplies the
     * repositories.
     */
    @dagger.assisted.AssistedFactory
    interface Factory {
        fun create(
            streamState: MutableStateFlow<StreamState>,
            viewState: StreamViewState,
        ): LiveStreamViewModel
    }

    companion object {

        /**
         * Wraps the assisted factory so it can be handed to ViewModelProvider along with the
         * screen's state objects.
         */
        fun provideFactory(
            assistedFactory: Factory,
            state: MutableStateFlow<StreamState>,
            viewState: StreamViewState,
        ): ViewModelProvider.Factory =
            LiveStreamViewModelFactory(assistedFactory, state, viewState)
    }

    class LiveStreamViewModelFactory(
        private val assistedFactory: Factory,
        private val state: MutableStateFlow<StreamState>,
        private val viewState: StreamViewState,
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a LiveStreamViewModel is always returned. The unchecked cast
         * holds only when this factory is asked for that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            assistedFactory.create(state, viewState) as T
    }

    /** Stores the fetched campaigns on the room, so later requests see them and do not fetch again. */
    private class CampaignsCollector(
        private val viewModel: LiveStreamViewModel,
    ) : FlowCollector<Resource<ApiResponse<List<Campaign>>>?> {
        override suspend fun emit(value: Resource<ApiResponse<List<Campaign>>>?) {
            // A null value, loading or error all leave the campaigns untouched, so they stay null
            // and can be fetched again.
            if (value?.status != ResourceStatus.SUCCESS) return
            val room = viewModel.state.value.room
            // The room object is changed in place, so anything else holding this room sees the new
            // list before the state is replaced.
            room.campaigns = value.data?.data ?: emptyList()
            viewModel.setStreamState(viewModel.state.value.copy(room = room))
            // Cleared, then refilled, so the view state mirrors the room's list instead of adding
            // to it.
            viewModel.viewState.campaigns.clear()
            viewModel.viewState.campaigns.addAll(room.campaigns.orEmpty())
        }
    }

    /** Marks the first reaction event as published once the server accepted it. */
    private class PostReactionFirstCollector(
        private val viewModel: LiveStreamViewModel,
    ) : FlowCollector<Resource<ApiResponse<Any>>?> {
        override suspend fun emit(value: Resource<ApiResponse<Any>>?) {
            if (value?.status == ResourceStatus.SUCCESS) {
                // Set only on success. This runs inside the reaction lock, where the next waiting
                // caller's check will read it.
                viewModel.viewState.reaction.isFirstEventPublished.set(true)
            }
        }
    }

    /** Hands a successful raise-hand answer to onSuccess and any error to onError; loading is ignored. */
    private class RaiseHandCollector(
        private val onSuccess: ((RaiseHand) -> Unit)?,
        private val onError: (() -> Unit)?,
    ) : FlowCollector<Resource<ApiResponse<RaiseHand>>> {
        override suspend fun emit(value: Resource<ApiResponse<RaiseHand>>) {
            when (value.status) {
                // A success with null data calls neither callback, so the optimistic hand flag
                // stays raised.
                ResourceStatus.SUCCESS -> value.data?.data?.let { onSuccess?.invoke(it) }
                ResourceStatus.ERROR -> onError?.invoke()
                else -> Unit
            }
        }
    }

    /** Reports the requested status to onSuccess once the invite update succeeded. */
    private class RequestStatusCollector(
        private val status: String,
        private val onSuccess: (String) -> Unit,
        private val onError: (() -> Unit)?,
    ) : FlowCollector<Resource<ApiResponse<Boolean>>?> {
        override suspend fun emit(value: Resource<ApiResponse<Boolean>>?) {
            when (value?.status) {
                // Passes back the status that was requested, such as "reject", and does not check
                // the server's answer.
                ResourceStatus.SUCCESS -> onSuccess(status)
                ResourceStatus.ERROR -> onError?.invoke()
                else -> Unit
            }
        }
    }

    /** After a rejected invitation, the stage invite notice is hidden. */
    private class RejectCallback(
        private val viewModel: LiveStreamViewModel,
    ) : (String) -> Unit {
        override fun invoke(status: String) {
            // Clears the flag that shows the stage invite. This runs only after a successful
            // reject.
            viewModel.viewState.showSpeakerProposed.set(false)
        }
    }
}
