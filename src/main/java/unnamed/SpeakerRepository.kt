/*
 * Wraps realtime channel subscriptions and REST calls for live-room speakers in one repository.
 * Channel names come from RoomKeys: the room channel is keyed by the whole room, and the speaker
 * channel is keyed by room id. The speaker channel carries the presence and the state that
 * setRaiseHandState and setSpeakerState publish, which handlePresenceEvent later reads back.
 * Observers launch background coroutines and attach completion callbacks that receive the channel
 * and this repository, so those callbacks run when the job finishes or its scope is cancelled.
 * REST operations return Resource flows built by networkBoundFlowResource.
 */
package unnamed

import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import noice.app.BaseApplication
import noice.app.modules.live.model.InviteUser
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.RaiseHandRequest
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.live.stream.common.Presence
import noice.app.rest.GsonHolder
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

import org.json.JSONObject

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray

/**
 * [BaseRepository] child class that performs API and realtime operations for speaker status events.
 *
 * It observes speaker state changes in a room, updates server-side raised-hand / speaking state
 * and fetches participants as speakers.
 */
class SpeakerRepository(
    private val analytics: RoomEventLogger,
) : BaseRepository() {

    fun observeRoom(
        room: LiveRoom?,
        scope: CoroutineScope,
        isPublicRoom: Boolean,
        onObserve: (String) -> Unit,
    ) {
        val roomChannel = RoomKeys.roomChannel()(room)

        with(HistoryParams<Boolean>()) {

            // Only public rooms are subscribed and tracked here; for other rooms this method
            // launches the coroutine without subscribing.
            if (isPublicRoom) {
                PubNubController.subscribe(roomChannel, false)
                pubNub.trackChannel(roomChannel, false)
            }

            // The completion callback gets isPublicRoom and the same channel name, so it works on
            // the channel this job observed after the job ends or is cancelled.
            scope.launch(AppDispatchers.background()) {
                observeRoomCoroutine(roomChannel, onObserve)
            }.invokeOnCompletion(RoomObserveCallback(isPublicRoom, roomChannel, this@SpeakerRepository))
        }
    }

    fun observeUserRaiseHand(
        userId: String = PrefUtils.instance.getUser()?.id.orEmpty(),
        room: LiveRoom?,
        scope: CoroutineScope,
        isPublicRoom: Boolean,
        history: HistoryParams<RaiseHand> = HistoryParams(
            loadHistory = true,
            mapper = RaiseHandHistoryMapper.instance,
        ),
        onObserve: (Boolean, RaiseHand) -> Unit,
    ) {
        // The channel is derived from both the room and userId, so each user gets a separate
        // raise-hand channel within a room.
        val raiseHandChannel = RoomKeys.raiseHandChannel()(room, userId)

        // Both branches launch the same coroutine, and a public room is subscribed and tracked
        // first. In either case the returned job is the one the completion callback watches.
        val raiseHandJob = if (isPublicRoom) {
            PubNubController.subscribe(raiseHandChannel, false)
            pubNub.trackChannel(raiseHandChannel, false)
            scope.launch(AppDispatchers.background()) {
                raiseHandCoroutine(raiseHandChannel, onObserve)
            }
        } else {
            scope.launch(AppDispatchers.background()) {
                raiseHandCoroutine(raiseHandChannel, onObserve)
            }
        }

        raiseHandJob.invokeOnCompletion(
            RaiseHandObserveCallback(
                isPublicRoom,
                raiseHandChannel,
                this@SpeakerRepository,
            ),
        )

        with(history) {

            // History is requested alongside the live coroutine, asking for count entries, and
            // each result goes through onHistoryResult with the same params and callback.
            if (loadHistory) {

                PubNubController.fetchHistory(
                    raiseHandChannel,
                    count,
                ) {
                    onHistoryResult(history, raiseHandChannel, onObserve, it)
                }
            }

            // When refreshOnScopeEnd is set, the block handed to onScopeEnded runs scopeEnded for
            // this channel, reusing the history params and callback.
            if (refreshOnScopeEnd) {
                onScopeEnded(scope) {
                    scopeEnded(raiseHandChannel, history, onObserve)
                }
            }
        }
    }

    fun subscribePresence(
        room: LiveRoom?,
        scope: CoroutineScope,
        isPublicRoom: Boolean,
        onScopeEndedUnsubscribe: () -> Boolean = { true },
        onPresence: (PNPresenceEventResult) -> Unit,
    ): DisposableHandle {
        val presenceChannel = RoomKeys.speakerChannel()(room?.id)

        // The subscription decision is left to presenceCoroutine through isPublicRoom. The
        // returned DisposableHandle lets the caller unregister the PresenceCallback before the job
        // completes.
        return scope.launch(AppDispatchers.background()) {
            presenceCoroutine(isPublicRoom, presenceChannel, onPresence)
        }.invokeOnCompletion(
            PresenceCallback(
                isPublicRoom,
                onScopeEndedUnsubscribe,
                presenceChannel,
                this@SpeakerRepository,
            ),
        )
    }

    /**
     * Logs only for a non-null room; a null room produces null and no event.
     */
    fun showRoomNotification(room: LiveRoom?) =
        room?.let { analytics.logSpeakerRequestSent(BaseApplication.getAppContext(), it) }

    fun handlePresenceEvent(
        result: PNPresenceEventResult,
        room: LiveRoom,
        scope: CoroutineScope,
        onSpeaker: (Presence) -> Unit,
    ) {
        with(result) {

            // Event names are compared against this repository's join, leave and timeout values.
            // Join events produce no callback, and any other event is handled as a state change.
            when (event) {

                this@SpeakerRepository.join -> {}

                this@SpeakerRepository.leave -> onSpeaker(
                    Presence.Leave(uuid),
                )

                this@SpeakerRepository.timeout -> onSpeaker(
                    Presence.TimeOut(uuid),
                )

                else -> {
                    // A state-change event that carries no state is dropped.
                    if (state != null) {
                        with(JSONObject(state.toString())) {

                            // A join entry is present only in state written by setRaiseHandState;
                            // setSpeakerState never writes one. Talking defaults to true when it
                            // is missing or not a Boolean, and userId falls back to the event
                            // uuid. For example, state holding only talkingKey=false reports
                            // StateChange(uuid, false).
                            val speaking = if (has(this@SpeakerRepository.join)) get(this@SpeakerRepository.join) else null
                            val talking = if (has(talkingKey)) get(talkingKey) as? Boolean ?: true else true
                            val userId = if (has(userIdKey)) get(userIdKey) as? String ?: uuid else uuid

                            if (speaking != null) {

                                // The speaker is looked up for that one user without unread
                                // tracking, and the result goes to onSpeakersFound together with
                                // talking.
                                fetchSpeakersForUsers(
                                    room,
                                    arrayListOf(userId),
                                    scope,
                                    false,
                                ) {
                                    onSpeakersFound(it, talking, onSpeaker)
                                }
                            } else {

                                // Only when another client announced a state change on behalf of
                                // the current user is the local speaker state set to the talking
                                // value it carries, without joining audio; the current user's own
                                // updates are skipped so they do not loop back into
                                // setSpeakerState.
                                if (uuid != PrefUtils.instance.getUser()?.id &&
                                    userId == PrefUtils.instance.getUser()?.id
                                ) {
                                    setSpeakerState(
                                        room.id.orEmpty(),
                                        talking,
                                        userId,
                                        false,
                                        {},
                                        {},
                                    )
                                }

                                // Every state without a join entry reaches onSpeaker, whether or
                                // not the local state was updated above.
                                onSpeaker(
                                    Presence.StateChange(
                                        userId,
                                        talking,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    fun setRaiseHandState(
        roomId: String,
        isSpeaker: Boolean,
        isRaised: Boolean,
        userId: String = PrefUtils.instance.getUser()?.id.orEmpty(),
    ) {
        // State is published on the room's speaker channel, the same channel that
        // subscribePresence and handlePresenceEvent read.
        val raiseHandChannel = RoomKeys.speakerChannel()(roomId)

        // The join key holds the role, which is join for a speaker and listener otherwise, and the
        // talking key carries isRaised. Because a join entry is present, handlePresenceEvent takes
        // its speaker-lookup path for this state.
        val raiseState = with(BitmovinUserData()) {
            putString(join, if (isSpeaker) join else listener)
            putString(userIdKey, userId)
            putBoolean(talkingKey, isRaised)
            putString(clientKey, DeviceInfo.getDeviceId())
            this
        }

        // One counter is shared by every nested retry, because retryOperation is declared once and
        // calls itself from each failure callback.
        val retryCount = RetryCounter()

        setPresenceState(
            raiseHandChannel,
            raiseState,
            userId,
            false,
            {},
        ) {

            fun retryOperation() {

                // The check runs before the increment. With failures reported asynchronously,
                // counts 0 to 4 allow five retries after the first attempt, and once the counter
                // reaches 5 further failures start no new attempt.
                if (retryCount.count < 5) {

                    setPresenceState(
                        raiseHandChannel,
                        raiseState,
                        userId,
                        false,
                        {},
                    ) {
                        retryOperation()
                    }
                }

                retryCount.count++
            }

            retryOperation()
        }
    }

    fun sendRaiseHandRequest(
        body: RaiseHandRequest,
        roomId: String,
    ): Flow<Resource<ApiResponse<RaiseHand>>> {
        // Wraps the raise-hand API call into a Resource flow.
        return networkBoundFlowResource {
            ApiRepository.raiseHand(body, roomId)
        }
    }

    fun refreshRoomState(
        room: LiveRoom?,
        scope: CoroutineScope,
        trackUnreadMessages: Boolean = true,
    ) {
        // Only the tracking flag is passed; the other subscribeChannel arguments keep their
        // defaults.
        subscribeChannel(
            RoomKeys.roomChannel()(room),
            scope,
            trackUnreadMessages,
        )
    }

    fun scheduleRoomTimeout(
        room: LiveRoom?,
        scope: CoroutineScope,
        trackUnreadMessages: Boolean = true,
        timeoutMillis: Long?,
    ) {
        // Unlike refreshRoomState, this targets the speaker channel. The fifth argument is true
        // only when timeoutMillis is given: null passes false and null, while 30000 passes true
        // and 30000.
        subscribeChannel(
            RoomKeys.speakerChannel()(room?.id),
            scope,
            trackUnreadMessages,
            true,
            timeoutMillis != null,
            timeoutMillis,
        )
    }

    /**
     * Targets the room channel used by refreshRoomState. stopRoomObservationById below targets the
     * speaker channel, keyed by room id, that scheduleRoomTimeout uses.
     */
    fun stopRoomObservation(room: LiveRoom?) {
        unsubscribeChannel(RoomKeys.roomChannel()(room))
    }

    fun stopRoomObservationById(room: LiveRoom?) {
        unsubscribeChannel(RoomKeys.speakerChannel()(room?.id))
    }

    /**
     * Delegates to updateInviteFlow with a GsonHolder and the fixed arguments 1 and null. userId
     * defaults to the signed-in user's id, or an empty string when there is none.
     */
    fun updateInvite(
        body: UpdateRaiseHand,
        roomId: String,
        userId: String = PrefUtils.instance.getUser()?.id.orEmpty(),
    ): Flow<Resource<ApiResponse<Boolean>>?> = updateInviteFlow(1, null, GsonHolder(), body, roomId, userId)

    fun setSpeakerState(
        roomId: String,
        isTalking: Boolean,
        userId: String =
            PrefUtils.instance.getUser()?.id.orEmpty(),
        joinAgora: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // No join entry is written, so handlePresenceEvent treats these updates as StateChange
        // events rather than speaker lookups.
        val raiseState = BitmovinUserData()
        with(raiseState) {
            putBoolean(talkingKey, isTalking)
            putString(userIdKey, userId)
            putString(clientKey, DeviceInfo.getDeviceId())
        }

        val roomChannel = RoomKeys.speakerChannel()(roomId)

        // joinAgora and both callbacks are forwarded unchanged to setPresenceState.
        setPresenceState(roomChannel, raiseState, userId, joinAgora, onSuccess, onFailure)
    }

    fun updateRaiseHand(
        body: UpdateRaiseHand,
        roomId: String,
        userId: String,
    ): Flow<Resource<ApiResponse<Boolean>?>?> = flow {
        // Values from UpdateSpeakerRequestFlow are re-emitted to this flow's collector, and catch
        // hands any upstream exception to FlowErrorMapper3.
        UpdateSpeakerRequestFlow(1, null, JsonHelper(), body, roomId, userId).collect(this)
    }.catch(FlowErrorMapper3())

    fun resolveParticipants(
        participants: ArrayList<RoomParticipant>,
        onSpeakers: (List<RoomParticipant>) -> Unit,
        roomId: String,
    ) {
        val participantsSize = participants.size
        val answered = AtomicInteger()
        // A failed lookup calls back again on each retry, so each participant is counted once.
        val counted = AtomicIntegerArray(participantsSize)
        // onSpeakers fires once every participant's presence reply, successful or not, has
        // arrived; an empty list never calls it.
        val onAnswered = { index: Int ->
            if (counted.getAndSet(index, 1) == 0 && answered.incrementAndGet() == participantsSize) {
                onSpeakers(participants)
            }
        }

        // Each participant is queried on the room's speaker channel; a participant without a user
        // id is queried with an empty id.
        repeat(participantsSize) { index ->
            getPresenceState(
                RoomKeys.speakerChannel()(roomId),
                participants[index].user?.id.orEmpty(),
                { isMute, uuid ->

                    participants.firstOrNull {

                        // A reply is matched by uuid rather than by index, so with duplicate user
                        // ids only the first match gets isMuted. The list is changed in place, and
                        // that same list is later passed to onSpeakers.
                        it.user?.id == uuid
                    }?.apply {
                        isMuted = isMute
                    }?.let {

                        participants.run {
                            set(
                                indexOf(it),
                                it,
                            )
                        }
                    }

                    // Example: with three participants, a failing lookup for index 1 that calls
                    // back twice still counts once. onSpeakers therefore fires only after indexes
                    // 0, 1 and 2 have each answered.
                    onAnswered(index)
                },
                { onAnswered(index) },
            )
        }
    }

    fun fetchSpeakersForUsers(
        room: LiveRoom,
        userIds: ArrayList<String>,
        scope: CoroutineScope,
        trackUnreadMessages: Boolean = true,
        onSpeakers: (List<RoomParticipant>) -> Unit,
    ): Job {

        // Launched in the caller's scope without a dispatcher of its own; the returned Job lets
        // the caller cancel the lookup.
        return scope.launch {

            fetchSpeakersByIds(
                userIds,
                this@SpeakerRepository,
                room,
                trackUnreadMessages,
                onSpeakers,
            )
        }
    }

    fun loadParticipants(
        params: HashMap<String, String>,
        type: String,
    ): Flow<Resource<ApiResponse<ArrayList<RoomParticipant>>>> {
        // Fetches the user list for the given type and query params, wrapped in a Resource flow.
        return networkBoundFlowResource {
            ApiRepository.fetchUserList(params, type)
        }
    }

    fun sendInvite(
        body: InviteUser,
        roomId: String,
    ): Flow<Resource<ApiResponse<Any>>> {
        // Wraps the invite API call into a Resource flow.
        return networkBoundFlowResource {
            ApiRepository.inviteUser(body, roomId)
        }
    }

    fun observeSpeakerUserIds(
        room: LiveRoom,
        scope: CoroutineScope,
        onUserIds: (ArrayList<String>) -> Unit,
    ) {

        with(RoomKeys.speakerChannel()(room.id)) {

            // Current occupants of the speaker channel are fetched once; a null result is skipped
            // rather than reported as an empty list.
            PubNubController.fetchOccupants(this) { ids ->

                ids?.let(onUserIds)
            }

            // The block handed to onScopeEnded runs speakerIdsCoroutine with the same onUserIds
            // callback.
            onScopeEnded(scope) {

                speakerIdsCoroutine(this, onUserIds)
            }
        }
    }

    /**
     * Only logs the mic toggle to analytics; presence state is not changed here.
     */
    fun trackRoomEvent(isMuted: Boolean, room: LiveRoom) {
        analytics.logMicToggled(isMuted, room)
    }
}
