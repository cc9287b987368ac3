/*
 * Runs a foreground Android service that owns a single Agora RtcEngine for one live room, joins
 * that room's channel, and forwards engine callbacks to the ServiceCallback singleton. A
 * START_ROOM intent flows through onStartCommand into handleStartRoom, which reads the LiveRoom
 * and posts the notification. It then calls initRoom, which builds the engine, configures video
 * for live rooms, fetches the user's role through the repository and finally joins through
 * joinChannel. Bound clients reach the instance through LocalBinder to mute, change role or attach
 * video canvases. Leaving a channel nulls rtcEngine, and ensureEngine rebuilds it lazily. The
 * taskRemoved flag gates the final teardown and suppresses several callbacks once the task is
 * gone.
 */
package noice.app.modules.live.stream.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.view.PKeys
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.Constants.VideoSourceType
import io.agora.rtc2.IRtcEngineEventHandler.RtcStats
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import noice.app.R
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.utils.PrefUtils
import dagger.hilt.android.internal.managers.ServiceComponentManager
import unnamed.AgoraRtcListener
import unnamed.ApplicationComponent
import unnamed.AppUtils
import unnamed.BaseService
import unnamed.Debouncer2
import unnamed.DebounceCallback
import unnamed.ImageUtils
import unnamed.LiveRepository
import unnamed.LiveUtils
import unnamed.NativeLibs
import unnamed.PlayerState
import unnamed.RtcEngineEventDispatcher
import unnamed.Strings
import unnamed.isLive
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle

class LiveStreamService : BaseService(), AgoraRtcListener {

    companion object {
        /**
         * The "START_ROOM" action and "ROOM" extra set here are exactly what handleStartRoom
         * checks; an intent with any other action is ignored there.
         */
        fun newIntent(ctx: Context, room: LiveRoom): Intent {
            return Intent(ctx, LiveStreamService::class.java).apply {
                action = "START_ROOM"
                putExtra("ROOM", room)
            }
        }
    }

    /**
     * Set to null on every leave; only ensureEngine recreates it, so methods that call rtcEngine?.
     * without ensureEngine do nothing after a leave.
     */
    private var rtcEngine: RtcEngine? = null
    lateinit var repository: LiveRepository

    private var room: LiveRoom? = null
    /**
     * Set only in onTaskRemoved and never reset; it switches leaveRoom into full teardown, blocks
     * join and role callbacks, and keeps onDestroy from leaving twice.
     */
    private var taskRemoved: Boolean = false
    private var serverTimeMillis: Long = System.currentTimeMillis()
    /**
     * Latest stats from onRtcStats; leaveRoom reads totalDuration from it, and
     * onJoinChannelSuccess passes it on.
     */
    private var rtcStats: RtcStats? = null
    /**
     * Remote canvas kept so size changes and updateVideoView can reapply it; onVideoSizeChanged
     * mutates its uid and renderMode in place.
     */
    private var videoCanvas: VideoCanvas? = null
    /**
     * Decides which callback onLeaveChannel fires, and is cleared there after use.
     */
    private var explicitLeave: Boolean = false
    private var clientRole: Int = Constants.CLIENT_ROLE_AUDIENCE
    /**
     * String role ("host", "speaker" or "listener"), kept alongside the Agora int in clientRole;
     * fetchRole and updateRole set it.
     */
    private var role: String = "listener"

    /**
     * Previous audio-routing value from event 18; -1 until the first such event arrives.
     */
    private var lastEventValue: Int = -1
    private val rtcEventDispatcher: RtcEngineEventDispatcher = RtcEngineEventDispatcher()
    private val serviceCallback: ServiceCallback = ServiceCallback
    /**
     * Armed in initRoom to run proceedToReJoin; onRejoinChannelSuccess cancels and restarts it.
     */
    private val debouncer: Debouncer2 = Debouncer2(1500L)

    /**
     * Read once when the service is constructed; with no stored user, Kotlin's null toString
     * yields the text "null".
     */
    private val currentUserId: String = PrefUtils.getUser()?.id.toString()
    /**
     * Starts true. muteLocalAudio updates it, and so does onUserMuteAudio when the uid is our own;
     * proceedToReJoin reports it.
     */
    private var localAudioMuted: Boolean = true

    /**
     * Stops preview only for live rooms, since only those get video set up in configureEncoder.
     * When the task was removed, it also sends a "pause" event with the session duration, destroys
     * the SDK and drops the foreground notification.
     */
    @Synchronized
    fun leaveRoom() {
        if (room.isLive()) {
            rtcEngine?.stopPreview()
        }
        rtcEngine?.leaveChannel()
        rtcEngine = null

        if (taskRemoved) {
            val payload = Payload(
                0,
                room?.id,
                "livestream",
                "livestream",
                "Live Room",
                PrefUtils.getSessionId(),
                0,
                rtcStats?.totalDuration ?: 0
            )
            val eventPost = EventPost(
                "pause",
                payload,
                room?.id ?: ""
            )
            AppUtils.sendEventPost(eventPost, true)
            RtcEngine.destroy()
            stopForegroundCompat()
        }
    }

    /**
     * The flag must be set before leaveChannel so that the resulting onLeaveChannel goes to
     * onLeaveExpire.
     */
    @Synchronized
    fun leaveChannelExplicitly() {
        explicitLeave = true
        rtcEngine?.leaveChannel()
        rtcEngine = null
    }

    @Synchronized
    fun muteLocalAudio(isMute: Boolean) {
        // Stored even when no engine exists, so the value is still correct for proceedToReJoin.
        localAudioMuted = isMute

        rtcEngine?.muteLocalAudioStream(isMute)
    }

    @Synchronized
    fun updateRole(isSpeaker: Boolean) {
        // Returns early for hosts or when the requested role is already held. Example: role
        // "listener" with isSpeaker=true becomes "speaker" and applies CLIENT_ROLE_BROADCASTER.
        if (role == "host" || (isSpeaker && (role == "speaker") || !isSpeaker && (role == "listener"))) return

        val isSpeakerUser = if (isSpeaker) {
            role = "speaker"
            Constants.CLIENT_ROLE_BROADCASTER
        } else {
            role = "listener"
            Constants.CLIENT_ROLE_AUDIENCE
        }
        clientRole = isSpeakerUser

        applyClientRole(clientRole)
    }

    // region agora

    fun ensureEngine(): RtcEngine? {
        // Creates the engine only when none exists. Any creation exception is rethrown as a
        // RuntimeException carrying the stack trace, which crashes the caller.
        if (rtcEngine == null) {
            try {
                val config = RtcEngineConfig().apply {
                    mContext = this@LiveStreamService
                    mNativeLibPath = NativeLibs.nativeLibPath()
                    mAppId = PKeys.agora_app_id
                    // All engine callbacks pass through the dispatcher; this service receives them
                    // only after addEventHandler(this) in initRoom, and stops receiving them in
                    // onLeaveChannel.
                    mEventHandler = rtcEventDispatcher.eventHandler
                    mLogConfig = RtcEngineConfig.LogConfig().apply {
                        filePath = "${externalCacheDir}/log/agora-rtc.log"
                    }
                }
                rtcEngine = RtcEngine.create(config)
            } catch (e: Exception) {
                throw RuntimeException(Strings.format("NEED TO check rtc sdk init fatal error${Log.getStackTraceString(e)}"))
            }

            rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            rtcEngine?.setAudioProfile(
                Constants.AUDIO_PROFILE_DEFAULT,
                Constants.AUDIO_SCENARIO_DEFAULT
            )

            // Volume reports arrive every 200 ms. Recording is boosted to 150 and playback to 255,
            // on Agora's scale where 100 is the original level.
            rtcEngine?.enableAudioVolumeIndication(200, 3, false)
            rtcEngine?.adjustRecordingSignalVolume(150)
            rtcEngine?.adjustPlaybackSignalVolume(255)
        }
        return rtcEngine
    }

    private fun initRoom() {
        // The engine must exist first so that configureEncoder's rtcEngine?. calls take effect.
        ensureEngine()

        if (room.isLive()) {
            configureEncoder()
        }

        // The first lambda stores the string role and starts joinChannel. The second applies the
        // int role, registers this listener and routes audio to the speakerphone; broadcasters
        // start with their local audio muted.
        repository.fetchRole(currentUserId, room, {
            role = it
            joinChannel()
        }, { retrievedClientRole ->
            clientRole = retrievedClientRole
            rtcEventDispatcher.addEventHandler(this)
            applyClientRole(clientRole)
            rtcEngine?.setDefaultAudioRoutetoSpeakerphone(true)
            if (clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
                rtcEngine?.muteLocalAudioStream(true)
            }
        })
        // Armed immediately, so proceedToReJoin runs unless a rejoin success restarts the
        // debouncer first.
        debouncer.debounce(object : DebounceCallback<Boolean> {
            override fun onDebounced(value: Boolean) {
                proceedToReJoin()
            }
        })
    }

    private fun joinChannel() {
        ensureEngine()
        // Server time is refreshed right before each token request.
        serverTimeMillis = LiveUtils.getServerTimeMillis()
        repository.fetchAgoraToken(serverTimeMillis, role) { user ->
            rtcEngine?.joinChannel(
                room?.agoraToken?.accessToken,
                room?.id.toString(),
                user,
                room?.agoraToken?.agoraUid?.toInt() ?: 0
            )
        }
    }

    private fun applyClientRole(role: Int) {
        // Uses ensureEngine, so applying a role after a leave recreates the engine.
        ensureEngine()
        rtcEngine?.setClientRole(role)
    }

    private fun logAgoraSession() {
        PlayerState.appName = "noice"
        // Sets PlayerState.appName as a side effect; for example, uid 42 gives "42_noice".
        val newAgoraSessionId = room?.agoraToken?.agoraUid.toString() + "_" + PlayerState.appName
        Log.d("DuplicateIssue", "newAgoraSessionId : $newAgoraSessionId")
    }

    private fun proceedToReJoin() {
        Log.d("DuplicateIssue", "proceedToReJoin")
        logAgoraSession()
        // The config flag only adds a log line; the rejoin callback below fires either way.
        if (PrefUtils.getLiveConfig()?.rejoinFlowEnabled == true) {
            Log.d("DuplicateIssue", "proceedToReJoin entry created")
        }
        serviceCallback.onRejoinJoinChannelSuccess(room?.agoraToken?.agoraUid, localAudioMuted)
    }

    private fun configureEncoder() {
        // The host is detected by comparing the room host's user id with the stored user's id.
        if (room?.roomHost?.user?.id == PrefUtils.getUser()?.id) {
            // Set up the configuration parameters for video encoding in broadcaster mode
            rtcEngine?.enableFaceDetection(true)
            rtcEngine?.enableSpatialAudio(true)
            if (rtcEngine?.isCameraAutoFocusFaceModeSupported() == true) {
                rtcEngine?.setCameraAutoFocusFaceModeEnabled(true)
            }
            val from = PrefUtils.getCdnConfig()
            // Falls back to 320x240 at 15 fps when the CDN config lacks values.
            val width = from?.live_android?.agoraConfig?.width ?: 320
            val height = from?.live_android?.agoraConfig?.height ?: 240
            val fps = from?.live_android?.agoraConfig?.fps ?: 15
            val value = VideoEncoderConfiguration.VideoDimensions(width, height)
            // Only 1, 7, 10, 24, 30 and 60 map to their own rates; any other value, such as 25,
            // becomes 15 fps.
            val frameRate = when (fps) {
                1 -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1
                }
                7 -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7
                }
                10 -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10
                }
                24 -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24
                }
                30 -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30
                }
                60 -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60
                }
                else -> {
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15
                }
            }
            val encoderConfiguration = VideoEncoderConfiguration(
                value,
                frameRate,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            )
            rtcEngine?.setVideoEncoderConfiguration(encoderConfiguration)
            // Lets the host's published stream drop to the low video stream when the network
            // degrades.
            rtcEngine?.setLocalPublishFallbackOption(Constants.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW)
            rtcEngine?.enableVideo()
        } else {
            // Viewers may receive the low stream instead of the full one on a poor network.
            rtcEngine?.setRemoteSubscribeFallbackOption(Constants.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW)
        }
    }

    /**
     * Has no ensureEngine call, so it does nothing before the engine exists.
     */
    fun setupLocalVideo(videoCanvas: VideoCanvas) {
        rtcEngine?.enableLocalVideo(true)
        rtcEngine?.setupLocalVideo(videoCanvas)
    }

    fun setRemoteCanvas(videoCanvas: VideoCanvas) {
        this.videoCanvas = videoCanvas
        // Applies the canvas's current uid and render mode, with mirror mode 0.
        rtcEngine?.setRemoteRenderMode(
            this.videoCanvas!!.uid,
            this.videoCanvas!!.renderMode,
            0
        )
        // Requests the low stream (type 1) for this remote uid, which onJoinChannelSuccess makes
        // available by enabling dual-stream mode.
        rtcEngine?.setRemoteVideoStreamType(
            this.videoCanvas?.uid ?: 0,
            1
        )
        rtcEngine?.setupRemoteVideo(videoCanvas)
    }

    fun updateVideoView(isPlaying: Boolean, clientRole: String) {
        // A host pauses by stopping preview and muting local video, and resumes by reversing both.
        if (clientRole == "host") {
            if (isPlaying) rtcEngine?.stopPreview() else rtcEngine?.startPreview()
            rtcEngine?.muteLocalVideoStream(isPlaying)
        } else {
            if (isPlaying) {
                // A viewer detaches the remote view by binding a canvas with a null view; resuming
                // reattaches the stored canvas.
                rtcEngine?.setupRemoteVideo(
                    VideoCanvas(
                        null,
                        VideoCanvas.RENDER_MODE_HIDDEN, videoCanvas?.uid ?: 0
                    )
                )
            } else if (videoCanvas != null) {
                setRemoteCanvas(videoCanvas!!)
            }
        }
    }

    fun muteRemoteVideo(fs: Int) {
        // Unmutes the remote stream only when fs is 3; every other value mutes it.
        if (fs == 3) {
            rtcEngine?.muteRemoteVideoStream(this.videoCanvas?.uid ?: 0, false)
        } else {
            rtcEngine?.muteRemoteVideoStream(this.videoCanvas?.uid ?: 0, true)
        }
    }

    // endregion

    // region lifecycle

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        // Bound clients use the binder to call this instance directly.
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as ApplicationComponent.ServiceComponent).inject(this)
        // The channel must exist before startForeground on Android O and later. The id 1802 is
        // shared with later notify calls so that they replace this notification.
        createNotificationChannel()
        startForeground(1802, buildNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent != null) handleStartRoom(intent)
        // After a restart, the system may deliver a null intent, which is skipped.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Set before leaveRoom so that its teardown branch runs.
        taskRemoved = true
        repository.release()
        leaveRoom()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        serviceCallback.onIdle()

        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Avoids a second leaveRoom when onTaskRemoved already tore down the room.
        if (!taskRemoved) {
            leaveRoom()
        }
    }

    // endregion

    // region notification

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                "LIVE_ROOM_CHANNEL",
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * The title combines the room title and host name once a room is set; before that, a default
     * title is shown with no text. The large icon is null until the host image loads.
     */
    fun buildNotification(bitmap: Bitmap? = null): Notification {
        val openAppIntent = Intent(this, HomeActivity::class.java).apply {
            action = "OPEN_PLAYER"
        }
        val contentIntent = PendingIntent.getActivity(
            this, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, "LIVE_ROOM_CHANNEL")

        // Tapping opens HomeActivity with the "OPEN_PLAYER" action through an immutable
        // PendingIntent.
        if (room != null) {
            builder.setContentTitle(
                getString(
                    R.string.live_notification_title,
                    room?.title,
                    room?.roomHost?.user?.displayName
                )
            )
            builder.setContentText(getString(R.string.live_notification_text))
        } else {
            builder.setContentTitle(getString(R.string.live_notification_default_title))
            builder.setContentText(null)
        }

        return builder.setColor(
            ContextCompat.getColor(
                this,
                R.color.dull_yellow
            )
        )
            .setSmallIcon(R.drawable.ic_noice_logo_notification)
            .setLargeIcon(bitmap)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .setStyle(MediaStyle())
            .setContentIntent(contentIntent)
            .build()
    }

    private fun handleStartRoom(intent: Intent) {
        if (intent.action == "START_ROOM") {
            // Android 13 and later use the typed lookup; older versions cast, and any non-LiveRoom
            // value becomes null.
            room = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("ROOM", LiveRoom::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("ROOM") as? LiveRoom
            }

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A text-only notification is posted at once; each bitmap the source emits re-posts it
            // with that image as the large icon.
            notificationManager.notify(
                1802,
                buildNotification()
            )

            val source = ImageUtils.loadBitmapWithPlaceholder(this, room?.roomHost?.user?.originalImage)

            val onBitmapLoaded = { bitmap: Bitmap? ->
                notificationManager.notify(1802, buildNotification(bitmap = bitmap))
            }

            source.observeForever(onBitmapLoaded)
            // Runs last, so that room is already set for ensureEngine, configureEncoder and
            // fetchRole.
            initRoom()
        }
    }

    // endregion

    override fun onClientRoleChangeFailed(changeReason: Int, currentRole: Int) {
        Log.d("DuplicateIssue", "onClientRoleChangeFailed")
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        Log.d("DuplicateIssue", "onClientRoleChanged")
        if (taskRemoved) return
        // Forwards role changes unless the task was removed or the token's agoraUid is -1.
        if (room?.agoraToken?.agoraUid == -1L) {
            return
        } else {
            serviceCallback.onClientRoleChanged(newRole, role)
        }
    }

    override fun onVideoSizeChanged(
        sourceType: VideoSourceType?, uid: Int, width: Int, height: Int, rotation: Int
    ) {
        // Uid 0 is ignored. Wide video shown upright, or narrow video rotated, uses FIT; otherwise
        // HIDDEN fills the view. Example: 640x360 at 0° gives 1.78, so FIT; 360x640 at 0° gives
        // 0.56, so HIDDEN; exactly 1.33 gives HIDDEN.
        if (uid != 0) {
            videoCanvas?.uid = uid
            val aspectRatio = width.toFloat() / height
            if ((aspectRatio > 1.33f && (rotation == 0 || rotation == 180)) || (aspectRatio < 1.33f && (rotation == 90 || rotation == 270))) {
                videoCanvas?.renderMode = VideoCanvas.RENDER_MODE_FIT
            } else {
                videoCanvas?.renderMode = VideoCanvas.RENDER_MODE_HIDDEN
            }

            Log.d(
                "onVideoSizeChanged-",
                "d-$aspectRatio, source-$sourceType uid-$uid width-$width height-$height rotation-$rotation"
            )

            // Reapplies the mutated canvas so the new uid and mode take effect.
            videoCanvas?.let {
                setRemoteCanvas(it)
            }
        }
    }

    override fun onEvent(eventCode: Int, vararg args: Any?) {
        when (eventCode) {
            // error code and description
            9 -> {
                val error = args[0] as Int
                val description = args[1] as String
                Log.e("Agora Error", "Error Code : $error, Error Desc : $description")
            }
            // audio route change
            18 -> {
                val routing = args[0] as Int
                // The speakerphone default is re-asserted only when routing moves to 1 directly
                // from 3.
                if (routing == 1 && lastEventValue == 3) rtcEngine?.setDefaultAudioRoutetoSpeakerphone(
                    true
                )
                lastEventValue = routing
            }
        }
        // Every event is forwarded after the local handling, including unhandled codes.
        serviceCallback.onExtraCallBack(eventCode, args)
    }

    override fun onLeaveChannel(stats: RtcStats) {
        // Unregisters first so that no more callbacks reach this instance after it leaves.
        rtcEventDispatcher.removeEventHandler(this)
        if (explicitLeave) {
            serviceCallback.onLeaveExpire(stats = stats, value = false)
            explicitLeave = false
        } else {
            serviceCallback.onLeaveChannel(
                stats = stats,
                isOnTaskRemovedCalled = taskRemoved,
                roomId = room?.id
            )
        }
    }

    override fun onRtcStats(stats: RtcStats) {
        rtcStats = stats
        // Stats are stored every time but reported only above 50% app CPU, along with the battery
        // percentage.
        if (stats.cpuAppUsage > 50) {
            val bm = applicationContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            repository.reportStats(room, currentUserId, batteryLevel, stats)
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        if (!taskRemoved) {
            // Dual-stream mode publishes the low stream that viewers request through
            // setRemoteVideoStreamType.
            rtcEngine?.enableDualStreamMode(true)
            val mediaOptions = ChannelMediaOptions()
            mediaOptions.autoSubscribeAudio = true
            mediaOptions.autoSubscribeVideo = true
            rtcEngine?.updateChannelMediaOptions(mediaOptions)
            serviceCallback.onJoinChannelSuccess(room?.agoraToken?.agoraUid, rtcStats)
        }
    }

    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        Log.d("DuplicateIssue", "onRejoinChannelSuccess")
        if (!taskRemoved) {
            // Resetting the debouncer on each rejoin delays proceedToReJoin until rejoins stop.
            debouncer.cancel()
            debouncer.restart()
        }
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        // Tracks our own mute state when the uid matches our agoraUid, compared as a Long.
        if (room?.agoraToken?.agoraUid == uid.toLong()) {
            localAudioMuted = muted
        }

        serviceCallback.onUserMuted(uid, muted)
    }

    /**
     * Forwards the state as a video mute and toggles preview: true stops it, false starts it.
     */
    override fun onLocalAudioMuted(uid: Int, isPlaying: Boolean) {
        serviceCallback.onUserMuteVideo(uid, isPlaying)
        if (isPlaying) {
            rtcEngine?.stopPreview()
        } else {
            rtcEngine?.startPreview()
        }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int) {
        serviceCallback.onUserJoined(uid, state)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        serviceCallback.onUserOffline(uid)
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int, networkMode: Int) {
        serviceCallback.onRemoteVideoStateChanged(uid, txQuality, rxQuality, networkMode)
        // Quality 0 stops the host's preview, and 1 or 2 restarts it. Masking with 0xffffffffL
        // prints the uid as unsigned, so -1 shows as 4294967295.
        when (txQuality) {
            0 -> {
                Log.i("TAG: ", "remote video stopped:" + (uid.toLong() and 0xffffffffL))
                if (role == "host") rtcEngine?.stopPreview()
            }

            1, 2 -> if (role == "host") rtcEngine?.startPreview()

            3 -> Log.i(
                "TAG: ",
                "remote video frozen:" + (uid.toLong() and 0xffffffffL)
            )
        }
    }

    fun stopForegroundCompat() {
        // Android N and later use the STOP_FOREGROUND_REMOVE flag; older versions use the boolean
        // overload. Both remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
    }

    inner class LocalBinder : Binder() {
        fun getService(): LiveStreamService = this@LiveStreamService
    }

}
