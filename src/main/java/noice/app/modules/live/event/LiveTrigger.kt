package noice.app.modules.live.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

import noice.app.model.ExtraData
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.message.LiveMessage
import noice.app.utils.Quadruple

import unnamed.PurchaseStatus

/**
 * Process-wide bus for live-room events. Any code can emit and any collector can subscribe; it is
 * a singleton, so collectors outlive no screen but must cancel their own collection.
 */
object LiveTrigger {
    /**
     * Built with no replay and no extra buffer. A collector that subscribes later never sees
     * earlier events, and an event emitted while nobody collects is dropped. With subscribers
     * present, emit suspends until each of them has taken the value. Unlike a StateFlow, equal
     * events emitted back to back are all delivered, not merged.
     */
    val events = MutableSharedFlow<Event>()

    /**
     * Sealed, so a `when` over events in a collector can be exhaustive. Adding a subtype makes
     * such `when` expressions fail to compile until they handle it.
     */
    sealed class Event {
        // Sent by emitRefreshPage, not by emitRefresh, which sends Refresh.
        object Reset : Event()

        object Refresh : Event()

        object Stop : Event()

        object Dismiss : Event()

        object Close : Event()

        object Leave : Event()

        object Pause : Event()

        // The timer value is carried as text, and it may be null.
        data class ChatTimer(val seconds: String?) : Event()

        data class RecordingDeleted(val roomId: String?) : Event()

        data class RoomEdited(val room: LiveRoom?, val message: String?) : Event()

        data class RoomLived(val roomId: String?, val status: String?) : Event()

        data class RoomStatusUpdated(val roomId: String?, val status: String?) : Event()

        data class RoomDeleted(val roomId: String?) : Event()

        // This field is a var, so the instance can change after it is emitted, and collectors
        // share that same instance.
        data class RoomExpired(var roomId: String) : Event()

        // Same fields as RoomEnded, but a separate type, so collectors can react to one without
        // also getting the other.
        data class RoomEndedForFragment(
            val room: LiveRoom?,
            val tag: String?
        ) : Event()

        data class RoomEnded(
            val room: LiveRoom?,
            val tag: String?
        ) : Event()

        data class SpeakersPresenceUpdate(val room: LiveRoom?) : Event()

        // purchasedRoom is nullable here, but emitLiveRoomPurchase always passes a value. A null
        // can only arrive when the event is built directly.
        data class LiveRoomPurchaseEvent(val status: PurchaseStatus, val message: String, val purchasedRoom: PurchaseResponse.LivePurchase?) : Event()

        data class LiveStreamManagerDestroyed(val room: LiveRoom?) : Event()

        data class JoinLiveRoom(val roomId: String) : Event()

        // The payload is untyped, so collectors must cast it. The var field can also be changed
        // after the event is emitted.
        data class ReminderChanged(var data: Any?) : Event()

        data class PinnedChatUpdated(val room: LiveRoom?) : Event()

        data class ParticipantMute(val roomParticipant: RoomParticipant?) : Event()

        data class OpenUserPage(
            val userId: String?,
            val targetPageId: String,
            val extraData: ExtraData?
        ) : Event()

        data class ChatProfileClick(val message: LiveMessage?) : Event()

        data class ChatCommentClick(val message: LiveMessage?) : Event()

        // A var field, so the list reference can be replaced after emission and every collector
        // would see the new one.
        data class ParticipantsUpdate(var participants: List<RoomParticipant>?) : Event()

        data class ReminderUpdated(val roomId: String?, val isOptIn: Boolean) : Event()

        data class ParticipantStateChange(val participant: RoomParticipant?) : Event()

        // The meaning of each slot is fixed only by the code on the emitting and collecting sides.
        // Both must agree on the order of the three strings and the Int.
        data class OpenAllParticipants(
            val quadruple: Quadruple<String, String, String, Int>,
            val roomContentType: String?
        ) : Event()

        // These defaults match the ones on emitOpenViewAll, so building the event directly or
        // through the helper gives the same values.
        data class OpenViewAll(
            val targetPageId: String = "HOME_ACTIVITY",
            val pageSource: String = "",
            val extraData: ExtraData? = null
        ) : Event()

        data class OpenSpeakerRequest(val room: LiveRoom) : Event()

        data class OpenManageParticipantsPage(
            val room: LiveRoom?,
            val clientRole: String,
            val targetPageId: String
        ) : Event()

        data class OpenLiveDetailPage(
            val roomId: String?,
            val roomStatus: String?,
            val targetPageId: String,
            val pageSource: String,
            val playContentDirectly: Boolean,
            val extraData: ExtraData?
        ) : Event()

        data class OpenLiveBlockList(val roomId: String?) : Event()

        // The app's live-stream version is below the one the config requires.
        object UpdateRequired : Event()
    }

    /**
     * Emits [LiveTrigger.Event.Refresh].
     *
     * @return A [Job] representing the asynchronous operation.
     */
    fun emitRefresh() = emitEvent(LiveTrigger.Event.Refresh)

    /**
     * Emits [LiveTrigger.Event.UpdateRequired].
     */
    fun emitUpdateRequired() = emitEvent(LiveTrigger.Event.UpdateRequired)

    /**
     * Emits [Event.JoinLiveRoom]
     *
     * @param roomId The ID of the live room to join.
     * @return A [Job] representing the asynchronous operation.
     */
    fun emitJoinLiveRoom(roomId: String) =
        emitEvent(LiveTrigger.Event.JoinLiveRoom(roomId))

    /**
     * Emits [Event.Dismiss]
     *
     * @return A [Job] representing the asynchronous operation.
     */
    fun emitDismiss() = emitEvent(LiveTrigger.Event.Dismiss)

    /**
     * Emits [Event.OpenSpeakerRequest]
     *
     * @param room The room for which a speaker request will be opened.
     * @return A [Job] representing the asynchronous operation.
     */
    fun emitOpenSpeakerRequest(room: LiveRoom) =
        emitEvent(LiveTrigger.Event.OpenSpeakerRequest(room))

    /**
     * Emits [Event.RoomLived]
     */
    fun emitRoomLived(roomId: String?, status: String?) =
        emitEvent(
            LiveTrigger.Event.RoomLived(roomId, status)
        )

    /**
     * Emits [Event.SpeakersPresenceUpdate]
     *
     * @param room The live room in which the speakers are present.
     * Set to `null` if no room is specified.
     */
    fun emitSpeakersPresenceUpdate(room: LiveRoom?) =
        emitEvent(
            LiveTrigger.Event.SpeakersPresenceUpdate(room)
        )

    /**
     * Emits [Event.RoomStatusUpdated]
     *
     * @param roomId The room ID of the room to be updated.
     * @param status The new status value for the room.
     */
    fun emitRoomStatusUpdated(roomId: String?, status: String?) =
        emitEvent(
            LiveTrigger.Event.RoomStatusUpdated(roomId, status)
        )

    /**
     * Emits a [LiveTrigger.Event.Close].
     */
    fun emitClose() =
        emitEvent(LiveTrigger.Event.Close)

    /**
     * Emits a [LiveTrigger.Event.Leave].
     */
    fun emitLeave() =
        emitEvent(LiveTrigger.Event.Leave)

    /**
     * Emits a [LiveTrigger.Event.Pause].
     * @return The job that represents the asynchronous operation.
     */
    fun emitPause() =
        emitEvent(LiveTrigger.Event.Pause)

    /**
     * Emits a [LiveTrigger.Event.Stop].
     *
     * @return A [Job] representing the coroutine launched for emitting the event.
     */
    fun emitStop() =
        emitEvent(LiveTrigger.Event.Stop)

    /**
     * Emits a [LiveTrigger.Event.RoomEndedForFragment].
     *
     * @param room The [LiveRoom] representing the room that has been ended. (optional)
     * @param tag stating the tag for fragment. (optional)
     */
    fun emitRoomEndedForFragment(room: LiveRoom? = null, tag: String? = null) =
        emitEvent(LiveTrigger.Event.RoomEndedForFragment(room, tag))

    /**
     * Emits [Event.PinnedChatUpdated].
     *
     * @param room The updated pinned chat room.
     */
    fun emitPinnedChatUpdated(room: LiveRoom?) =
        emitEvent(LiveTrigger.Event.PinnedChatUpdated(room))

    /**
     * Emits a [LiveTrigger.Event.RoomEnded].
     *
     * @param room The [LiveRoom] representing the room that has been ended.
     * @param tag stating the tag for fragment. (optional)
     */
    fun emitRoomEnded(room: LiveRoom? = null, tag: String? = null) =
        emitEvent(LiveTrigger.Event.RoomEnded(room, tag))

    /**
     * Emits [LiveTrigger.Event.OpenUserPage]
     *
     * @param userId user ID
     * @param targetPageId target page ID
     * @param extraData any extra data
     */
    fun emitOpenUserPage(
        userId: String?,
        targetPageId: String,
        extraData: ExtraData? = null
    ) =
        emitEvent(
            LiveTrigger.Event.OpenUserPage(
                userId = userId,
                targetPageId = targetPageId,
                extraData = extraData
            )
        )

    /**
     * Emits [LiveTrigger.Event.OpenViewAll]
     *
     * @param targetPageId target page ID
     * @param pageSource page source
     * @param extraData extra data
     */
    fun emitOpenViewAll(
        targetPageId: String = "HOME_ACTIVITY",
        pageSource: String = "",
        extraData: ExtraData? = null
    ) = emitEvent(LiveTrigger.Event.OpenViewAll(targetPageId, pageSource, extraData))


    /**
     * Emits [Event.ParticipantMute]
     *
     * @param participant The participant.
     */
    fun emitParticipantMute(
        participant: RoomParticipant?
    ) = emitEvent(LiveTrigger.Event.ParticipantMute(participant))

    /**
     * Emits [LiveTrigger.Event.Reset]
     */
    fun emitRefreshPage() = emitEvent(LiveTrigger.Event.Reset)

    /**
     * Emits [Event.ChatProfileClick]
     *
     * @param message The message associated with the chat profile click event
     */
    fun emitChatProfileClick(
        message: LiveMessage?
    ) = emitEvent(LiveTrigger.Event.ChatProfileClick(message))

    /**
     * Emits [Event.ChatCommentClick]
     *
     * @param message The message associated with the chat comment click event
     */
    fun emitChatCommentClick(
        message: LiveMessage?
    ) = emitEvent(LiveTrigger.Event.ChatCommentClick(message))

    /**
     * Emits [LiveTrigger.Event.ReminderUpdated].
     *
     * @param roomId The ID of the room whose reminder status is updated.
     * @param isOptIn `true` if the user opts in for the reminder, `false` otherwise.
     */
    fun emitReminderUpdated(roomId: String?, isOptIn: Boolean) =
        emitEvent(
            LiveTrigger.Event.ReminderUpdated(roomId, isOptIn)
        )

    /**
     * Emits [event] to [events] from a new coroutine on the IO dispatcher.
     *
     * @param event The [Event] object to emit.
     * @return A [Job] instance representing the asynchronous emission.
     */
    fun emitEvent(event: LiveTrigger.Event) =
        CoroutineScope(Dispatchers.IO).launch {
            // Each emitEvent call starts its own coroutine in a new IO scope. No parent Job or
            // lifecycle holds it, so cancelling a caller's scope does not stop the emission.
            // Because every call gets its own coroutine, two events emitted one after the other
            // may reach collectors in either order. While a collector is still busy, this
            // coroutine stays suspended here rather than blocking the caller.
            events.emit(event)
        }

    /**
     * Emits a [LiveTrigger.Event.OpenLiveBlockList].
     * @param roomId The room ID.
     */
    fun emitOpenLiveBlockList(roomId: String?) =
        emitEvent(LiveTrigger.Event.OpenLiveBlockList(roomId))

    /**
     * Emits [Event.OpenAllParticipants].
     *
     * @param quadruple The quadruple passed with the event.
     * @param roomContentType The room content type.
     */
    fun emitOpenAllParticipants(
        quadruple: Quadruple<String, String, String, Int>,
        roomContentType: String?
    ) =
        emitEvent(LiveTrigger.Event.OpenAllParticipants(quadruple, roomContentType))

    /**
     * Emits [Event.RecordingDeleted].
     *
     * @param roomId The room ID.
     */
    fun emitRecordingDeleted(
        roomId: String?
    ) =
        emitEvent(LiveTrigger.Event.RecordingDeleted(roomId))

    /**
     * Emits event when ChatTimer was updated
     * @param seconds The new timer value (may be null)
     * @see LiveTrigger.Event.ChatTimer
     */
    fun emitChatTimer(seconds: String?) =
        emitEvent(LiveTrigger.Event.ChatTimer(seconds))

    /**
     * Emits a [LiveTrigger.Event.RoomEdited] to indicate that a room has
     * been edited.
     *
     * @param room The edited room object.
     * @param message The message associated with the room edit.
     */
    fun emitRoomEdited(room: LiveRoom?, message: String?) =
        emitEvent(LiveTrigger.Event.RoomEdited(room = room, message = message))

    /**
     * Emits [LiveTrigger.Event.RoomDeleted].
     *
     * @param roomId The room ID.
     */
    fun emitRoomDeleted(roomId: String?) =
        emitEvent(LiveTrigger.Event.RoomDeleted(roomId))

    /**
     * Emits [LiveTrigger.Event.ParticipantStateChange]
     *
     * @param participant The participant whose state changed.
     */
    fun emitParticipantStateChange(
        participant: RoomParticipant?
    ) = emitEvent(LiveTrigger.Event.ParticipantStateChange(participant))

    /**
     * Emits a [LiveTrigger.Event.OpenManageParticipantsPage] event.
     *
     * @param room The live room where the participants are managed.
     * @param clientRole The role of the user.
     * @param targetPageId The page ID of the target page.
     */
    fun emitOpenManageParticipantsPage(
        room: LiveRoom?,
        clientRole: String,
        targetPageId: String
    ) =
        emitEvent(LiveTrigger.Event.OpenManageParticipantsPage(room, clientRole, targetPageId))

    /**
     * Emits a [LiveTrigger.Event.OpenLiveDetailPage] event.
     *
     * @param roomId The ID of the live room.
     * @param roomStatus The status of the live room.
     * @param targetPageId The ID of the target page that will handle the event.
     * @param pageSource Optional source label of the event.
     *                   Defaults to an empty string.
     * @param playContentDirectly Optional flag indicating whether the live content should be played directly.
     *                            Defaults to `false`.
     * @param extraData Optional [ExtraData] object for passing additional information.
     *
     * @return A [kotlinx.coroutines.Job] representing the asynchronous operation.
     *
     * @see LiveTrigger
     * @see LiveTrigger.Event.OpenLiveDetailPage
     */
    fun emitOpenLiveDetailPage(
        roomId: String?,
        roomStatus: String?,
        targetPageId: String = "HOME_ACTIVITY",
        pageSource: String = "",
        playContentDirectly: Boolean = false,
        extraData: ExtraData? = null
    ) =
        emitEvent(
            LiveTrigger.Event.OpenLiveDetailPage(
                roomId = roomId,
                roomStatus = roomStatus,
                targetPageId = targetPageId,
                pageSource = pageSource,
                playContentDirectly = playContentDirectly,
                extraData = extraData
            )
        )

    /**
     * Emits a [LiveTrigger.Event.LiveRoomPurchaseEvent].
     *
     * @param status The status of the live purchase event.
     * @param message The message of the live purchase event.
     * @param purchasedRoom The purchased live room.
     */
    fun emitLiveRoomPurchase(
        status: PurchaseStatus,
        message: String,
        purchasedRoom: PurchaseResponse.LivePurchase
    ) = emitEvent(
        LiveTrigger.Event.LiveRoomPurchaseEvent(
            status = status,
            message = message,
            purchasedRoom = purchasedRoom
        )
    )
}
