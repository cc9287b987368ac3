/*
 * Fans out the callbacks of an Agora IRtcEngineEventHandler to any number of registered
 * AgoraRtcListener objects. The eventHandler field is that handler instance. Each of its
 * forwarding callbacks walks the current listener set and calls either the matching listener
 * method or the generic onEvent with a fixed integer event id and its arguments. The listener map
 * is the only shared state, and its concurrent map type lets it change while callbacks run.
 */
package unnamed

import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import java.util.concurrent.ConcurrentHashMap

class RtcEngineEventDispatcher {

    /**
     * A ConcurrentHashMap used as a set: only the keys matter and the value 0 is a placeholder.
     * Iterating its key view while listeners are added or removed does not throw
     * ConcurrentModificationException.
     */
    private val mEventHandlerList = ConcurrentHashMap<AgoraRtcListener, Int>()

    /**
     * Registering the same listener twice keeps a single entry, so that listener is still called
     * once per event.
     */
    fun addEventHandler(handler: AgoraRtcListener) {
        mEventHandlerList[handler] = 0
    }

    /**
     * Removing a listener that is not registered does nothing. A removal during a dispatch may or
     * may not stop that loop from reaching the listener, because the key view is weakly
     * consistent.
     */
    fun removeEventHandler(handler: AgoraRtcListener) {
        mEventHandlerList.remove(handler)
    }

    /**
     * Created once per dispatcher. Because every callback reads mEventHandlerList afresh,
     * listeners added later receive the events that follow.
     */
    val eventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            // Each callback takes the live key view rather than a snapshot, so the loop sees the
            // map as it stands during iteration.
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onError(err: Int) {
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                // generic events carry an event id followed by their arguments
                keyValue.onEvent(9, err, RtcEngine.getErrorDescription(err))
            }
        }

        override fun onLeaveChannel(stats: RtcStats) {
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onLeaveChannel(stats)
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onUserJoined(uid, elapsed)
            }
        }

        // Only the two role ints reach listeners; newClientRoleOptions is passed to super alone.
        override fun onClientRoleChanged(
            oldRole: Int,
            newRole: Int,
            newClientRoleOptions: ClientRoleOptions?
        ) {
            super.onClientRoleChanged(oldRole, newRole, newClientRoleOptions)
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onClientRoleChanged(oldRole, newRole)
            }
        }

        override fun onVideoStopped() {
            super.onVideoStopped()
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onUserMuteAudio(uid, muted)
            }
        }

        override fun onRemoteSubscribeFallbackToAudioOnly(
            uid: Int,
            isFallbackOrRecover: Boolean
        ) {
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover)
        }

        // reason and elapsed are dropped, so listeners receive only uid and state.
        override fun onRemoteVideoStateChanged(
            uid: Int,
            state: Int,
            reason: Int,
            elapsed: Int
        ) {
            val keys = mEventHandlerList.keys
            for (key in keys) {
                key.onRemoteVideoStateChanged(uid, state)
            }
        }

        override fun onClientRoleChangeFailed(
            reason: Int,
            currentRole: Int
        ) {
            super.onClientRoleChangeFailed(reason, currentRole)
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onClientRoleChangeFailed(reason, currentRole)
            }
        }

        override fun onAudioVolumeIndication(
            speakers: Array<AudioVolumeInfo?>?,
            totalVolume: Int
        ) {
            // A null or empty speakers array returns before any listener is called, so onEvent
            // with id 8 always receives a non-empty array.
            if (speakers == null || speakers.isEmpty()) return
            val keys = mEventHandlerList.keys
            for (key in keys) {
                key.onEvent(8, speakers)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            val keys = mEventHandlerList.keys
            for (key in keys) {
                key.onEvent(18, routing)
            }
        }

        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onRejoinChannelSuccess(channel, uid, elapsed)
            }
        }

        // Both state and error travel through the generic onEvent path as two arguments after the
        // id.
        override fun onLocalAudioStateChanged(
            state: Int,
            error: Int
        ) {
            super.onLocalAudioStateChanged(state, error)
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onEvent(19, state, error)
            }
        }

        override fun onRtcStats(stats: RtcStats) {
            val keys = mEventHandlerList.keys
            for (key in keys) {
                key.onRtcStats(stats)
            }
        }

        // sourceType is forwarded exactly as received, including null.
        override fun onVideoSizeChanged(
            sourceType: Constants.VideoSourceType?,
            uid: Int,
            width: Int,
            height: Int,
            rotation: Int
        ) {
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onVideoSizeChanged(sourceType, uid, width, height, rotation)
            }

        }

        // Only state reaches listeners; reason is seen by super alone.
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onEvent(14, state)
            }
        }

        override fun onLastmileQuality(quality: Int) {

        }

        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            val keys = mEventHandlerList.keys
            for (key in keys) {
                key.onUserMuteVideo(uid, muted)
            }
        }

        // The engine supplies no arguments here, so listeners receive the fixed argument 3 after
        // the event id.
        override fun onConnectionLost() {
            val keys = mEventHandlerList.keys
            for (keyValue in keys) {
                keyValue.onEvent(20, 3)
            }
        }

        // uid and the engine's reason code are both forwarded unchanged.
        override fun onUserOffline(uid: Int, reason: Int) {
            val keys = mEventHandlerList.keys
            for (key in keys) {
                key.onUserOffline(uid, reason)
            }

        }

        override fun onWarning(warn: Int) {

        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            super.onRemoteVideoStats(stats)
        }

        override fun onRemoteAudioStats(stats: RemoteAudioStats?) {

        }

        override fun onRemoteVideoTransportStats(
            uid: Int,
            delay: Int,
            lost: Int,
            rxKBitRate: Int
        ) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate)
        }
    }

}
