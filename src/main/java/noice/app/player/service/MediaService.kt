package noice.app.player.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.ServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.concurrent.ConcurrentLinkedQueue
import noice.app.enums.Priority
import noice.app.model.ExoNotificationData
import noice.app.player.models.PlayerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.ActionQueueItem
import unnamed.DownloadUtils
import unnamed.MediaContentMapper
import unnamed.PlayerNotificationController
import unnamed.QueueItem2
import unnamed.QueueManager
import unnamed.StreamTypeEvent

/**
 * The player service: it owns the one ExoPlayer that plays the play queue (QueueManager), with its
 * media session and media notification (PlayerNotificationController), and runs in the foreground
 * while that notification is ongoing. Screens start it with [start] and a queue request, bind to it
 * for the player ([LocalBinder]), and follow it through the PlayerEvents it posts; they steer it with
 * PlayerEvents too (SEEK_MEDIA, UPDATE_PLAYER_SPEED, the notification's pause), set its sleep timer
 * with ActionEvent 134 and switch between an item's audio and video with StreamTypeEvent.
 */
class MediaService : Service(), PlayerNotificationManager.NotificationListener, Player.Listener {

    companion object {
        const val ACTION_QUEUE = "noice.app.player.QUEUE"
        private const val SEEK_STEP_MS = 10000L

        /** Requests handed from [start] to the running service, in order. */
        private val requests = ConcurrentLinkedQueue<QueueItem2>()

        /** The running service, or null. */
        @Volatile
        var instance: MediaService? = null
            private set

        /** Starts the service (if needed) and hands it [queueItem]; null only wakes it. */
        @JvmStatic
        fun start(context: Context, queueItem: QueueItem2?) {
            queueItem?.let { requests.add(it) }
            context.startService(Intent(context, MediaService::class.java).setAction(ACTION_QUEUE))
        }

        fun isRunning(): Boolean = instance != null

        fun isPlaying(): Boolean = instance?.player?.playWhenReady == true
    }

    inner class LocalBinder : Binder() {
        fun getService(): MediaService = this@MediaService
    }

    lateinit var player: ExoPlayer
        private set
    private lateinit var notificationController: PlayerNotificationController
    private val binder = LocalBinder()
    private var isForeground = false
    private var sleepAtEndOfTrack = false
    private val sleepTimer = Runnable { pause("REASON_SLEEP_TIMED_END"); PlayerEvent("SLEEP_TIMER", 0).post() }

    override fun onCreate() {
        super.onCreate()
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DownloadUtils.getDataSourceFactory()))
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setSeekBackIncrementMs(SEEK_STEP_MS)
            .setSeekForwardIncrementMs(SEEK_STEP_MS)
            .build()
        player.addListener(this)
        notificationController = PlayerNotificationController(applicationContext, this) { QueueManager.getFirstItem() }
        notificationController.attachPlayer(player)
        EventBus.getDefault().register(this)
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        while (true) {
            val request = requests.poll() ?: break
            applyRequest(request)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /** Applies a queue request to QueueManager, then makes the player follow the queue. */
    fun applyRequest(request: QueueItem2) {
        val headBefore = QueueManager.getFirstItem()
        with(QueueManager) {
            if (request.isManual || request is ActionQueueItem) handleCommand(request)
            else request.updateAutomaticQueue()
        }
        syncPlayer(headBefore)
        if (request.isPlayFirst) play()
    }

    /**
     * The player holds the queue in order. When the head changed, the player reloads from the new
     * head at its last position; otherwise only the items after the current one are replaced.
     */
    private fun syncPlayer(headBefore: ExoNotificationData?) {
        val queue = QueueManager.getQueue()
        if (queue.isEmpty()) {
            player.stop()
            player.clearMediaItems()
            return
        }
        val head = queue[0]
        val items = queue.map { toMediaItem(it) }
        if (headBefore == null || head != headBefore || player.mediaItemCount == 0) {
            player.setMediaItems(items, 0, (head.timeElapsed ?: 0L) * 1000L)
            player.prepare()
        } else {
            val current = player.currentMediaItemIndex
            if (player.mediaItemCount > current + 1) player.removeMediaItems(current + 1, player.mediaItemCount)
            player.addMediaItems(items.drop(1))
        }
        PlayerEvent("QUEUE_UPDATE").postSticky()
    }

    private fun toMediaItem(data: ExoNotificationData): MediaItem =
        MediaContentMapper.toMediaItem(data, false, data.showVideo == true && data.hasPlayableVideo(), null)

    fun play() {
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition()
        player.play()
    }

    fun pause(reason: String) {
        player.pause()
        PlayerEvent.create("STATE_READY_PAUSE", QueueManager.getFirstItem(), player, reason).post()
    }

    /** Starts a sleep timer of [minutes]; 9999 pauses at the end of the current track, 0 cancels it. */
    fun startSleepTimer(minutes: Int) {
        val handler = android.os.Handler(mainLooper)
        handler.removeCallbacks(sleepTimer)
        sleepAtEndOfTrack = minutes == 9999
        if (minutes > 0 && !sleepAtEndOfTrack) handler.postDelayed(sleepTimer, minutes * 60000L)
        PlayerEvent("SLEEP_TIMER", minutes).post()
    }

    /** Plays the current item's video ("STREAM_TYPE_VIDEO", when it has one it may play) or its audio, from the same position. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamType(event: StreamTypeEvent) {
        val data = QueueManager.getFirstItem() ?: return
        if (player.mediaItemCount == 0) return
        val item = MediaContentMapper.toMediaItem(data, false, event.type == "STREAM_TYPE_VIDEO" && data.hasPlayableVideo(), null)
        if (player.currentMediaItem?.localConfiguration?.uri == item.localConfiguration?.uri) return
        val index = player.currentMediaItemIndex
        val position = player.currentPosition
        player.addMediaItem(index + 1, item)
        player.removeMediaItem(index)
        player.seekTo(index, position)
    }

    /** A player view posted on the bus (the fullscreen player's) shows this player. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerView(view: StyledPlayerView) {
        view.player = player
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: ActionEvent) {
        if (event.type == 134) (event.data as? Int)?.let { startSleepTimer(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerCommand(event: PlayerEvent) {
        when (event.event) {
            "SEEK_MEDIA" -> if (event.data == true) player.seekForward() else player.seekBack()
            "UPDATE_PLAYER_SPEED" -> (event.data as? Number)?.let { player.playbackParameters = PlaybackParameters(it.toFloat()) }
            "NOTIFICATION_CLICKS" -> pause("REASON_NOTIFICATION_CLICK")
        }
    }

    // ---------------------------------------------------------------- player

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val data = QueueManager.getFirstItem()
        if (isPlaying) PlayerEvent.create("PLAY", data, player).postSticky()
        else PlayerEvent.create("PAUSE_END_LOADER", data, player).postSticky()
        data?.timeElapsed = player.currentPosition / 1000
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val data = QueueManager.getFirstItem()
        when (playbackState) {
            Player.STATE_BUFFERING -> PlayerEvent.create("SHOW_LOADER", data, player).post()
            Player.STATE_READY -> {
                data?.exoplayerContentDuration = player.duration
                PlayerEvent.create("END_LOADER", data, player).post()
            }
            Player.STATE_ENDED -> PlayerEvent.create("ON_QUEUE_ENDED", data, player).post()
        }
    }

    /** An item that played to its end leaves the queue; the next one becomes the playing head. */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && reason != Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) return
        if (sleepAtEndOfTrack && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            sleepAtEndOfTrack = false
            sleepTimer.run()
        }
        val ended = QueueManager.getFirstItem() ?: return
        if (QueueManager.getQueue().size < 2) return
        QueueManager.getQueue().removeAt(0)
        QueueManager.setPriority(0, Priority.PLAYING)
        val next = QueueManager.getFirstItem()
        PlayerEvent("ON_NEXT", ended, next).post()
        PlayerEvent("QUEUE_UPDATE").postSticky()
        if (player.playWhenReady) PlayerEvent("PLAY", ended, next).postSticky()
    }

    override fun onPlayerError(error: PlaybackException) {
        PlayerEvent("PLAYER_ERROR", error, QueueManager.getFirstItem()).post()
    }

    // ---------------------------------------------------------------- notification

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if (ongoing && !isForeground) {
            startForeground(notificationId, notification)
            isForeground = true
        } else if (!ongoing && isForeground) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            isForeground = false
        }
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        if (dismissedByUser) stopSelf()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        QueueManager.getFirstItem()?.timeElapsed = player.currentPosition / 1000
        player.stop()
        stopSelf()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        instance = null
        notificationController.release()
        player.removeListener(this)
        player.release()
        super.onDestroy()
    }
}
