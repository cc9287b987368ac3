/*
 * Checks that RtcEngineEventDispatcher passes Agora engine callbacks on to an AgoraRtcListener.
 * One engine is built around the dispatcher's eventHandler, and a second engine with an empty
 * handler joins the same channel as another user. The listener records each callback it cares
 * about as a string in seen. The test drives both engines, runs the main looper so queued
 * callbacks are delivered, and then looks for the expected strings.
 */
package noice.app.live

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AgoraRtcListener
import unnamed.RtcEngineEventDispatcher

/** The app's RTC event dispatcher over the Agora stand-in: join, role, a second user and mute reach the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgoraSessionTest {
    private val seen = mutableListOf<String>()

    /**
     * Only join, leave, user joined, remote mute, role change and generic events are recorded;
     * every other callback is a no-op so it cannot affect the assertions.
     */
    private val listener = object : AgoraRtcListener {
        override fun onVideoSizeChanged(sourceType: Constants.VideoSourceType?, width: Int, height: Int, rotation: Int, elapsed: Int) {}
        override fun onRemoteVideoStateChanged(uid: Int, state: Int) {}
        override fun onEvent(event: Int, vararg arg: Any?) { seen += "event $event ${arg.toList()}" }
        override fun onJoinChannelSuccess(channel: String?, uid: Int, error: Int) { seen += "joined $channel $uid" }
        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}
        override fun onUserMuteAudio(uid: Int, muted: Boolean) { seen += "mute $uid $muted" }
        override fun onLocalAudioMuted(state: Int, muted: Boolean) {}
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int, delay: Int) {}
        override fun onClientRoleChangeFailed(reason: Int, oldRole: Int) {}
        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) { seen += "left" }
        override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats) {}
        override fun onUserJoined(uid: Int, elapsed: Int) { seen += "user $uid" }
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) { seen += "role $oldRole>$newRole" }
    }

    /**
     * Builds an engine on the application context whose callbacks go to handler.
     */
    private fun engine(handler: IRtcEngineEventHandler) = RtcEngine.create(RtcEngineConfig().apply {
        mContext = ApplicationProvider.getApplicationContext(); mEventHandler = handler
    })

    @Test
    fun joinRoleSpeakerAndMuteReachTheListener() {
        val dispatcher = RtcEngineEventDispatcher().apply { addEventHandler(listener) }
        // Only this engine's callbacks reach the dispatcher, so "user 1001" and "mute 1001 false"
        // are what it hears of the other engine.
        val mine = engine(dispatcher.eventHandler)
        mine.joinChannel("token", "room-ngobrol", "u-budi", 7)
        mine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        // The empty handler drops this engine's own callbacks; it only has to appear in the
        // channel as uid 1001.
        val host = engine(object : IRtcEngineEventHandler() {})
        host.joinChannel("token", "room-ngobrol", "u-rina", 1001)
        host.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        host.muteLocalAudioStream(false)
        mine.enableAudioVolumeIndication(200, 3, false)
        // 250 ms of looper time is longer than the 200 ms interval given to
        // enableAudioVolumeIndication, so a volume report can be posted before leaving.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
        mine.leaveChannel()
        // Delivers the leave callback that leaveChannel queued, so "left" is recorded before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        // the host talks: the dispatcher forwards the volume report as event 8
        assertTrue(seen.toString(), seen.any { it.startsWith("event 8") })
        // Each string matches the listener's format: joinChannel with uid 7 yields "joined
        // room-ngobrol 7", and onClientRoleChanged(2, 1) yields "role 2>1".
        for (e in listOf("joined room-ngobrol 7", "event 14 [3]", "role 2>1", "user 1001", "mute 1001 false", "left")) {
            assertTrue("$e in $seen", e in seen)
        }
        RtcEngine.destroy() // the host's engine would stay in the stand-in's channel for later tests
    }
}
