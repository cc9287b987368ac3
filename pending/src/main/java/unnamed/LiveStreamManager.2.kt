/*
 * Runs one live room session at a time. The current StreamState is kept in a MutableStateFlow,
 * while StreamViewState holds observable fields for the UI. Every Action goes through
 * handleAction. It dispatches to the repositories, the bound LiveStreamService, LiveTrigger and
 * the bottom sheet, and the repository and trigger callbacks feed their events back into
 * handleAction. start must run first: it creates the Main coroutine scope, resets state via
 * Session.New, binds the service and launches all collectors and observers in that scope.
 * Session.End tears everything down and cancels the scope.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.view.TextureView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.Observer
import noice.app.modules.live.stream.common.Presence
import noice.app.modules.live.stream.common.Session
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.live.stream.common.StreamViewState
import noice.app.modules.live.stream.common.UiAction
import noice.app.modules.live.stream.core.LiveStreamSavedStateViewModel
import noice.app.modules.live.stream.core.LiveStreamService
import noice.app.modules.live.stream.core.usecase.InvertedParticipantUseCases
import noice.app.modules.live.stream.player.LiveStreamSheet
import noice.app.modules.podcast.model.MentionUser
import noice.app.utils.PrefUtils
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Repositories are injected once. Context, callback, scope, sheet and service are set by start,
 * showSheet and bindViewModel. Session.End clears the scope, service and sheet but keeps context
 * and callback, so startStream can call start again with them.
 */
class LiveStreamManager constructor(
    private val speakerRepository: SpeakerRepository,
    private val moderationRepository: ModerationRepository,
    private val giftRepository: GiftRepository,
    private val chatRepository: ChatRepository,
    private val metaRepository: MetaRepository,
    private val reactionRepository: ReactionRepository,
    private val invertedParticipantUseCases: InvertedParticipantUseCases,
    private val analytics: LiveAnalytics,
) {
    private val liveTrigger = LiveTrigger
    /**
     * setState replaces whole snapshots, but some nested parts are changed in place: the message
     * list, giftState and the participant lists. Collectors only see those changes with the next
     * setState.
     */
    private val state: MutableStateFlow<StreamState> = MutableStateFlow(StreamState())
    /**
     * Session.End replaces this object wholesale. Callers that kept the old instance from
     * getViewState keep reading that one.
     */
    private var viewState = StreamViewState()
    private var context: Context? = null
    private var callback: Callback? = null
    /**
     * This is null before start and after Session.End. Every scope?.launch or scope?.let below is
     * then skipped, so fetches and observers do nothing.
     */
    private var scope: CoroutineScope? = null
    /**
     * Only the Action.ManagerStatus branch changes this, and that branch also saves it with the
     * room in the saved-state view model.
     */
    private var managerStatus = ManagerStatus.IDLE

    private var sheet: LiveStreamSheet? = null

    private var savedStateViewModel: LiveStreamSavedStateViewModel? = null
    private var serviceConnection: ServiceConnection? = null
    private var streamService: LiveStreamService? = null

    val isRequested get() = managerStatus == ManagerStatus.REQUESTED
    /**
     * REQUESTED, STREAMING and ENDING all count as active; only IDLE does not.
     */
    val isActive get() = managerStatus != ManagerStatus.IDLE
    /**
     * Both ids are compared as nullable, so a room with a null id matches only when the current
     * state's room id is also null.
     */
    fun isCurrentRoom(room: LiveRoom?) = isActive && room?.id == state.value.room.id

    /**
     * The central, synchronous dispatcher. Many branches call handleAction again, as LeaveStage
     * does with five nested actions. Repository callbacks also re-enter it, so the order of nested
     * calls decides the order of state changes. Actions without a branch fall to else and are
     * ignored.
     */
    fun handleAction(action: Action) {
        when (action) {
            Action.ResetSession -> {
                BaseApplication.getInstance().resetSession()
            }

            is Action.SetBroadcaster -> {
                // Service-bound actions like this one do nothing until the bindLiveStreamService
                // callback in Session.StartService has stored streamService.
                streamService?.setBroadcaster(action.isBroadcaster)
            }

            Action.HideSheet -> {
                hideSheet()
            }

            Action.ShowSheet -> {
                showSheet()
            }

            Action.NotifyExoStarted -> {
                liveTrigger.notifyExoStarted()
            }

            Action.StartService -> {
                // Only PubNub is connected here; the Android service itself is bound by
                // Session.StartService.
                PubnubManager.connect()
            }

            Action.StopService -> {
                // The sheet receives Dismiss before LiveTrigger is asked to stop the service for
                // the current room.
                emitUiAction(UiAction.Dismiss)
                liveTrigger.stopService(state.value.room)
            }

            Action.DestroyService -> {
                liveTrigger.destroyService(state.value.room)
            }

            Action.EndStream -> {
                streamService?.endStream()
            }

            is Action.ShowToast -> {
                emitUiAction(UiAction.ShowToast(action.res))
            }

            is Action.ShowToastMessage -> {
                emitUiAction(
                    UiAction.ShowToastMessage(
                        action.message,
                    )
                )
            }

            is Action.ShowSnackBar -> {
                emitUiAction(UiAction.ShowSnackBar(action.res))
            }

            is Action.TryStringSnackBar -> {
                emitUiAction(UiAction.TryStringSnackBar(action.message))
            }

            Action.StopScreenCapture -> {
                streamService?.stopScreenCapture()
            }

            Action.HostEndedStream -> {
                // A room without an id is reported with an empty string.
                liveTrigger.hostEndedStream(state.value.room.id ?: "")
            }

            is Action.MuteAudio -> {
                streamService?.muteLocalAudio(action.muted)
            }

            Action.UserWatchedFullVideo -> {
                emitUiAction(UiAction.Prepare)
            }

            Action.StartStream -> {
                val notificationData = ExoNotificationMapper.fromRoom(state.value.room)
                emitUiAction(UiAction.Started(notificationData))
            }

            is Action.StreamEdited -> {
                liveTrigger.streamEdited(state.value.room, action.details)
            }

            is Action.SwitchRole -> {
                handleSpeakerAction(action)
            }

            Action.FetchInitialRoomInvites -> {
                // Skipped when the scope is null, that is, before start or after Session.End.
                scope?.let { moderationRepository.fetchModeratedUsers(state.value.room, it) }
            }

            is Action.FetchSpeakers -> {
                // Runs in two stages: speaker ids are fetched first, then their profiles, both in
                // the manager scope. Only an action with shouldSetState set publishes the result
                // into stageSpeakers.
                scope?.let { scope ->
                    speakerRepository.fetchSpeakerIds(state.value.room, scope) { userIds: ArrayList<String> ->
                        speakerRepository.fetchSpeakers(state.value.room, userIds, scope) { speakers ->
                            if (action.shouldSetState) {
                                handleAction(Action.SpeakersSpeaking(speakers))
                            }
                        }
                    }
                }
            }

            is Action.SpeakersSpeaking -> {
                // A null speaker list is passed to toStateList as null. Only stageSpeakers is
                // replaced; room participants and speakers stay as they are.
                val speakers = action.speakers?.toArrayList()
                setState(state.value.copy(stageSpeakers = speakers.toStateList()))
            }

            is Action.SpeakersUpdated -> {
                handleSpeakersUpdated(action)
            }

            is Action.LeaveStage -> {
                // Steps down from the stage in this order: broadcaster role off, local mic muted,
                // session reset, role switched to listener, invites fetched again. The view then
                // re-enables chat input and the mute indicator, and state lowers the hand and
                // marks the user muted.
                handleAction(Action.SetBroadcaster())
                handleAction(Action.MuteAudio(true))
                handleAction(Action.ResetSession)
                handleAction(Action.SwitchRole(true))
                handleAction(Action.FetchInitialRoomInvites)
                viewState.chatInputBox.enabled.set(true)
                viewState.showMuteIndicator.set(true)
                viewState.showQuitIcon.set(false)
                viewState.showChatIndicator.set(false)
                setState(state.value.copy(handRaised = false, muted = true))
            }

            is Action.SetMute -> {
                handleMute(action)
            }

            is Action.DemotedAsListener -> {
                // Lighter than LeaveStage: only the broadcaster role and the listener switch, with
                // no mute, session reset or view changes.
                handleAction(Action.SetBroadcaster(false))
                handleAction(Action.SwitchRole(true))
            }

            Action.ShowQuitSettings -> {
                sheet?.onEvent(LiveStreamSheet.Event.ShowQuitSettings)
            }

            Action.HideQuitSettings -> {
                sheet?.onEvent(LiveStreamSheet.Event.HideQuitSettings)
            }

            is Action.FetchMessages -> {
                // fetchHistory reports through three callbacks: one per message, one on completion
                // and one with the hasMore flag. Each fetched message gets its timetoken. Deleted
                // items are kept but marked inactive, with fixed replacement text. Messages are
                // inserted into the current list in place, so nothing is emitted until the
                // completion callback sets messagesLoaded.
                chatRepository.fetchHistory(
                    state.value.room,
                    action.timetoken,
                    { message: LiveMessage?, timetoken: Long?, item: PNFetchMessageItem? ->
                        message?.timetoken = timetoken
                        if (item?.isDeleted() == true) {
                            message?.isActive = false
                            message?.content = "Komentar dihapus host"
                        }
                        state.value.messages.insertMessage(message)
                    },
                    {
                        setState(state.value.copy(messagesLoaded = true))
                    },
                    { hasMore: Boolean ->
                        if (!hasMore) {
                            // Once history has no further pages, the quit-settings panel is hidden
                            // through the sheet.
                            handleAction(Action.HideQuitSettings)
                        }
                        // hasMore is kept both in the view state and in StreamState, so UI
                        // bindings and state collectors each see it.
                        viewState.hasMoreMessages.set(hasMore)
                        setState(state.value.copy(hasMoreMessages = hasMore))
                    },
                )
            }

            is Action.UpdateMessageIndex -> {
                setState(state.value.copy(messageIndex = action.index))
            }

            is Action.UpdateUnseenChats -> {
                // Unseen-chat visibility and count exist only in the view state; StreamState is
                // not touched.
                val chats = viewState.unseenChats
                chats.visible.set(action.visible)
                chats.count.set(action.count)
            }

            Action.IncreaseMessagePaginationIndex -> {
                // Only trims the list; messageIndex itself is left unchanged, since
                // UpdateMessageIndex is what sets it. Example: index 250 and 300 messages give
                // next 251 and overflow 151, so the 151 oldest are removed. Index 150 gives
                // overflow 51 and nothing is removed.
                val index = state.value.messageIndex
                val size = state.value.messages.size
                val next = index + 1
                val overflow = next - 100
                // drop the oldest messages once the list has grown well past the visible window
                if (overflow > 100 && next in 100..size) {
                    state.value.messages.removeOldest(overflow)
                }
            }

            is Action.ChatInputTempSave -> {
                // SendMessage reads the draft from here at the moment it actually sends.
                setState(state.value.copy(chatInput = action.data))
            }

            Action.SendMessage -> {
                handleChatSend()
            }

            is Action.PublishMessage -> {
                handlePublish(action)
            }

            is Action.ShowReaction -> {
                handleReaction(action)
            }

            is Action.UpdateSession -> {
                // videoActive is true only when sessionState equals 3. Hosts update state only;
                // other roles also forward the value to the service.
                setState(state.value.copy(videoActive = action.sessionState == 3))
                if (role() != "host") {
                    streamService?.updateSession(action.sessionState)
                }
            }

            is Action.ManagerStatus -> {
                // The status is saved together with whatever room the state holds at this moment;
                // bindViewModel reads it back through restore.
                managerStatus = action.status
                savedStateViewModel?.saveSession(
                    state.value.room,
                    managerStatus
                )
            }

            Action.RequestStartVideo -> {
                handleVideoSurface()
            }

            is Action.SetVideoState -> {
                handleSetVideoState(action)
            }

            is Action.ToggleVideo -> {
                // Only STREAMING flips to OFF; any other state, such as NIL, PAUSED, FROZEN or
                // NO_INTERNET, is turned into STREAMING.
                val currentState = viewState.video.videoState.get()
                val requested = if (currentState == VideoState.STREAMING) {
                    VideoState.OFF
                } else {
                    VideoState.STREAMING
                }

                val muted = requested == VideoState.OFF
                val video = viewState.video
                video.videoState.set(requested)
                // The view's muted flag becomes true only for user-triggered turn-offs. Example:
                // STREAMING with userTriggered false goes to OFF with muted still false, while the
                // service is still told to mute video.
                video.muted.set(muted && action.userTriggered)

                streamService?.muteVideo(
                    muted,
                    state.value.role,
                )
            }

            is Action.UpdateVideoMuteState -> {
                handleVideoState(action)
            }

            Action.StartVideoStream -> {
                // Goes through SetVideoState, so NO_INTERNET follows the same immediate or delayed
                // rules as any other requested video state.
                handleAction(
                    Action.SetVideoState(VideoState.NO_INTERNET)
                )
            }

            is Action.AppVisibilityChanged -> {
                // While streaming, the foreground flag is not read: an unmuted video is toggled
                // with userTriggered false. When not streaming, the service mutes video in the
                // background and unmutes it in the foreground.
                if (state.value.isStreaming) {
                    if (!viewState.video.muted.get()) {
                        handleAction(Action.ToggleVideo(false))
                    }
                } else {
                    streamService?.muteVideo(
                        !action.isForeground,
                        state.value.role,
                    )
                }
            }

            is Action.SendPendingGift -> {
                sendPendingGift()
            }

            // Has no effect here; notifyParticipant sends it first on every participant change.
            Action.SpeakersRefreshed -> {
            }

            Action.PreventSessionReset -> {
                // Only sets shouldReset to true in state; nothing else in this class reads it.
                setState(
                    state.value.copy(
                        shouldReset = true
                    )
                )
            }

            // Merged from the LiveStreamManager.kt copy: the speakers PubNub reports present now.
            is Action.HereNowSpeakers -> PubNubController.fetchHereNow(state.value.room.id.orEmpty()) { result ->
                val present = result.channels?.values?.flatMap { it.occupants.orEmpty() }?.map { it.uuid }.orEmpty()
                hereNowSpeakers(
                    action,
                    state.value.room.roomParticipants.orEmpty().filter { (it.userId ?: it.user?.id) in present },
                )
            }

            else -> {}
        }
    }

    private fun hereNowSpeakers(action: Action.HereNowSpeakers, speakers: List<RoomParticipant>) {
        // On a normal fetch the speakers are published as-is; after a reconnect an audio room
        // joined on stage rebuilds its participants and subscribes by role again.
        if (action.viaReconnect && state.value.isContentTypeAudio && !state.value.isListener) {
            // With the list emptied, the existing-id snapshot in handleSpeakersUpdated is empty,
            // so every present speaker is added again.
            clearRoomParticipants()
            sendSpeakersUpdate(speakers)
            handleAction(Action.SubscribeByRole(state.value.isListener, isMuted = state.value.isMuted, viaReconnect = true))
        } else {
            sendSpeakersUpdate(speakers)
        }
    }

    /** Empties the room's participants so the following HereNow updates rebuild them. */
    private fun clearRoomParticipants() {
        setState(state.value.copy(room = state.value.room.copy(roomParticipants = ArrayList())))
    }

    /**
     * Sends one SpeakersUpdated per participant, and each one causes its own setState and
     * notifications; an empty list sends nothing.
     */
    private fun sendSpeakersUpdate(participants: List<RoomParticipant>) {
        for (p in participants) {
            handleAction(Action.SpeakersUpdated(Presence.HereNow(p)))
        }
    }

    /**
     * Synchronized so that concurrent calls cannot both publish the same pending gift. Returns
     * null without side effects when no gift is pending.
     */
    @Synchronized
    private fun sendPendingGift(): Unit? {
        if (state.value.giftState.pendingGift == null) {
            return null
        }
        // The pending triple holds order, refId and receiverId. When the order or its gift is
        // null, no message is published, but onGiftSent still runs and the pending gift is still
        // cleared.
        state.value.giftState.isSending = false
        val order = state.value.giftState.pendingGift?.first
        val refId = state.value.giftState.pendingGift?.second
        val receiverId = state.value.giftState.pendingGift?.third
        val applicationContext: Context? = BaseApplication.getInstance().applicationContext
        if (applicationContext != null) {
            val gift = order?.gift
            if (gift != null) {
                val message = applicationContext.getString(R.string.sent_pre_text_string, gift.name)
                val mentions = HashMap<String, MentionUser>()
                // The gift is announced as a chat-channel message of type gift, with localized
                // text built from the gift name and no mentions.
                handleAction(Action.PublishMessage(message, "gift", mentions, gift, refId, receiverId))
            }
        }
        giftRepository.onGiftSent(state.value)
        state.value.giftState.pendingGift = null
        return Unit
    }

    /**
     * Listener branch: a non-initial switch removes the user from the remote speakers and also
     * applies a local Leave for the current user id, or an empty id when there is no user. It then
     * observes as a listener. Speaker branch: a non-initial switch adds the user as speaker; then,
     * only when a scope exists, it observes as a speaker, reports the speaker state (with !rejoin
     * as the first-join flag) and applies the requested mute locally.
     */
    private fun handleSpeakerAction(action: Action.SwitchRole) {
        if (action.asListener) {
            if (!action.initial) {
                speakerRepository.removeSpeaker(state.value.room)
                val updatedPresence = Presence.Leave(PrefUtils.user?.id ?: "")
                handleAction(Action.SpeakersUpdated(updatedPresence))
            }
            scope?.let { speakerRepository.observeAsListener(state.value.room, it) }
        } else {
            if (!action.initial) speakerRepository.addSpeaker(state.value.room)
            scope?.let {
                speakerRepository.observeAsSpeaker(state.value.room, it, onJoined = null)
                speakerRepository.updateSpeakerState(state.value.room.id ?: "", !action.rejoin, action.muted)
                handleAction(Action.SetMute(action.muted, true, false, false))
            }
        }
    }

    /**
     * Works on the state's own participant list when one exists, so adds and removals change it in
     * place. updateParticipants then copies it into the new state. existingIds is a snapshot taken
     * before the change. The lookup lambda reads the state at call time, so after a removal it no
     * longer finds the removed user.
     */
    private fun handleSpeakersUpdated(action: Action.SpeakersUpdated) {
        val participants = state.value.room.roomParticipants ?: arrayListOf()
        val existingIds = participants.map { it.user?.id }
        val userId = { uuid: String ->
            state.value.room.roomParticipants?.find { it.user?.id == uuid }
        }

        when (val presence = action.presence) {
            is Presence.HereNow -> {
                addParticipantIfAbsent(existingIds, participants, userId, presence.participant)
            }

            is Presence.Join -> {
                addParticipantIfAbsent(existingIds, participants, userId, presence.participant)
                notifyParticipant(userId, presence.participant.user?.id ?: "")
            }

            is Presence.Leave -> {
                removeParticipant(existingIds, participants, userId, presence.uuid)
                notifyParticipant(userId, presence.uuid)
            }

            is Presence.SisterPnpres -> {
                addParticipantIfAbsent(existingIds, participants, userId, presence.participant)
            }

            is Presence.StateChange -> {
                // Sets isMuted in place on the matching participant, then writes the list to both
                // room participants and stageSpeakers. An unknown uuid changes no list. When the
                // uuid is the current user, a local SetMute still follows, with every flag after
                // muted false.
                val participantIndex = participants.indexOfFirst { it.user?.id == presence.uuid }
                if (participantIndex != -1) {
                    participants[participantIndex] = participants[participantIndex].apply {
                        isMuted = presence.isMuted
                    }
                    setState(
                        state.value.copy(
                            room = state.value.room.copy(roomParticipants = participants),
                            stageSpeakers = participants.toStateList(),
                        ),
                    )
                    val stateParticipant =
                        state.value.stageSpeakers.find { it.user?.id == presence.uuid }
                    LiveTrigger.participantUpdated(stateParticipant)
                }
                if (isCurrentUser(presence.uuid)) {
                    handleAction(
                        Action.SetMute(
                            presence.isMuted,
                            false,
                            false,
                            false,
                        ),
                    )
                }
            }

            is Presence.TimeOut -> {
                removeParticipant(existingIds, participants, userId, presence.uuid)
                notifyParticipant(userId, presence.uuid)
            }

            else -> {}
        }
    }

    /**
     * Runs in order: SpeakersRefreshed, the participant lookup (which can yield null, for example
     * after a removal), then roomUpdated with the current room.
     */
    private fun notifyParticipant(
        userIdCallback: (String) -> RoomParticipant?,
        uuid: String,
    ) {
        handleAction(Action.SpeakersRefreshed)
        LiveTrigger.participantUpdated(userIdCallback(uuid))
        liveTrigger.roomUpdated(state.value.room)
    }

    private fun updateParticipants(
        userIdCallback: (String) -> RoomParticipant?,
        participants: ArrayList<RoomParticipant>?,
        uuid: String?,
    ) {
        // Copies the list so that state holds a fresh ArrayList. The room participants, speakers
        // and stageSpeakers all get the same contents; a null list leaves room participants null.
        // A null uuid is notified as an empty string.
        val presenceParticipants = participants?.toArrayList()
        setState(
            state.value.copy(
                room = state.value.room.copy(roomParticipants = presenceParticipants),
                speakers = presenceParticipants.toStateList(),
                stageSpeakers = presenceParticipants.toStateList(),
            ),
        )
        notifyParticipant(userIdCallback, uuid ?: "")
    }

    private fun removeParticipant(
        existingIds: List<String?>,
        participants: ArrayList<RoomParticipant>,
        userIdCallback: (String) -> RoomParticipant?,
        uuid: String,
    ) {
        if (existingIds.contains(uuid)) {
            val index = participants.indexOfFirst { it.user?.id == uuid }
            if (index != -1) {
                // The current user's own entry is not removed while streaming, so their own Leave
                // or TimeOut keeps them listed; any other user, or the current user when not
                // streaming, is removed.
                if (!isCurrentUser(uuid) || !state.value.isStreaming) {
                    participants.removeAt(index)
                    updateParticipants(userIdCallback, participants, uuid)
                }
            }
        }
    }

    private fun addParticipantIfAbsent(
        existingIds: List<String?>,
        participants: ArrayList<RoomParticipant>,
        userIdCallback: (String) -> RoomParticipant?,
        participant: RoomParticipant,
    ) {
        // Deduplicates by user id against the snapshot. A participant whose user id is null is
        // added only if no existing entry has a null id.
        if (!existingIds.contains(participant.user?.id)) {
            participants.add(participant)
            updateParticipants(userIdCallback, participants, participant.user?.id)
        }
    }

    private fun handleMute(action: Action.SetMute) {
        // Applies the mute locally: state muted, hand lowered, mute indicator shown, the user's
        // own stageSpeakers entry updated and copied into state, then the audio engine muted or
        // unmuted.
        val onInput = { shouldMute: Boolean ->
            setState(state.value.copy(handRaised = false, muted = shouldMute))
            viewState.showMuteIndicator.set(true)
            val muteParticipants = state.value.stageSpeakers
            val userIndex = muteParticipants.indexOfFirst { isCurrentUser(it.user?.id) }
            if (userIndex != -1) {
                muteParticipants[userIndex] = muteParticipants[userIndex].apply {
                    isMuted = shouldMute
                }
                setState(state.value.copy(stageSpeakers = muteParticipants.toStateListCopy()))
            }
            handleAction(Action.MuteAudio(shouldMute))
        }

        // Listeners never sync with the server. Otherwise the local change is applied first, and
        // if the server update fails the opposite value is applied. Example: muted true with a
        // failing request ends unmuted again.
        if (action.syncRemote && !state.value.isListener) {
            onInput(action.muted)
            speakerRepository.updateMute(
                state.value.room.id ?: "",
                action.muted,
                silent = false,
                onSuccess = {},
            ) {
                onInput(!action.muted)
            }
        } else {
            onInput(action.muted)
        }
        // Broadcasting is separate from the remote sync, but it is also skipped for listeners.
        if (action.broadcast && !state.value.isListener) {
            speakerRepository.publishMute(action.muted, state.value.room)
        }
    }

    private fun handleChatSend() {
        // Publishes the draft as a chat message with its mentions. It then restores the default
        // hint, clears the sending flag and empties the draft. The draft is read when this lambda
        // runs, so after a delay a newer saved draft is the one sent.
        val sendMessage = {
            val draft = state.value.chatInput
            handleAction(
                Action.PublishMessage(
                    draft.text,
                    "chat",
                    draft.mentions,
                )
            )
            val box = viewState.chatInputBox
            box.hint.set(
                BaseApplication.getAppContext()
                    .getString(R.string.komentar)
            )
            box.sending.set(
                false
            )
            setState(
                state.value.copy(
                    chatInput = state.value.chatInput.copy("", HashMap(), emptyList()),
                ),
            )
        }
        // Without a live config the factor is 0, so maxDelay is 0 and nothing is delayed. Example:
        // chatDelay 3 and factor 500 give a random delay from 0 to 1500 ms.
        val maxDelay = viewState.chatDelay.get() * (PrefUtils.liveConfig?.maxLiveChatDelayFactor ?: 0L)
        // listeners get a random send delay to spread chat load
        val delay = (0L..maxDelay).random()
        // Only listeners wait. A random draw of 0 sends at once, like any other role.
        if (state.value.isListener && delay > 0L) {
            val box = viewState.chatInputBox
            box.hint.set(
                BaseApplication.getAppContext()
                    .getString(R.string.mengirim)
            )
            box.sending.set(true)
            runDelayed(delay) {
                sendMessage()
            }
        } else {
            sendMessage()
        }
    }

    /**
     * Publishes with the current room, local uid and role. The first callback scrolls the sheet to
     * the newest message. The trailing callback sets the chat box enabled to the inverse of the
     * flag and sending to the flag itself.
     */
    private fun handlePublish(action: Action.PublishMessage) {
        chatRepository.publish(
            action.message,
            action.type,
            action.mentions,
            action.gift,
            action.refId,
            action.receiverId,
            state.value.room,
            state.value.localUid,
            state.value.role,
            {
                sheet?.onEvent(LiveStreamSheet.Event.ScrollToLatestMessage)
                if (state.value.isListener) {
                    if (action.type != "gift") {
                        // For listeners' non-gift messages, the app-wide chat cooldown is set from
                        // the room's chatWaitTime seconds. A missing value gives 15 s, that is,
                        // 15000 ms.
                        val waitTime = state.value.room.data?.chatWaitTime ?: 15
                        BaseApplication.getInstance()
                            .setChatCooldown(waitTime.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
                    }
                }
            },
        ) { isIdempotent: Boolean ->
            val box = viewState.chatInputBox
            box.enabled.set(!isIdempotent)
            box.sending.set(isIdempotent)
        }
    }

    private fun handleReaction(action: Action.ShowReaction) {
        // The reaction is always shown on screen. The button is disabled and re-enabled after the
        // cooldown only when activateButton is set.
        sheet
            ?.onEvent(LiveStreamSheet.Event.ShowOnScreenReaction(action.reaction, action.activateButton))
        if (action.activateButton) {
            val onFinishing = { finished: Boolean ->
                viewState.reaction.enabled.set(finished)
            }
            onFinishing(false)
            runDelayed(viewState.reaction.cooldown) {
                onFinishing(true)
            }
        }
    }

    private fun handleVideoSurface() {
        // A TextureView is created only when the context resolves to an activity. The observable
        // is stored even when it holds null.
        val surfaceView = context?.findActivity()?.let { TextureView(it) }
        viewState.video.videoState.set(
            if (state.value.isStreaming) VideoState.STREAMING else VideoState.NIL
        )
        val surfaceViewObservable = ObjectObservable(surfaceView)
        viewState.video.textureView = surfaceViewObservable
        // The canvas uses the view's render mode and the local uid converted with toInt.
        val videoCanvas = surfaceView?.let {
            VideoCanvas(
                it,
                viewState.video.renderMode,
                state.value.localUid.toInt()
            )
        }
        if (videoCanvas != null) {
            val videoCanvasObservable = ObjectObservable(videoCanvas)
            viewState.video.canvas = videoCanvasObservable
        }

        // Streaming with a canvas hands it to the service. Otherwise PAUSED is requested, which on
        // the delayed path applies only if the state is still the NIL set above.
        if (state.value.isStreaming && videoCanvas != null) {
            streamService?.setupVideo(videoCanvas)
        } else {
            handleAction(Action.SetVideoState(VideoState.PAUSED, true))
        }

    }

    /**
     * Delayed requests replace only NIL, so any state set while the delay runs wins. Immediate
     * requests overwrite whatever is there.
     */
    private fun handleSetVideoState(action: Action.SetVideoState) {
        val setVideoState = { videoState: VideoState ->
            viewState.video.videoState.set(videoState)
        }
        if (action.delayed) {
            runDelayed(action.delay.inWholeMilliseconds) {
                if (viewState.video.videoState.get() == VideoState.NIL) {
                    setVideoState(action.videoState)
                }
            }
        } else {
            setVideoState(action.videoState)
        }
    }

    /**
     * Maps RTC connection states to video states, only while streaming and only for an unmuted
     * video. CONNECTED gives STREAMING. RECONNECTING gives FROZEN unless the state is already
     * NO_INTERNET. All other connection states are ignored.
     */
    private fun handleVideoState(action: Action.UpdateVideoMuteState) {
        val viewStateRef = viewState.video
        when (action.status) {
            Constants.CONNECTION_STATE_CONNECTED -> {
                if (state.value.isStreaming) {
                    if (!viewStateRef.muted.get()) {
                        handleAction(Action.SetVideoState(VideoState.STREAMING))
                    }
                }
            }

            Constants.CONNECTION_STATE_RECONNECTING -> {
                if (state.value.isStreaming) {
                    if (!viewStateRef.muted.get()
                        && viewStateRef.videoState
                            .get() != VideoState.NO_INTERNET
                    ) {
                        handleAction(Action.SetVideoState(VideoState.FROZEN))
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a sheet, a dialog or a BottomSheetDialog. The sheet instance is kept,
     * so showSheet can expand it again.
     */
    fun hideSheet() {
        sheet
            ?.let { it.dialog }
            ?.let { it as? BottomSheetDialog }
            ?.let { it.behavior }
            ?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Needs a context that resolves to a FragmentActivity. An existing sheet whose dialog still
     * exists is expanded; otherwise a new sheet is created and shown.
     */
    fun showSheet() {
        val context = context ?: return
        val activity = context.findFragmentActivity() ?: return
        if (sheet != null && sheet?.dialog != null) {
            sheet
                ?.let { it.dialog }
                ?.let { it as? BottomSheetDialog }
                ?.let { it.behavior }
                ?.state = BottomSheetBehavior.STATE_EXPANDED
            return
        }

        sheet = LiveStreamSheet.newInstance()
        sheet?.showOrDismiss(activity, true)
    }

    /**
     * This and the next two collectors return their Job, or null without a scope. They run until
     * the scope is cancelled by start or Session.End.
     */
    fun onApplicationState(): Job? = scope?.launch {
        AppStateTracker.events()
            .collect { isForeground ->
                handleAction(Action.AppVisibilityChanged(isForeground))
            }
    }

    fun onLiveTriggers(): Job? = scope?.launch {
        LiveTrigger.events()
            .collect {
                handleAction(it)
            }
    }

    /**
     * Each observer launches in the manager scope on its own dispatcher. The child coroutine is
     * passed as the repository's scope, so subscriptions end with it. The room and join flags are
     * read at launch time, which is why Session.New sets them before start calls this.
     */
    fun onObserve(observer: Observer) {
        when (observer) {
            is Observer.Meta -> scope?.launch(observer.dispatcher) {
                metaRepository.observeMeta(state.value.room, this) {
                    handleAction(it)
                }
            }

            is Observer.Chat -> scope?.launch(observer.dispatcher) {
                chatRepository.observeMessages(
                    state.value.room,
                    this,
                    {
                        handleAction(it)
                    },
                    {
                        handleAction(it)
                    },
                    {
                        handleAction(it)
                    },
                ) {
                    handleAction(it)
                }
            }

            is Observer.Moderation -> scope?.launch(observer.dispatcher) {
                moderationRepository.observeModeration(state.value.room, this) {
                    handleAction(it)
                }
            }

            is Observer.RaiseHandRequests -> scope?.launch(observer.dispatcher) {
                speakerRepository.observeRaiseHands(
                    room = state.value.room,
                    scope = this,
                    totalRaiseHands = state.value.raiseHandCount,
                ) {
                    handleAction(it)
                }
            }

            is Observer.SpeakerPresence -> scope?.launch(observer.dispatcher) {
                speakerRepository.observePresence(state.value.room, this, false) { presence ->
                    handleAction(Action.SpeakersUpdated(presence))
                }
            }

            is Observer.SpeakerPnpres -> scope?.launch(observer.dispatcher) {
                speakerRepository.observePnpres(state.value.room, this, false) { presence ->
                    handleAction(Action.SpeakersUpdated(presence))
                }
            }

            is Observer.Reaction -> scope?.launch(observer.dispatcher) {
                reactionRepository.observeReactions(
                    state.value.room,
                    this,
                    viewState.joinFlags.reactions.get()
                ) {
                    handleAction(it)
                }
            }

            is Observer.Gift -> scope?.launch(observer.dispatcher) {
                giftRepository.observeGifts(
                    state.value.room,
                    this,
                    viewState.joinFlags.gifts.get()
                ) {
                    handleAction(it)
                }
            }

            is Observer.ReceiverWallet -> scope?.launch(observer.dispatcher) {
                giftRepository.observeWallet(
                    state.value.room,
                    this,
                    viewState.joinFlags.gifts.get(),
                    PubnubSubscription.Options(onMessage = {
                        handleAction(it)
                    }),
                ) {
                    handleAction(it)
                }
            }

            is Observer.PubnubReconnection -> scope?.launch(observer.dispatcher) {
                // Every reconnection fetches history again from the current timetoken.
                PubnubManager.reconnections()
                    .collect {
                        handleAction(Action.FetchMessages(TimeUtils.currentTimetoken()))
                        // merged from the LiveStreamManager.kt copy: speakers are asked for again
                        handleAction(Action.HereNowSpeakers(true))
                    }
            }

            else -> {}
        }
    }

    /**
     * Unlike the other collectors, this one names Dispatchers.Main explicitly.
     */
    fun onServiceEvents(): Job? = scope?.launch(Dispatchers.Main) {
        ServiceCallback.events()
            .collect {
                handleAction(it)
            }
    }

    fun handleSession(session: Session) {
        when (session) {
            is Session.New -> {
                // Resets to a blank state first, so nothing from a previous room survives, before
                // marking the session REQUESTED.
                setState(
                    StreamState()
                )
                handleAction(Action.ManagerStatus(ManagerStatus.REQUESTED))
                handleAction(Action.UserWatchedFullVideo)
                // Only the current user is kept from the joining room's participants; others
                // arrive through presence and here-now. Example: five participants including the
                // user gives a list of one, and without the user the list is empty.
                val currentParticipant = session.room
                    .roomParticipants
                    ?.find { isCurrentUser(it.user?.id) }
                val speakers = currentParticipant
                    ?.let {
                        arrayListOf(it)
                    }
                    ?: arrayListOf()
                setState(
                    state.value.copy(
                        room = session.room.copy(roomParticipants = speakers),
                        speakers = speakers.toStateList(),
                        stageSpeakers = speakers.toStateList(),
                        extraData = session.extraData,
                        joinedAt = TimeUtils.now(),
                    ),
                )

                viewState.title.set(session.room.title)
                viewState.description.set(session.room.description)
                viewState.coverPhotoUrl.set(
                    session.room
                        .data
                        ?.coverPhotoUrl
                )
                viewState.showRecording.set(session.room.showRecording == true)
                viewState.isVideoRoom.set(session.room.isVideoRoom())
                // Join flags and the enabled flags come from the same room data. The join flags
                // are what onObserve passes to the reaction and gift observers.
                viewState.joinFlags.gifts.set(
                    session.room
                        .data
                        ?.isVirtualGiftsEnabled == true
                )
                viewState.joinFlags.reactions.set(
                    session.room
                        .data
                        ?.isLiveRoomReactionsEnabled == true
                )
                viewState.giftsEnabled.set(
                    session.room
                        .data
                        ?.isVirtualGiftsEnabled == true
                )
                viewState.reactionsEnabled.set(
                    session.room
                        .data
                        ?.isLiveRoomReactionsEnabled == true
                )
                viewState.pinnedComment.set(
                    session.room
                        .pinnedComment
                )
                viewState.isHost.set(
                    session.room.userRole() == "host"
                )
                viewState.isCoHost.set(
                    session.room.isCoHost()
                )
                viewState.canModerate.set(
                    session.room.canModerate()
                )
            }

            is Session.StartService -> {
                // The first callback stores the bound service and the second the connection that
                // Session.Unbind later needs. Until the first fires, streamService stays null.
                context?.findActivity().bindLiveStreamService(
                    session.room,
                    {
                        streamService = it.service
                    },
                    {
                        serviceConnection = it
                    }
                )
            }

            Session.Unbind -> {
                context?.findActivity()?.unbindLiveStreamService(serviceConnection)
            }

            // The IDLE status is saved and sessionEnded is sent with the current room before state
            // is cleared. State and view state are then replaced, the service unbound, PubNub
            // disconnected and the RTC engine destroyed. Finally the scope is cancelled, which
            // stops every collector and observer.
            Session.End -> {
                handleAction(Action.ManagerStatus(ManagerStatus.IDLE))
                LiveTrigger.sessionEnded(state.value.room)
                setState(StreamState())
                viewState = StreamViewState()
                handleSession(Session.Unbind)
                BaseApplication.getInstance().resetSession()
                context
                    ?.findFragmentActivity()
                    ?.let { activity ->
                        sheet?.showOrDismiss(activity, false)
                    }
                PubnubManager.disconnect()
                RtcEngine.destroy()
                scope?.cancel()
                scope = null
                streamService = null
                sheet = null
            }

            else -> {}
        }
    }

    /**
     * Stamps updatedAt on the object passed in, then publishes it. StateFlow skips a value equal
     * to the current one.
     */
    fun setState(state: StreamState) {
        val st = this.state
        state.updatedAt = System.currentTimeMillis()
        st.value = state
    }

    /**
     * Delivered only when the context is an AppCompatActivity, via launchOnLifecycle on its
     * lifecycle scope. With no sheet the action is dropped.
     */
    fun emitUiAction(uiAction: UiAction) {
        (context as? AppCompatActivity)
            ?.lifecycleScope
            ?.launchOnLifecycle {
                sheet?.onUiAction(uiAction)
            }
    }

    fun role(): String = state.value.role

    fun start(context: Context, room: LiveRoom, extraData: ExtraData?, callback: Callback?) {
        // Any previous scope is cancelled and a fresh scope is created before anything else,
        // because every observer and collector below launches in it.
        this.scope?.cancel()
        this.scope = CoroutineScope(Dispatchers.Main)
        this.context = context
        this.callback = callback
        /* step 1: initialize stream state */
        handleSession(
            Session.New(
                room,
                extraData,
            ),
        )

        /* step 2: start the live stream service */
        handleSession(Session.StartService(room))

        // The app-state, LiveTrigger and service-event collectors start before any fetch, so
        // events raised by the following actions are already being collected.
        onApplicationState()
        onLiveTriggers()
        onServiceEvents()

        handleAction(Action.StartService)

        handleAction(Action.FetchSpeakers())

        // The role flag comes from the room's local role: true only for listeners.
        handleAction(
            Action.SwitchRole(
                room.localRole().isRole("listener"),
                true,
            ),
        )

        handleAction(
            Action.FetchMessages(
                TimeUtils.currentTimetoken(),
            ),
        )

        /* observe stream events */
        onObserve(Observer.Meta())

        /* observe chat messages */
        onObserve(Observer.Chat())

        /* observe moderated audience */
        onObserve(Observer.Moderation())

        /* observe request to speaks */
        onObserve(Observer.RaiseHandRequests())

        /* observe speaker PNPres */
        onObserve(Observer.SpeakerPnpres())

        /* observe speakers user state */
        onObserve(Observer.SpeakerPresence())

        /* observe reactions */
        onObserve(Observer.Reaction())

        /* observe gifts */
        onObserve(Observer.Gift())

        /* observe receiver virtual gifts wallet */
        onObserve(Observer.ReceiverWallet())

        /* observe pubnub reconnection events */
        onObserve(Observer.PubnubReconnection())
    }

    /**
     * Only stops screen capture and marks the status ENDING; the teardown itself is Session.End.
     */
    fun endStream() {
        handleAction(Action.StopScreenCapture)
        handleAction(Action.ManagerStatus(ManagerStatus.ENDING))
    }

    /**
     * Marks the current session ending, then after 1000 ms starts the given room again with the
     * stored callback and no extra data. This happens only if the context still resolves to an
     * activity; start cancels the old scope itself.
     */
    fun startStream(room: LiveRoom) {
        endStream()
        runDelayed(1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds) {
            context
                ?.findActivity()
                ?.let { activity ->
                    start(activity, room, null, callback)
                }
        }
    }

    /**
     * Inner class, so build starts this manager. Without room(), the room is LiveRoom(null).
     */
    inner class Builder() {
        var data: ExtraData? = null
        var callback: Callback? = null
        var room: LiveRoom = LiveRoom(null as LiveRoom?)

        fun callback(callback: Callback) = apply { this.callback = callback }

        fun extraData(data: ExtraData?) = apply { this.data = data }

        fun room(room: LiveRoom) = apply { this.room = room }

        fun build(context: Context) {
            start(context, room, data, callback)
        }
    }

    /**
     * Returns the mutable flow itself, so callers can also write to it.
     */
    fun getState() = state

    fun getManagerStatus() = managerStatus

    fun getViewState() = viewState

    enum class ManagerStatus {
        REQUESTED,
        IDLE,
        STREAMING,
        ENDING,
    }

    /**
     * Throws ClassCastException unless the context is an AppCompatActivity. When restore yields a
     * room, any running LiveStreamService is stopped and the room is started fresh without extra
     * data. In the other case the service is only stopped.
     */
    fun bindViewModel(context: Context, callback: Callback?) {
        savedStateViewModel = ViewModelProvider(context as AppCompatActivity)[LiveStreamSavedStateViewModel::class.java]
        val stopStaleService = {
            context.stopService(Intent(context, LiveStreamService::class.java))
        }
        savedStateViewModel?.restore(
            { room: LiveRoom ->
                stopStaleService()
                start(context, room, null, callback)
            },
            {
                stopStaleService()
            },
        )
    }

    /**
     * start stores this callback and startStream reuses it.
     */
    interface Callback {
        fun onStarted(data: ExoNotificationData)

        fun onStopped()

        fun onClosed()

        fun onUpdated(data: ExoNotificationData)
    }
}
