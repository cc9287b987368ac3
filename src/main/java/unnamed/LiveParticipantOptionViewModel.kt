/*
 * Backs the options sheet for one live-room participant: it loads their profile and follow status,
 * follows or unfollows them, invites them to speak, mutes them and moderates them through the
 * three injected repositories. Results are kept in a single State inside a LiveData, and every
 * handler changes it by copying the current value. One-off outcomes go to the UI as
 * ParticipantEvent values on a shared flow. Construction starts the profile load and a LiveTrigger
 * listener, both in viewModelScope. The participant object is changed in place, so the field and
 * State hold the same updated instance.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import noice.app.enums.UserAction
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.InviteUser
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.ParticipantProfile
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.media.model.MediaAction
import noice.app.utils.PrefUtils

/**
 * When participant is null, every id lookup falls back to an empty string, so repository calls
 * still go out, with empty ids.
 */
class LiveParticipantOptionViewModel @AssistedInject constructor(
    private val repository: AgoraTokenRepository,
    private val dashBoardRepository: DashboardApiRepository,
    private val speakerRepository: SpeakerRepository,
    @Assisted private var participant: RoomParticipant?
) : ViewModel() {



    /**
     * The state is seeded with the participant so the sheet can render before the profile arrives;
     * all flags start false.
     */
    private val _state =
        MutableLiveData(State(participant = participant))

    /**
     * Emits ParticipantEvent.Unmute; the Refresh event is emitted only by onToggleFollowUser,
     * after each follow result.
     */
    fun onRefresh() = onEvent(ParticipantEvent.Unmute)
    fun onInviteUser(room: LiveRoom?) {
        inviteUser(room)
    }
    fun onMuteParticipant() = muteParticipant()
    fun onReport() {
        onEvent(ParticipantEvent.Report)
    }

    /**
     * Uses setValue, so callers must be on the main thread; viewModelScope coroutines run there.
     */
    private fun updateState(viewState: State?){
        _state.value = viewState
    }


    /**
     * Sends the opposite of the current follow state. For example, isFollowing true gives
     * followValue 0.0, and a successful reply that contains a FOLLOW entry then sets isFollowing
     * to false.
     */
    fun onToggleFollowUser() = viewModelScope.launch {

        // A null state counts as not following, so 1.0 (follow) is sent.
        val followValue = if(state.value?.isFollowing == true) 0.0 else 1.0
        val action = MediaAction(
            UserAction.FOLLOW.action,
            followValue,
            participant?.user?.id,
            "user",
            PrefUtils.userDetails?.id.toString(),
            "user",
            null
        )

        updateState(_state.value?.copy(isFollowActionLoading = true))
        dashBoardRepository.fetchMediaAction(action)
            .asFlow()
            .collect {
                when (it?.status) {
                    ResourceStatus.SUCCESS -> {
                        updateState(_state.value?.copy(isFollowActionLoading = false))
                        // The FOLLOW match ignores case. If the reply has no such entry, loading
                        // is cleared but isFollowing keeps its old value.
                        val action = it?.data?.userActions?.firstOrNull {
                            it.action.equals(UserAction.FOLLOW.action, true)
                        }

                        if (action != null) {
                            //set the updated follow state
                            updateState(_state.value?.copy(isFollowing = followValue == 1.0))
                        }
                    }
                    ResourceStatus.ERROR -> {
                        updateState(_state.value?.copy(isFollowActionLoading = false))
                    }
                    else -> {}
                }
                // Runs for every emission collected, whatever its status, so the UI can get
                // Refresh more than once per toggle.
                onEvent(ParticipantEvent.Refresh)
            }
    }



    fun onDismiss() = onEvent(ParticipantEvent.Block)
    /** Asks to remove the speaker from the stage (confirmed in the dialog). */
    fun onClose() = onEvent(ParticipantEvent.Dismiss)

    /** The participant this sheet is about. */
    val currentParticipant: RoomParticipant? get() = participant

    /**
     * Has no replay or buffer. emit suspends until every current collector takes the event, and
     * events emitted while nobody collects are lost.
     */
    val events = MutableSharedFlow<ParticipantEvent>()

    /**
     * Exposes the mutable LiveData itself, so outside code can also write the state.
     */
    val state: MutableLiveData<State>
        get() = _state

    /**
     * The JvmName avoids a JVM signature clash with the getter of currentParticipant. This method
     * reads from State rather than from the field, and returns null if State was set to null.
     */
    @JvmName("getCurrentParticipantFn") fun getCurrentParticipant(): RoomParticipant? = _state.value?.participant


    /**
     * LOADING stores whatever profile data has arrived and sets initLoading. SUCCESS writes the
     * fetched user into the participant in place and then copies it into State. Every other status
     * only clears initLoading.
     */
    fun getUserDetails() = viewModelScope.launch {
        repository.getParticipantProfile(participant?.roomId ?: "", participant?.user?.id?:"",false)
            .collect {
                when (it?.status) {
                    ResourceStatus.LOADING -> {
                        _state.value = _state.value?.copy(
                            initLoading = true,
                            profile = it?.data?.data
                        )
                    }
                    ResourceStatus.SUCCESS -> {
                        // A SUCCESS without a user changes nothing, so initLoading stays true.
                        it?.data?.data?.user?.let { user ->


                            participant?.user = user
                            _state.value = _state.value?.copy(
                                initLoading = false,
                                profile = it?.data?.data,
                                participant = participant
                            )


                            // Here the FOLLOW match is exact case. An actionValue of 1.0 means
                            // following, and any other value means not following.
                            val action = user.meta?.userActions?.firstOrNull {
                                it.action == UserAction.FOLLOW.action
                            }

                            if(action != null) {
                                _state.value = _state.value?.copy(isFollowing = action.actionValue == 1.0)
                            }else{
                                //set to default value. Not following
                                _state.value = _state.value?.copy(isFollowing = false)
                            }
                        }

                    }
                    else -> {
                        _state.value =
                            _state.value?.copy(
                                initLoading =  false,
                            )
                    }
                }
            }
    }
    /**
     * Collects for the ViewModel's whole life. Only events whose user id equals this participant's
     * are applied.
     */
    fun observeParticipantStateChange() = viewModelScope.launch {
        LiveTrigger.events.collect { event ->
            when (event) {
                is LiveTrigger.Event.ParticipantStateChange -> {
                    val changed = event.participant
                    if (changed?.user?.id == participant?.user?.id) {
                        // Copies type, mute flag, uid and session id into the existing object. A
                        // missing mute flag becomes false.
                        _state.value = _state.value?.copy(
                            participant = participant?.apply {
                                type = changed?.type
                                isMuted = changed?.isMuted ?: false
                                agoraUid = changed?.agoraUid
                                sessionId = changed?.sessionId
                            }
                        )
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * Initializers run in text order, so this block must stay below _state and events, which both
     * launched coroutines use.
     */
    init {
        getUserDetails()
        observeParticipantStateChange()
    }

    /**
     * Launches a coroutine so callers from the UI need not suspend while the shared flow waits for
     * collectors.
     */
    private fun onEvent(event: ParticipantEvent) = viewModelScope.launch {
        events.emit(event)
    }

    /**
     * Invites only this participant. On success with non-null data, it logs the invite and emits
     * InviteSent; failures emit nothing.
     */
    fun inviteUser(room: LiveRoom?) = viewModelScope.launch {

        val invites: ArrayList<String> = ArrayList()
        invites.add(participant?.user?.id?:"")
        speakerRepository.sendInvite(
            InviteUser(invites), room?.id?:""
        ).collect {
            if (it?.status == ResourceStatus.SUCCESS && it?.data?.data != null) {
                val params = Bundle()
                params.putString("roomName", room?.title?:"")
                params.putString("roomId", participant?.roomId?:"")
                params.putString("speakerUserId", participant?.user?.id?:"")
                params.putString("speakerUsername", participant?.user?.userName?:"")
                params.putString("speakerName", participant?.user?.displayName?:"")
                AnalyticsTracker.logEventWithSession("live_speaker_invited", params)
                    onEvent(ParticipantEvent.InviteSent)
            }
        }
    }


    /**
     * When the profile already has a moderation id and status, that record is updated and its id
     * is written into the caller's moderation object. Otherwise a new room moderation is created.
     * Both paths handle results the same way: LOADING sets loading, SUCCESS logs a removal and
     * emits success, and anything else emits failure with the message.
     */
    fun onModerateUser(room: LiveRoom?, moderation: Moderation) = viewModelScope.launch {

        if(!_state.value?.profile?.moderation?.id.isNullOrEmpty()
            && !_state.value?.profile?.moderation?.status.isNullOrEmpty()) {

            //user moderation
            moderation.id = _state.value?.profile?.moderation?.id
            repository.updateModeration(
                room?.id?:"",
                moderation,
                _state.value?.profile?.moderation?.id ?: ""
            )
                .asFlow()
                .collect {
                    when (it?.status) {
                        ResourceStatus.SUCCESS -> {
                            // The speaker-removed event is logged for every successful moderation,
                            // whatever kind it is.
                            trackSpeakerRemoved(room)
                            _state.value = _state.value?.copy(loading=false)
                            onEvent(
                                ParticipantEvent.ModerateUser(
                                    success = true,
                                    moderation = moderation
                                )
                            )
                        }
                        ResourceStatus.LOADING -> {
                            _state.value = _state.value?.copy(loading = true)
                        }
                        else -> {
                            _state.value = _state.value?.copy(loading = false)
                            onEvent(ParticipantEvent.ModerateUser(false, error = it?.message))
                        }
                    }
                }
            // Returning here keeps an update from also creating a second room moderation below.
            return@launch
        }


        //room moderation
        repository.moderateRoom(
            room?.id?:"",
            moderation
        )
            .asFlow()
            .collect {
                when (it?.status) {
                    ResourceStatus.SUCCESS -> {
                        trackSpeakerRemoved(room)
                        _state.value = _state.value?.copy(loading=false)
                        onEvent(ParticipantEvent.ModerateUser(success = true, moderation = moderation))
                    }
                    ResourceStatus.LOADING -> {
                        _state.value = _state.value?.copy(loading = true)
                    }
                    else -> {
                        _state.value = _state.value?.copy(loading = false)
                        onEvent(ParticipantEvent.ModerateUser(false, error = it?.message))
                    }
                }
            }


    }


    /**
     * On success it marks the participant muted, broadcasts the change through LiveTrigger, emits
     * MuteSpeaker(true) and republishes State. On failure it only emits MuteSpeaker(false).
     */
    fun muteParticipant() {
        viewModelScope.launch {
            speakerRepository.setSpeakerState(
                participant?.roomId ?: "", true,
                participant?.user?.id ?: "",
                true, {
                    participant?.isMuted = true
                    LiveTrigger.emitParticipantMute(participant)
                    onEvent(ParticipantEvent.MuteSpeaker(true))

                    // LiveData notifies observers on every set, even though the participant
                    // reference has not changed.
                    _state.value = _state.value?.copy(participant = participant)
                }, {
                    onEvent(ParticipantEvent.MuteSpeaker(false))
                }
            )
        }
    }

    /**
     * Ids pass through toString(), so a null id is logged as the text "null"; names fall back to
     * empty strings.
     */
    private fun trackSpeakerRemoved(room:LiveRoom?) {
        val params = Bundle()
        params.putString("roomName", room?.title ?: "")
        params.putString("roomId", participant?.roomId.toString())
        params.putString("speakerUserId", participant?.user?.id.toString())
        params.putString("speakerUsername", participant?.user?.userName ?: "")
        params.putString("speakerName", participant?.user?.displayName ?: "")
        AnalyticsTracker.logEventWithSession("live_speaker_removed", params)
    }

    /**
     * loading tracks moderation requests, initLoading tracks the profile load, and
     * isFollowActionLoading tracks the follow toggle.
     */
    data class State(
        val loading: Boolean = false,
        val initLoading: Boolean = false,
        val isFollowing: Boolean = false,
        val isFollowActionLoading: Boolean = false,
        val profile: ParticipantProfile? = null,
        val participant: RoomParticipant? = null,
    )



    /**
     * One-shot signals to the UI, delivered through events.
     */
    sealed class ParticipantEvent {
        object Refresh: ParticipantEvent()
        object Report: ParticipantEvent()
        /**
         * On success it carries the moderation that was applied; on failure it carries the error
         * message.
         */
        data class ModerateUser(
            val success: Boolean,
            val error: String? = null,
            val moderation: Moderation? = null
        ): ParticipantEvent()

        object InviteSent: ParticipantEvent()
        object Unmute: ParticipantEvent()
        data class MuteSpeaker(val success:Boolean): ParticipantEvent()
        object Dismiss: ParticipantEvent()
        object Block: ParticipantEvent()
    }


    companion object {

        /**
         * Ignores modelClass and casts without a check, so it must only be used to request this
         * ViewModel class.
         */
        fun provideFactory(
            assistedFactory: ViewModelFactory,
            participant: RoomParticipant?,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(participant) as T
                }
            }
        }
    }


    /**
     * Dagger supplies the repositories, and the caller passes only the participant.
     */
    @AssistedFactory
    interface ViewModelFactory {
        fun create(participant: RoomParticipant?): LiveParticipantOptionViewModel
    }
}
