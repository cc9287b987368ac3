package noice.app.player.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.widget.FrameLayout
import androidx.core.app.ServiceCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import noice.app.exoplayer.AdControlView
import noice.app.player.models.PlayerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.ActionQueueItem
import unnamed.BooleanCallback
import unnamed.ExoPlayerManager
import unnamed.PlayState
import unnamed.QueueAlterRequest
import unnamed.QueueItem2
import unnamed.QueueManager
import unnamed.QueueRequest
import unnamed.StreamTypeEvent

/**
 * The player service: it holds the one ExoPlayerManager that plays the play queue (QueueManager),
 * with its media session and media notification, and runs in the foreground while that notification
 * is ongoing. Screens start it with [start] and a queue request, bind to it for the player
 * ([LocalBinder]), and follow it through the PlayerEvents the manager posts; they steer it with
 * PlayerEvents too (SEEK_MEDIA, UPDATE_PLAYER_SPEED, the notification's pause), set its sleep timer
 * with ActionEvent 134 and switch between an item's audio and video with StreamTypeEvent.
 */
class MediaService : Service(), PlayerNotificationManager.NotificationListener {

    companion object {
        const val ACTION_QUEUE = "noice.app.player.QUEUE"

        /** Requests handed from [start] to the running service, in order. */
        private val requests = ConcurrentLinkedQueue<QueueItem2>()

        /** The running service, or null. */
        @Volatile
        var instance: MediaService? = null
            private set

        /** The mini player's companion ad slot of the last player screen set up (the ad controls' slot). */
        var miniCompanionSlot: WeakReference<FrameLayout> = WeakReference(null)

        /** The player sheet's ad view of the last player screen set up (the ads loader's view). */
        var adControlView: WeakReference<AdControlView> = WeakReference(null)

        /** Starts the service (if needed) and hands it [queueItem]; null only wakes it. */
        @JvmStatic
        fun start(context: Context, queueItem: QueueItem2?) {
            queueItem?.let { requests.add(it) }
            context.startService(Intent(context, MediaService::class.java).setAction(ACTION_QUEUE))
        }

        fun isRunning(): Boolean = instance != null

        fun isPlaying(): Boolean = instance?.manager?.isPlaying() == true
    }

    inner class LocalBinder : Binder() {
        fun getService(): MediaService = this@MediaService
    }

    lateinit var manager: ExoPlayerManager
        private set
    val player: ExoPlayer get() = manager.exoPlayer
    val playerSource get() = manager.getConcatSource()
    private val binder = LocalBinder()
    private var isForeground = false

    override fun onCreate() {
        super.onCreate()
        manager = ExoPlayerManager(applicationContext, this)
        manager.attachAdControls(adControlView, WeakReference(null), miniCompanionSlot)
        if (QueueManager.getQueue().isNotEmpty()) manager.reloadAndResume()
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

    /**
     * Applies a queue request to QueueManager (the manager's queue listener follows it); a new head
     * is loaded at its last position, and a play-first request plays it.
     */
    fun applyRequest(request: QueueItem2) {
        val headBefore = QueueManager.getFirstItem()
        with(QueueManager) {
            if (isQueueUpdate(request)) handleCommand(request)
            else request.updateAutomaticQueue()
        }
        PlayerEvent("QUEUE_UPDATE").postSticky()
        if (request.isPlayFirst) manager.setPlaybackState(QueueRequest.PlayerState.STATE_PLAY, null)
        else if (QueueManager.getFirstItem() != headBefore && QueueManager.getQueue().isNotEmpty()) manager.reloadAndResume()
    }

    /** Resumes what the player holds (prepared again when idle). */
    fun play() = manager.setPlaybackState(QueueRequest.PlayerState.STATE_PLAY_WHEN_READY, null)

    fun pause(reason: String) = manager.setPlaybackState(QueueRequest.PlayerState.STATE_PAUSE, reason)

    fun getContentState(id: String?): PlayState = manager.getPlayStateFor(id)

    /** Plays the current item's video ("STREAM_TYPE_VIDEO") or its audio, from the same position. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamType(event: StreamTypeEvent) {
        manager.switchStreamType(event.type)
    }

    /** A player view posted on the bus (the fullscreen player's) shows this player. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerView(view: StyledPlayerView) {
        manager.attachStyledPlayerView(view)
    }

    /** A queue change sent on the bus (the full player's swipe): the player's state before, the queue's command, the state after. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueueAlter(request: QueueAlterRequest) {
        manager.setPlaybackState(request.playerPreState, request.reason)
        QueueManager.handleCommand(ActionQueueItem(request.exoDataList, "${request.queueAlterRequest}", request.moveIndex))
        manager.setPlaybackState(request.playerPostState, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: ActionEvent) {
        if (event.type == 134) (event.data as? Int)?.let { manager.startSleepTimer(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerCommand(event: PlayerEvent) {
        when (event.event) {
            "SEEK_MEDIA" -> manager.seekRelative(event.data == true)
            "UPDATE_PLAYER_SPEED" -> (event.data as? Number)?.let { player.playbackParameters = PlaybackParameters(it.toFloat()) }
            "NOTIFICATION_CLICKS" -> pause("REASON_NOTIFICATION_CLICK")
        }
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
        manager.onTaskRemoved(object : BooleanCallback<Boolean> {
            override fun onResult(data: Boolean) {
                stopSelf()
            }
        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        instance = null
        manager.release()
        super.onDestroy()
    }
}
