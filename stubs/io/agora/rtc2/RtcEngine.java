// Stand-in for the Agora RTC SDK (its native libraries can't load here). No audio or video flows: the
// engine keeps the state the app sets (channel, role, mute) and answers with the callbacks the real
// engine sends, on the main thread. Engines in one process that join the same channel see each other
// (onUserJoined / onUserOffline / onUserMuteAudio).
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {

    private static final List<RtcEngine> ENGINES = new CopyOnWriteArrayList<>();
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean previewing;
    private VideoEncoderConfiguration encoderConfiguration;
    private long joinedAt;
    private int volumeInterval;

    private RtcEngine(RtcEngineConfig config) {
        this.handler = config.mEventHandler;
    }

    /** A new engine; destroy() ends the latest one (the app keeps one, tests may make several). */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null) throw new IllegalArgumentException("RtcEngineConfig needs a context");
        current = new RtcEngine(config);
        ENGINES.add(current);
        return current;
    }

    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current.volumeInterval = 0;
            ENGINES.remove(current);
            current = null;
        }
    }

    /**
     * Gives only the number with a fixed prefix, unlike the SDK, which returns a readable
     * description of the error.
     */
    public static String getErrorDescription(int error) {
        return "error " + error;
    }

    /**
     * Posts to the main looper, and drops the callback when no handler was configured, whereas the
     * Agora SDK calls handlers on its own worker thread, so UI code that runs here may need
     * runOnUiThread with the real engine.
     */
    private void post(Runnable r) {
        if (handler != null) main.post(r);
    }

    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats s = new IRtcEngineEventHandler.RtcStats();
        s.totalDuration = joinedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        int users = 0;
        for (RtcEngine e : ENGINES) if (channel != null && channel.equals(e.channel)) users++;
        s.users = users;
        return s;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        channel = channelName;
        // Uid 0 stays 0 and is reported as such in onJoinChannelSuccess, whereas the real SDK
        // picks a uid when 0 is passed and reports that one.
        uid = optionalUid;
        joinedAt = System.currentTimeMillis();
        post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0));
        post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 1));
        for (RtcEngine other : ENGINES) {
            if (other != this && channelName.equals(other.channel)) {
                other.post(() -> other.handler.onUserJoined(uid, 0));
                post(() -> handler.onUserJoined(other.uid, 0));
            }
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        String left = channel;
        IRtcEngineEventHandler.RtcStats s = stats();
        channel = null;
        joinedAt = 0;
        post(() -> handler.onLeaveChannel(s));
        post(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, 5));
        for (RtcEngine other : ENGINES) {
            if (other != this && left.equals(other.channel)) other.post(() -> other.handler.onUserOffline(uid, 0));
        }
        return 0;
    }

    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) return -2;
        int old = role;
        role = newRole;
        if (old != newRole && channel != null) post(() -> handler.onClientRoleChanged(old, newRole, new ClientRoleOptions()));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        for (RtcEngine other : ENGINES) {
            if (other != this && channel != null && channel.equals(other.channel)) {
                other.post(() -> other.handler.onUserMuteAudio(uid, muted));
            }
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        for (RtcEngine other : ENGINES) {
            if (other != this && channel != null && channel.equals(other.channel)) {
                other.post(() -> other.handler.onUserMuteVideo(uid, muted));
            }
        }
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public int getClientRole() {
        return role;
    }

    public String getChannel() {
        return channel;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setChannelProfile(int profile) { return 0; }
    public int setAudioProfile(int profile, int scenario) { return 0; }
    /**
     * Every interval ms while in a channel, reports who is talking: an unmuted broadcaster counts as
     * talking at volume 100 (uid 0 is this engine's own user), as the real engine would from the mic.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        main.removeCallbacks(volumeTick);
        if (interval > 0) main.postDelayed(volumeTick, interval);
        return 0;
    }

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (volumeInterval <= 0) return;
            if (channel != null && handler != null) {
                java.util.List<IRtcEngineEventHandler.AudioVolumeInfo> talking = new java.util.ArrayList<>();
                int total = 0;
                for (RtcEngine e : ENGINES) {
                    if (!channel.equals(e.channel) || e.role != Constants.CLIENT_ROLE_BROADCASTER || e.audioMuted) continue;
                    IRtcEngineEventHandler.AudioVolumeInfo v = new IRtcEngineEventHandler.AudioVolumeInfo();
                    v.uid = e == RtcEngine.this ? 0 : e.uid;
                    v.volume = 100;
                    v.vad = 1;
                    talking.add(v);
                    total = 100;
                }
                handler.onAudioVolumeIndication(talking.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), total);
            }
            main.postDelayed(this, volumeInterval);
        }
    };
    public int adjustRecordingSignalVolume(int volume) { return 0; }
    public int adjustPlaybackSignalVolume(int volume) { return 0; }
    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) { return 0; }
    public int enableFaceDetection(boolean enabled) { return 0; }
    public int enableSpatialAudio(boolean enabled) { return 0; }
    /**
     * Always false regardless of the camera, whereas the SDK answers from what the device
     * supports.
     */
    public boolean isCameraAutoFocusFaceModeSupported() { return false; }
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) { return 0; }
    public int setLocalPublishFallbackOption(int option) { return 0; }
    public int setRemoteSubscribeFallbackOption(int option) { return 0; }
    public int enableVideo() { return 0; }
    public int enableLocalVideo(boolean enabled) { return 0; }
    public int enableDualStreamMode(boolean enabled) { return 0; }
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) { return 0; }
    public int setRemoteVideoStreamType(int uid, int streamType) { return 0; }
    public int muteRemoteVideoStream(int uid, boolean muted) { return 0; }
    public int updateChannelMediaOptions(ChannelMediaOptions options) { return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }
}
