/*
 * Declares the callbacks a listener implements to receive Agora RTC engine events. They cover
 * channel join, rejoin and leave, remote users' audio and video state and mute changes, video
 * size, network quality, call statistics and client role changes. Some members have empty default
 * bodies, so an implementer overrides those only when needed; all the rest must be implemented.
 */
package unnamed

import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

interface AgoraRtcListener {
    fun onVideoSizeChanged(
        sourceType: Constants.VideoSourceType?,
        width: Int,
        height: Int,
        rotation: Int,
        elapsed: Int,
    )


    /**
     * 远端音频状态改变
     */
    fun onRemoteAudioStateChanged(
        uid: Int,
        state: Int
    ) {}

    /**
     * 远端视频状态改变
     */
    fun onRemoteVideoStateChanged(
        uid: Int,
        state: Int
    )

    /**
     * 远端用户静音视频
     */
    fun onUserMuteVideo(
        uid: Int,
        mute: Boolean
    ) {}

    /**
     * 发生事件回调。
     * @param event 事件代码。
     * @param arg   事件的详细信息。
     */
    fun onEvent(event: Int, vararg arg: Any?)

    fun onJoinChannelSuccess(channel: String?, uid: Int, error: Int)

    /**
     * channel 频道名。
     * @param uid   用户ID。
     */
    fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int)


    /**
     * 远端用户静音音频
     *
     * @param uid   远端用户ID。
     */
    fun onUserMuteAudio(uid: Int, muted: Boolean)

    /**
     * 报告本地音频有关的状态。
     */
    fun onLocalAudioMuted(state: Int, muted: Boolean)

    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int, delay: Int)

    fun onClientRoleChangeFailed(reason: Int, oldRole: Int)

    /**
     * 离开频道时的回调。
     */
    fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats)

    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats)



    /**
     * Like onUserOffline and onClientRoleChanged below, this does nothing unless an implementer
     * overrides it.
     */
    fun onUserJoined(uid: Int, elapsed: Int) {}

    fun onUserOffline(uid: Int, reason: Int) {}

    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}
}
