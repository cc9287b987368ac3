/*
 * A singleton event bus that turns engine callbacks into typed events and publishes them on three
 * shared flows. Each on helper wraps its arguments in an Event subclass and passes it to emit,
 * which pushes it into eventFlow from a coroutine on the IO dispatcher. RealtimeEvent and
 * MiscEvent carry callbacks so collectors can answer the sender. This object never emits them
 * itself, so producers write to realtimeEvents and miscEvents directly.
 */
package noice.app.modules.live.event

import io.agora.rtc2.IRtcEngineEventHandler.RtcStats
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.GsonHolder

object ServiceCallback : GsonHolder() {
    sealed class Event {
        /**
         * agoraUid is non-null here because the helpers replace a null uid with 0.
         */
        data class JoinChannelSuccess(val agoraUid: Long, val stats: RtcStats?) : Event()

        data class RejoinJoinChannelSuccess(
            val agoraUid: Long, val isMuted: Boolean
        ) : Event()

        data class RemoteVideoStateChanged(
            val uid: Int,
            val state: Int,
            val reason: Int,
            val elapsed: Int,
        ) : Event()

        object Idle : Event()

        data class UserJoined(val uid: Int, val elapsed: Int) : Event()

        data class UserMuted(val uid: Int, val isMuted: Boolean) : Event()

        data class UserMuteVideo(val uid: Int, val mute: Boolean) : Event()

        data class UserOffline(val uid: Int?) : Event()

        data class LeaveExpire(val stats: RtcStats?, val value: Boolean) : Event()

        data class ClientRoleChanges(
            val newRole: Int?,
            val clientRole: String,
        ) : Event()

        /**
         * When built through onExtraCallBack, data holds the vararg array, so collectors must cast
         * it to an array before reading individual values.
         */
        data class ExtraCallBack(val type: Int?, val data: Any?) : Event()
        data class LeaveChannel(
            val stats: RtcStats?,
            val isTaskOnRemoveCalled: Boolean,
            val roomId: String?,
        ) : Event()
    }

    sealed class RealtimeEvent {
        data class RemoveParticipant(
            var id: String,
            var isOnTaskRemovedCalled: Boolean,
        ) : RealtimeEvent()

        data class AddInvertedParticipant(
            var currentUserId: String,
            var agoraUid: Long,
        ) : RealtimeEvent()

        data class RemoveInvertedParticipant(
            var currentUserId: String,
        ) : RealtimeEvent()

        /**
         * Carries a callback that the collector can invoke with a Boolean and an optional String
         * to report back to whoever emitted this event.
         */
        data class UpdateParticipantDataBaseMap(
            var id: String,
            var map: HashMap<String, Any>,
            var onCompleted: (Boolean, String?) -> Unit,
        ) : RealtimeEvent()
    }

    sealed class MiscEvent {
        data class ParticipantMap(
            var currentUserId: String,
            var clientRole: String,
            var agoraUid: Long,
            var isMuted: Boolean,
            var cts: Long,
            var room: LiveRoom?,
            var onMap: (map: HashMap<String, Any?>) -> Unit,
        ) : MiscEvent()

        /**
         * Results come back through the two callbacks rather than a return value, one with a
         * String role and one with an Int role.
         */
        data class EvaluateClientRole(
            var currentUserId: String,
            var room: LiveRoom?,
            var onClientRole: (clientRole: String) -> Unit,
            var onClientAgoraRole: (role: Int) -> Unit,
        ) : MiscEvent()

        data class RTCStatsAnalytics(
            var room: LiveRoom?,
            var currentUserId: String,
            var batLevel: Int,
            var stats: RtcStats,
        ) : MiscEvent()

    }

    /**
     * These flows have no replay or extra buffer. An event reaches only collectors already
     * subscribed when it is emitted. With none subscribed, it is dropped.
     */
    val eventFlow = MutableSharedFlow<Event>()
    val realtimeEvents = MutableSharedFlow<RealtimeEvent>()
    val miscEvents = MutableSharedFlow<MiscEvent>()

    // Emits the event on the IO dispatcher
    fun emit(event: Event): Job = CoroutineScope(Dispatchers.IO).launch {
        eventFlow.emit(event)
    }

    /**
     * A null uid becomes 0. For example, onJoinChannelSuccess(null, s) emits JoinChannelSuccess(0,
     * s).
     */
    fun onJoinChannelSuccess(agoraUid: Long?, stats: RtcStats?) =
        emit(Event.JoinChannelSuccess(agoraUid ?: 0L, stats))

    fun onRejoinJoinChannelSuccess(agoraUid: Long?, isMuted: Boolean) =
        emit(Event.RejoinJoinChannelSuccess(agoraUid ?: 0L, isMuted))

    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) =
        emit(Event.RemoteVideoStateChanged(uid, state, reason, elapsed))

    fun onIdle() = emit(Event.Idle)

    fun onUserJoined(uid: Int, elapsed: Int) = emit(Event.UserJoined(uid, elapsed))

    fun onUserOffline(uid: Int?) = emit(Event.UserOffline(uid))

    fun onUserMuted(uid: Int, isMuted: Boolean) = emit(Event.UserMuted(uid, isMuted))

    fun onUserMuteVideo(uid: Int, muted: Boolean) = emit(Event.UserMuteVideo(uid, muted))

    fun onLeaveExpire(stats: RtcStats?, value: Boolean) = emit(Event.LeaveExpire(stats, value))

    fun onClientRoleChanged(newRole: Int?, clientRole: String) =
        emit(Event.ClientRoleChanges(newRole, clientRole))

    /**
     * The varargs arrive as one array. For example, onExtraCallBack(3, "a", 5) emits
     * ExtraCallBack(3, [ "a", 5 ]).
     */
    fun onExtraCallBack(type: Int?, vararg data: Any?) = emit(Event.ExtraCallBack(type, data))

    /**
     * Arguments are passed by position, so isOnTaskRemovedCalled fills the event's
     * isTaskOnRemoveCalled field.
     */
    fun onLeaveChannel(stats: RtcStats?, isOnTaskRemovedCalled: Boolean, roomId: String?) =
        emit(Event.LeaveChannel(stats, isOnTaskRemovedCalled, roomId))
}
