/*
 * Drives a single ExoPlayer for the items in PlayerQueue and turns its callbacks into PlayerEvent
 * posts, cached progress updates and notification refreshes. The player plays concatSource, a
 * playlist that is kept in step with the queue: slot 0 mirrors the queue's head and slot 1 the
 * next item, rebuilt in place as the queue changes. currentData() maps the player's current item
 * index back into PlayerQueue, and most handlers read the item through it. seekReason and
 * pauseReason are set just before a seek or pause and are read when the resulting callback fires.
 * attachAdControls must run before content is loaded, because it creates the AdsController and
 * then seeds concatSource and starts listening to the queue.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import androidx.databinding.ObservableList
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.exoplayer.AdControlView
import noice.app.model.AdEventCustom
import noice.app.model.ExoNotificationData
import noice.app.modules.media.model.VideoQuality
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import java.lang.ref.WeakReference

class ExoPlayerManager(
    private val appContext: Context,
    notificationListener: PlayerNotificationManager.NotificationListener,
) : BasePlayerListener(), AnalyticsListener {

    /**
     * Runs on the main looper and is used only to post or cancel sleepTimerRunnable.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set just before this class calls seekTo. onSeekEvent reads it and clears it, and an empty
     * value there means the seek came from the user sliding.
     */
    private var seekReason = ""
    /**
     * Written by setPlaybackState on a pause and cleared by every onPlayerStateChanged;
     * logPauseState uses it as its default reason.
     */
    private var pauseReason = ""

    private val playbackStateTracker = PlayerAnalyticsManager()
    /**
     * The notification is given a lambda rather than a value, so it reads the item that is current
     * at the moment it renders.
     */
    private val notificationManager =
        PlayerNotificationController(appContext, notificationListener) { currentData() }

    companion object

    private var isServiceStart: Boolean = false
    /**
     * The one playlist handed to the player. It is edited with remove and add calls and never
     * replaced, so the player keeps the same source object.
     */
    private val concatSource = ConcatenatingMediaSource()
    /**
     * Assigned in initPlayer from the init block, so it is set before any other member can read
     * it.
     */
    lateinit var exoPlayer: ExoPlayer
        private set
    /**
     * Stays null until attachAdControls runs, so every ad path here goes through safe calls.
     */
    private var adManager: AdsController? = null
    /**
     * Kept as a single instance so that removeCallbacks in startSleepTimer can cancel an earlier
     * post.
     */
    private val sleepTimerRunnable = Runnable { pauseOnSleepTimer() }

    /**
     * Holds the media id (first) and the requested stream type (second), recorded while an ad
     * plays. onContentResumeRequested applies it only if the head source still has that id.
     */
    private var pendingStreamSwitch: Pair<String, String>? = null

    init {
        // The player must exist before it is attached to the notification controller.
        initPlayer()
        notificationManager.attachPlayer(exoPlayer)
    }

    override fun onPlayingChanged(isInterrupted: Boolean) {
        // The AdsController is told whether playback was interrupted and whether the player is in
        // an ad.
        adManager?.checkPlaybackMismatch(isInterrupted, exoPlayer.isPlayingAd)
        refreshNotification()
    }

    override fun onPlaybackStateChanged(playerState: Int) {
        super<BasePlayerListener>.onPlaybackStateChanged(playerState)
        if (playerState == ExoPlayer.STATE_READY) {
            // The duration is read only once the state is READY, because before that the player
            // cannot report a known length.
            currentData()?.exoplayerContentDuration = exoPlayer.duration
        }
    }

    override fun onMediaChanged(data: ExoNotificationData?, position: Long, duration: Long, reason: String) {
        // Reapplies the preferred audio language for the new item. A click on the notification's
        // next button also starts playback and adds the listening time up to the given position.
        applyTrackSelection()
        if (reason == "REASON_NOTIFICATION_NEXT_CLICK") {
            exoPlayer.play()
            playbackStateTracker.accumulateListeningTime(data, position)
        }
        PlayerEvent("ON_MEDIA_CHANGED", data, position, duration).post()
        CacheUtils.updateTimeElapsed(data, position)
    }

    override fun onQueueEnded() {
        // If the sleep timer has ended, checkSleepTimer has already paused with its own reason, so
        // the queue-ended pause is skipped.
        if (!checkSleepTimer()) {
            setPlaybackState(QueueRequest.PlayerState.STATE_PAUSE, "REASON_QUEUE_ENDED")
        }
        adManager?.addContentDuration(playbackStateTracker.accumulatedTime, currentData())
        PlayerEvent.create("ON_QUEUE_ENDED", currentData(), exoPlayer).post()
    }

    override fun onPaused() {
        logPauseState()
    }

    override fun onPlaybackReady() {
        PlayerEvent.create(
            "STATE_READY_PLAY",
            currentData(),
            exoPlayer
        ).post()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Every play or pause change clears the stored pause reason.
        pauseReason = ""
        val data = currentData()
        if (playWhenReady) {
            // A radio item that is asked to play before it is READY gets STATE_READY_PLAY posted
            // at once, instead of waiting for the buffer.
            if (data != null && data.isRadio) {
                if (exoPlayer.playbackState != ExoPlayer.STATE_READY) {
                    PlayerEvent.create("STATE_READY_PLAY", data, exoPlayer).post()
                }
            }
            PlayerEvent("PLAY_SHOW_LOADER", data).postSticky()
        } else {
            PlayerEvent.create("PAUSE_END_LOADER", data, exoPlayer).postSticky()
            // On a pause, the position is saved to the cache in milliseconds.
            CacheUtils.updateTimeElapsed(data, exoPlayer.currentPosition)
        }
    }

    override fun onLoaderVisibilityChanged(isLoading: Boolean) {
        if (isLoading) {
            PlayerEvent.create("SHOW_LOADER", currentData(), exoPlayer).postImmediate()
        } else {
            PlayerEvent.create("END_LOADER", currentData(), exoPlayer).postImmediate()
        }
    }

    /**
     * Only the first metadata entry is read, and only for radio items. Any exception, such as an
     * empty entry list making get(0) throw, is caught and printed, so metadata problems never
     * reach playback.
     */
    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        try {
            val data = currentData()
            if (data != null && data.isRadio) {
                val icyInfo: Metadata.Entry = metadata.get(0)
                if (icyInfo is TextInformationFrame) {
                    val comment = icyInfo
                    if (comment.values.isNotEmpty()) {
                        var metadata = comment.values[0] as String
                        // Trims leading and trailing spaces and control characters, then collapses
                        // runs of spaces into one, so "  A   -  B " becomes "A - B".
                        metadata = metadata.trim { it <= ' ' }.replace(" +".toRegex(), " ")
                        PlayerEvent("RADIO_META_DATA", metadata, data).post()
                    }
                } else if (icyInfo is IcyInfo) {
                    PlayerEvent("RADIO_META_DATA", icyInfo.title.toString(), data).post()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every error is first posted as PLAYER_ERROR. Error code 1002 is handled only for radio
     * items, by jumping to the live default position and preparing again, and for other items that
     * code does nothing more. All other codes pause the player and then rebuild its source.
     */
    override fun onPlayerError(error: PlaybackException) {
        PlayerEvent("PLAYER_ERROR", error, currentData()).post()
        val data = currentData()
        if (error.errorCode == 1002) {
            // Live streams resume from the default position
            if (data != null && data.isRadio) {
                exoPlayer.seekToDefaultPosition()
                exoPlayer.prepare()
                exoPlayer.play()
            }
        } else {
            if (PlayerState.isAdPlaying) {
                adManager?.onPlayerAttached(exoPlayer)
            }
            setPlaybackState(QueueRequest.PlayerState.STATE_PAUSE, "REASON_PLAYER_ERROR")
            if (data != null && data.isRadio) {
                // For radio, the head source is swapped for a freshly built one without preparing.
                // The player is left idle until setPlaybackState with STATE_PLAY_WHEN_READY sees
                // the idle state and prepares it.
                val mediaSource: MediaSource = buildMediaSource(data)
                concatSource.removeMediaSource(0)
                concatSource.addMediaSource(0, mediaSource)
                exoPlayer.setMediaSource(concatSource)
            } else {
                // For other content, the queue is reset and its head is marked PLAYING. If any
                // items remain, the player reloads at the saved resume point and plays.
                PlayerQueue.resetQueue()
                PlayerQueue.setPriority(0, Priority.PLAYING)
                PlayerEvent("QUEUE_UPDATE").post()
                if (queue().isNotEmpty()) {
                    exoPlayer.setMediaSource(concatSource, computeTrackedPosition())
                    exoPlayer.prepare()
                    exoPlayer.play()
                }
            }
        }
    }

    private fun queue(): ObservableList<ExoNotificationData> {
        return PlayerQueue.getQueue()
    }

    /**
     * Returns true only when the player is asked to play and is not idle. isPlaying below checks
     * the request alone, so it can be true while idle or buffering.
     */
    fun isPlayingNow(): Boolean {
        return exoPlayer.playbackState != Player.STATE_IDLE && exoPlayer.playWhenReady
    }

    fun isPlaying(): Boolean {
        return exoPlayer.playWhenReady
    }

    fun isPlayerIdle(): Boolean {
        return exoPlayer.playbackState == Player.STATE_IDLE
    }

    fun hasAdManager(): Boolean {
        return adManager != null
    }

    fun release() {
        // The player is stopped before the notification and the ads are torn down, and it is
        // released last of these. Analytics are cancelled after the release.
        exoPlayer.stop()
        notificationManager.release()
        adManager?.reset()
        exoPlayer.release()
        playbackStateTracker.cancelAnalytics()
    }

    fun pauseOnSleepTimer() {
        // Posts SLEEP_TIMER with 0 so listeners show the timer as cleared.
        setPlaybackState(QueueRequest.PlayerState.STATE_PAUSE, "REASON_SLEEP_TIMED_END")
        PlayerEvent("SLEEP_TIMER", 0).post()
    }

    fun checkSleepTimer(): Boolean {
        // Returns true only when the tracker reports the timer has finished, and in that case it
        // also pauses.
        val shouldStop: Boolean = playbackStateTracker.isSleepTimerFinished()
        if (shouldStop) {
            pauseOnSleepTimer()
        }
        return shouldStop
    }

    fun getPlayStateFor(streamId: String?): PlayState {
        val data = currentData()
        // A null id, an empty id or an id that does not match the current item all give
        // PlayState(false, false).
        if (streamId != null && streamId.isNotEmpty() && data?.id == streamId) {
            val isPlayback: Boolean = exoPlayer.playWhenReady
            val isPlaying: Boolean = isPlayingNow()
            return PlayState(isPlayback, isPlaying)
        }
        return PlayState(false, false)
    }

    fun onTaskRemoved(taskRemovedListener: BooleanCallback<Boolean>) {
        // The current source is cleared and playing set to false before the process may end, so
        // no stale session is restored later.
        PlayerState.currentSource = ""
        PlayerState.downloadEnabled = false
        // The position is read once and used for both the saved progress and the analytics, so
        // they agree. The player is stopped only after the queue sync and the analytics have been
        // handed that value.
        val currentSeek: Long = exoPlayer.currentPosition
        saveProgress(currentSeek)
        BaseApplication.syncQueue()
        playbackStateTracker.onAppClosed(taskRemovedListener, currentSeek, exoPlayer.duration)
        exoPlayer.stop()
    }

    fun saveProgress(position: Long? = null) {
        // The position is in milliseconds. The queue head stores it as seconds in timeElapsed,
        // while the cache update takes the raw milliseconds.
        val seek: Long = position ?: exoPlayer.currentPosition
        if (queue().isNotEmpty()) {
            queue()[0].timeElapsed = AppUtils.millisToSeconds(seek).toLong()
        }

        CacheUtils.updateTimeElapsed(currentData(), seek)
    }

    /**
     * Rebuilds the head source without ad components and keeps the old play-when-ready flag.
     * Because setMediaSource is called with resetPosition false, the position is not reset.
     */
    private fun restartQueueFromFirst() {
        if (queue().isEmpty()) {
            return
        }
        val wasPlaying: Boolean = exoPlayer.playWhenReady
        exoPlayer.stop()
        val first: ExoNotificationData = queue()[0]
        val source: MediaSource = buildMediaSource(first, false)
        concatSource.removeMediaSource(0)
        concatSource.addMediaSource(0, source)
        exoPlayer.setMediaSource(concatSource, false)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = wasPlaying
    }

    fun seekRelative(isForward: Boolean) {
        seekReason = "SEEK_REASON_CLICK"
        if (isForward) {
            // Steps are 10 seconds and are clamped to the item. At 55,000 ms of 60,000, forward
            // gives 65,000, which is at least the duration, so the seek goes to 60,000. At 4,000
            // ms, back gives -6,000, so the seek goes to 0.
            exoPlayer.seekTo(
                if (exoPlayer.currentPosition
                    + 10000 >= exoPlayer.duration
                ) exoPlayer.duration
                else (exoPlayer.currentPosition + 10000)
            )
        } else {
            exoPlayer.seekTo(
                if (exoPlayer.currentPosition
                    - 10000 < 0
                ) 0
                else (exoPlayer.currentPosition - 10000)
            )
        }
    }

    fun logPauseState(reason: String = pauseReason) {
        // A pause is logged with the reason stored by the last setPlaybackState pause unless a
        // reason is passed in.
        PlayerEvent.create("STATE_READY_PAUSE", currentData(), exoPlayer, reason).post()
    }

    private fun currentData(): ExoNotificationData? {
        // Valid because concatSource lists items in queue order, so the player's index 0 is the
        // queue head.
        return PlayerQueue.getItemAt(exoPlayer.currentMediaItemIndex)
    }

    fun attachPlayerControl(playerControlView: com.google.android.exoplayer2.ui.PlayerControlView) {
        playerControlView.setPlayer(exoPlayer)
    }

    fun attachStyledPlayerView(playerControlView: StyledPlayerView) {
        playerControlView.setPlayer(exoPlayer)
    }

    /**
     * Resumes from the saved seconds only if more than 4 seconds would remain. With timeElapsed
     * 100 and a 300-second item, 104 < 300, so the result is toMillis(100). With 297 of 300, 301
     * is not less than 300, so playback starts at 0.
     */
    fun computeTrackedPosition(): Long {
        val data = PlayerQueue.getCurrentItem()
        val lastSeek = data?.timeElapsed ?: 0L
        val needLastSeek = 4 + lastSeek < AppUtils.millisToSeconds(DownloadUtils.getContentDuration(data))
        return AppUtils.toMillis(if (needLastSeek) lastSeek else 0L)
    }

    fun getPlayedPosition(): Long {
        return playbackStateTracker.elapsedSince(currentData(), exoPlayer.currentPosition)
    }

    /**
     * STATE_PLAY_WHEN_READY resumes in place and reloads only if needed. STATE_PLAY always stops
     * and reloads. STATE_PAUSE only pauses and records the reason, and a null reason is stored as
     * the string "null". Other states do nothing.
     */
    fun setPlaybackState(state: QueueRequest.PlayerState, reason: String?) {
        when (state) {
            QueueRequest.PlayerState.STATE_PLAY_WHEN_READY -> {
                // Reload the media when nothing is set on the player yet or it is idle
                if ((exoPlayer.mediaItemCount == 0 && concatSource.size > 0) ||
                    exoPlayer.playbackState == ExoPlayer.STATE_IDLE
                ) {
                    exoPlayer.setMediaSource(concatSource, computeTrackedPosition())
                    exoPlayer.prepare()
                }

                // Live items jump to the live edge, and an item that has ended restarts from 0 so
                // that play() has something to play.
                if (exoPlayer.isCurrentMediaItemLive) {
                    exoPlayer.seekToDefaultPosition()
                } else if (exoPlayer.playbackState == ExoPlayer.STATE_ENDED) {
                    exoPlayer.seekTo(0)
                }
                exoPlayer.play()
            }

            QueueRequest.PlayerState.STATE_PLAY -> {
                exoPlayer.stop()
                val data: ExoNotificationData? = PlayerQueue.getCurrentItem()
                if (data != null && data.isRadio) {
                    // Radio is loaded without a seek. Other content is seeked to its resume point
                    // before prepare, tagged as a content change so onSeekEvent reports it that
                    // way.
                    exoPlayer.setMediaSource(concatSource)
                } else {
                    exoPlayer.setMediaSource(concatSource)
                    seekReason = "SEEK_REASON_CONTENT_CHANGE"
                    exoPlayer.seekTo(computeTrackedPosition())
                }
                exoPlayer.prepare()
                exoPlayer.play()
            }

            QueueRequest.PlayerState.STATE_PAUSE -> {
                pauseReason = reason.toString()
                Log.d("pauseReason", pauseReason)
                exoPlayer.pause()
            }

            else -> {}
        }
    }

    fun reloadAndResume() {
        // When the queue has items, the flag makes the next ON_NEXT carry
        // NEXT_REASON_START_SERVICE. onNotificationTransition clears it. This method prepares the
        // player but does not start playback.
        isServiceStart = queue().isNotEmpty()
        exoPlayer.setMediaSource(concatSource, computeTrackedPosition())
        exoPlayer.prepare()
    }

    fun attachAdControls(
        adControlView: WeakReference<AdControlView>,
        companionAdSlot: WeakReference<FrameLayout>,
        miniCompanionAdSlot: WeakReference<FrameLayout>
    ) {
        // The controller is given currentData as a lambda so it always sees the item that is
        // current.
        val manager = AdsController(
            adControlView,
            companionAdSlot,
            miniCompanionAdSlot
        ) { currentData() }
        manager.attachExoPlayer(exoPlayer)
        manager.addServerListener(object : AdServer.AdServerListener {
            override fun onAdLoaded(adServerResponse: AdStatus) {
                // The ad UI is started on load only when an ad is already playing.
                if (PlayerState.isAdPlaying) {
                    AdEventCustom(AdEventCustom.START_UI).dispatch()
                }
            }

            override fun onAdFailed(adServerResponse: AdStatus) {
            }
        })

        // Assigned before the manager listener is set, since that listener's callbacks go through
        // adManager.
        adManager = manager

        manager.setAdsManagerListener(object : AdsController.AdsManagerListener {
            override fun onAdPlayingChanged(isPlaying: Boolean) {
                // When an ad starts, the head source is rebuilt without ad components, so content
                // that follows does not request ads again.
                adManager?.onPlayerAttached(exoPlayer)
                if (isPlaying) {
                    restartQueueFromFirst()
                }
            }

            override fun onContentResumeRequested() {
                // Posts STATE_READY_PLAY for the content, then applies a stream switch that was
                // deferred during the ad. The switch is applied only if the head source is still
                // the item it was requested for, and the pending value is always cleared.
                this@ExoPlayerManager.onPlaybackReady()
                val mediaId: String = concatSource.getMediaSource(0).mediaItem.mediaId
                val pendingSwitch: Pair<String, String>? = pendingStreamSwitch
                if (pendingSwitch != null) {
                    if (mediaId == pendingSwitch.first) {
                        switchStreamType(pendingSwitch.second)
                    }
                }
                pendingStreamSwitch = null

                Log.e("player-bitmovin", "on ad completed")
                refreshNotification()
            }
        })

        // concatSource is filled from the queue, and tracking of queue changes starts, only once
        // ad controls exist.
        registerQueueListener()
    }

    fun initPlayer() {
        // The buffer is 50 s minimum and 1,200 s maximum. Playback starts after 2.5 s is buffered,
        // or 5 s after a rebuffer. The allocator uses 64 KiB segments and trims memory on reset.
        val loadControl: DefaultLoadControl = DefaultLoadControl.Builder().apply {
            setAllocator(DefaultAllocator(true, 65536))
            setBufferDurationsMs(50000, 1200000, 2500, 5000)
        }.build()

        val trackSelector = DefaultTrackSelector(appContext, AdaptiveTrackSelection.Factory())
        // The selector is passed in because exoPlayer is not assigned yet, and reading it here
        // would throw.
        applyTrackSelection(trackSelector)

        val builder: ExoPlayer.Builder = ExoPlayer.Builder(appContext)
        builder.setLoadControl(loadControl)
        builder.setMediaSourceFactory(DefaultMediaSourceFactory(DownloadUtils.getDataSourceFactory()))
        builder.setTrackSelector(trackSelector)
        // These 10-second increments match the fixed step used by seekRelative.
        builder.setSeekBackIncrementMs(10000L)
        builder.setSeekForwardIncrementMs(10000L)
        // Holds wake and Wi-Fi locks while playing so streams keep loading with the screen off.
        builder.setWakeMode(C.WAKE_MODE_NETWORK)
        builder.setHandleAudioBecomingNoisy(true)
        val audioAttrs: AudioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        // Passing true makes the player manage audio focus itself. setHandleAudioBecomingNoisy
        // pauses when headphones are unplugged.
        builder.setAudioAttributes(audioAttrs, true)

        exoPlayer = builder.build()
        // This object receives both player and analytics callbacks.
        exoPlayer.addListener(this)
        exoPlayer.addAnalyticsListener(this)
    }

    fun registerQueueListener() {
        // Seeds the window with the head and, if present, the next item.
        if (queue().isNotEmpty()) {
            concatSource.addMediaSource(
                buildMediaSource(queue()[0])
            )
            if (queue().size > 1) {
                concatSource.addMediaSource(
                    buildMediaSource(queue()[1])
                )
            }
        }

        queue().addOnListChangedCallback(object : NotificationListChangeCallback() {
            // On a removal inside the window, the window is refilled. With queue [A,B,C] and
            // sources [A,B], removing A leaves sources [B] and queue [B,C], so C is inserted at 1
            // to give [B,C]. If the window became empty, the new head is added.
            override fun onItemChanged(index: Int, removed: Boolean) {
                if (removed) {
                    if (index < concatSource.size) {
                        concatSource.removeMediaSource(index)
                        if (concatSource.size > 0) {
                            if (PlayerQueue.getQueue().size > 1) {
                                concatSource.addMediaSource(
                                    1,
                                    buildMediaSource(queue()[1])
                                )
                            }
                        } else if (PlayerQueue.getQueue().isNotEmpty()) {
                            concatSource.addMediaSource(
                                buildMediaSource(queue()[0])
                            )
                        }
                    }
                } else {
                    if (index < concatSource.size) {
                        // On a change, the source's MEDIA_UNIQUE_ID extra is compared with the
                        // queue item. If they differ, the new item is inserted and everything from
                        // index 2 on is dropped. Sources [A,B] with queue [X,A,B] at index 0
                        // become [X,A,B], then [X,A].
                        val id: String? = concatSource.getMediaSource(index).mediaItem.mediaMetadata.extras
                            ?.getString("MEDIA_UNIQUE_ID")
                        if (PlayerQueue.getQueue()[index].uniqueId != id) {
                            concatSource.addMediaSource(
                                index,
                                buildMediaSource(queue()[index])
                            )
                            if (concatSource.size > 2) {
                                concatSource.removeMediaSourceRange(2, concatSource.size)
                            }
                        }
                    } else {
                        // An index past the end of the window is appended at that position.
                        concatSource.addMediaSource(
                            index,
                            buildMediaSource(queue()[index])
                        )
                    }
                }
                return
            }
        })
    }

    fun switchStreamType(streamType: String) {
        val media = PlayerQueue.getCurrentItem() ?: return

        // A video request falls back to songUrl when the item has no video URL.
        val currentUrl: String? = if (streamType == "STREAM_TYPE_VIDEO") {
            val videoUrl: String? = media.videoUrl
            if (videoUrl.isNullOrEmpty()) media.songUrl else videoUrl
        } else {
            media.songUrl
        }

        var firstUrl = ""
        if (concatSource.size > 0) {
            val item = concatSource.getMediaSource(0).mediaItem
            // When the item has no local configuration, this becomes the string "null".
            firstUrl = item.localConfiguration?.uri.toString()
        }

        // If the head already plays the wanted URL, only the video flag is updated and nothing is
        // reloaded.
        if (currentUrl == firstUrl) {
            PlayerState.videoEnabled = streamType == "STREAM_TYPE_VIDEO"
            return
        }

        // While an ad plays, the switch is stored and applied later by onContentResumeRequested.
        if (PlayerState.isAdPlaying) {
            pendingStreamSwitch = Pair(media.id.toString(), streamType)
            return
        }
        pendingStreamSwitch = null

        if (streamType == "STREAM_TYPE_VIDEO") {
            selectVideoQuality()
        } else {
            applyTrackSelection()
        }

        // Position, duration and the playing state are captured before stop() so that analytics
        // get a pause and a resume event at the same point.
        val currentPos: Long = exoPlayer.currentPosition
        val duration: Long = exoPlayer.duration
        val wasPlaying: Boolean = isPlaying()

        if (wasPlaying) {
            val stopEvent: PlayerEvent = PlayerEvent.create(
                "STATE_READY_PAUSE",
                media,
                exoPlayer,
                "REASON_SWITCH_CONTENT_TYPE"
            )
            playbackStateTracker.handlePlayerEvent(stopEvent)
        }

        exoPlayer.stop()

        val mediaSource: MediaSource = buildMediaSource(
            media,
            useVideo = streamType == "STREAM_TYPE_VIDEO"
        )

        if (concatSource.size > 0) {
            concatSource.removeMediaSource(0)
        }
        concatSource.addMediaSource(0, mediaSource)
        // resetPosition false keeps the captured position after the head source is swapped.
        exoPlayer.setMediaSource(concatSource, false)
        exoPlayer.prepare()

        PlayerState.videoEnabled = streamType == "STREAM_TYPE_VIDEO"

        if (wasPlaying) {
            exoPlayer.play()
            val resumeEvent = PlayerEvent("STATE_READY_PLAY", media, currentPos, duration)
            playbackStateTracker.handlePlayerEvent(resumeEvent)
        }
    }

    /**
     * Uses the default VideoQuality only if it has both a minimum and a maximum bitrate, and
     * otherwise falls back to the audio-language parameters. The new parameters are built from
     * scratch, so the preferred audio language is not carried over.
     */
    fun selectVideoQuality() {
        val videoQuality: VideoQuality? = PlayerState.videoQualities.find { it.isDefault == true }
        if (videoQuality?.maxBitrate == null || videoQuality.minBitrate == null) {
            applyTrackSelection()
            return
        }

        val trackSelector: TrackSelector? = exoPlayer.trackSelector

        trackSelector?.parameters =
            DefaultTrackSelector.Parameters.Builder(appContext)
                .setMaxVideoBitrate(videoQuality.maxBitrate!!)
                .setMinVideoBitrate(videoQuality.minBitrate!!)
                .build()
    }

    /**
     * With no argument, the player's own selector is used.
     */
    fun applyTrackSelection(trackSelector: TrackSelector? = null) {
        var selector: TrackSelector? = trackSelector
        if (selector == null) {
            selector = exoPlayer.trackSelector
        }
        selector?.parameters = DefaultTrackSelector.Parameters.Builder(appContext).setPreferredAudioLanguage(PrefUtils.getTrackPreference()).build()
    }

    fun getConcatSource(): ConcatenatingMediaSource {
        return concatSource
    }

    fun startSleepTimer(minutes: Int) {
        PlayerEvent("SLEEP_TIMER", minutes).post()
        // Zero and END_OF_TRACK only cancel a pending runnable. Any other value re-arms it, so 15
        // minutes posts it after 900,000 ms.
        if (minutes == 0 || minutes == SleepTimerDialog.END_OF_TRACK) {
            mainHandler.removeCallbacks(sleepTimerRunnable)
        } else {
            mainHandler.removeCallbacks(sleepTimerRunnable)
            mainHandler.postDelayed(sleepTimerRunnable, (minutes * 60000).toLong())
        }
    }

    fun applyMediaChange(nextUb: String?, isContentChange: Boolean = false) {
        // When an ad is due, the head source is rebuilt with ad insertion, using the controller's
        // listened snapshot and enable flags. The play-when-ready flag is kept. Otherwise, a
        // content change only seeks to the resume point, tagged so onSeekEvent reports it.
        if (adManager?.checkAdEligibility(playbackStateTracker.accumulatedTime, nextUb) == true) {
            val adUriPair: Pair<Int, Int>? = adManager?.getListenedSnapshot()
            val adFlagPair: Pair<Boolean, Boolean>? = adManager?.getAdEnabledFlags()
            val wasPlaying: Boolean = exoPlayer.playWhenReady
            exoPlayer.stop()
            val current: ExoNotificationData = queue()[0]
            val adSource: MediaSource = buildMediaSource(
                current,
                true,
                adUriPair = adUriPair,
                adFlagPair = adFlagPair
            )
            concatSource.removeMediaSource(0)
            concatSource.addMediaSource(0, adSource)
            exoPlayer.setMediaSource(concatSource, computeTrackedPosition())
            exoPlayer.prepare()
            exoPlayer.playWhenReady = wasPlaying

            // The ad UI is started here only if it has not been shown already.
            if (!PlayerState.adShown) {
                AdEventCustom(AdEventCustom.START_UI).dispatch()
            }
        } else if (isContentChange) {
            seekReason = "SEEK_REASON_CONTENT_CHANGE"
            exoPlayer.seekTo(computeTrackedPosition())
        }
    }

    override fun onNotificationTransition(
        oldMediaItem: ExoNotificationData,
        newMediaItem: ExoNotificationData?,
        transitionReason: Int
    ) {
        // The sleep timer is checked first on every transition, so a finished timer pauses at the
        // item boundary.
        checkSleepTimer()
        // Radio resets any speed change, checks ads for the next item and posts ON_NEXT. The first
        // ON_NEXT after reloadAndResume carries the start-service reason.
        if (oldMediaItem.isRadio) {
            if (exoPlayer.playbackParameters.speed != 1f) {
                // reset any playback speed change
                PlayerEvent("UPDATE_PLAYER_SPEED", 1f).post()
            }
            applyMediaChange(newMediaItem?.catalogId)
            if (isServiceStart) {
                PlayerEvent.create(
                    "ON_NEXT",
                    oldMediaItem,
                    exoPlayer,
                    "NEXT_REASON_START_SERVICE"
                ).post()
            } else {
                PlayerEvent.create("ON_NEXT", oldMediaItem, exoPlayer).post()
            }
            isServiceStart = false
        } else if (transitionReason == 9898) {
            // Transition reason 9898 needs at least two queued items. It drops the head, marks the
            // new head PLAYING, checks ads and seeks to the resume point, then notifies the queue.
            if (queue().isEmpty() || queue().size < 2) return
            PlayerQueue.removeAt(0)
            if (queue().isEmpty()) return
            PlayerQueue.setPriority(0, Priority.PLAYING)
            applyMediaChange(newMediaItem?.catalogId, true)
            PlayerQueue.notifyQueueChanged()
            if (exoPlayer.playWhenReady) PlayerEvent("PLAY", oldMediaItem, newMediaItem).postSticky()
            PlayerEvent.create("ON_NEXT", oldMediaItem, exoPlayer).post()
            Log.e("player-bitmovin", "TRANSITION_REASON_AUTO")
            refreshNotification()
        } else if (transitionReason == 9899) {
            // A move to the next item (the full player's or the notification's next) moves the
            // queue's head, as an item played to its end does.
            val movedNext = queue().size > 1 && queue()[0].uniqueId == oldMediaItem.uniqueId &&
                queue()[1].uniqueId == newMediaItem?.uniqueId
            if (movedNext) PlayerQueue.removeAt(0)
            PlayerQueue.setPriority(0, Priority.PLAYING)
            applyMediaChange(newMediaItem?.catalogId)
            if (movedNext) PlayerQueue.notifyQueueChanged()
            if (isServiceStart) {
                PlayerEvent.create(
                    "ON_NEXT",
                    oldMediaItem,
                    exoPlayer,
                    "NEXT_REASON_START_SERVICE"
                ).post()
            } else {
                PlayerEvent.create("ON_NEXT", oldMediaItem, exoPlayer).post()
            }
            isServiceStart = false
            refreshNotification()
        }
    }

    fun refreshNotification() {
        PlayerStateUpdater.update(appContext, exoPlayer, currentData())
    }

    override fun onSeekEvent(
        posDiff: Boolean,
        offsetMs: Long
    ) {
        // A seek with no reason set is treated as the user sliding. The reason is cleared after
        // each event so the next one gets the default again.
        if (seekReason.isEmpty()) {
            seekReason = "SEEK_REASON_SLIDE"
        }
        val seekInfo = SeekInfo(posDiff, offsetMs, seekReason)
        PlayerEvent("SEEK", seekInfo, currentData()).post()

        seekReason = ""
    }

    /**
     * Builds a MediaSource from the ExoNotificationData.
     * @param forcedAdd Whether the ads loader and the ad view are attached to the source.
     * @param useVideo Determines whether to use the video URL instead of the stream URL.
     */
    fun buildMediaSource(
        data: ExoNotificationData,
        forcedAdd: Boolean = false,
        useVideo: Boolean = PrefUtils.getCdnConfig()?.make_video_default == true &&
            data.showVideo == true,
        adUriPair: Pair<Int, Int>? = null,
        adFlagPair: Pair<Boolean, Boolean>? = null
    ): MediaSource {
        // The video URL is used only when it is requested and not empty, and otherwise songUrl is
        // used.
        val mediaUrl: String? = if (useVideo && data.videoUrl != null && data.videoUrl?.isNotEmpty() == true) {
            data.videoUrl
        } else {
            data.songUrl
        }

        // Radio reads straight from the network factory. Other content first records on data
        // whether the download tracker has a completed copy for this URL, and then uses the
        // cache-backed factory.
        val dataSourceFactory: DataSource.Factory = if (data.isRadio) {
            DownloadUtils.getDataSourceFactory()
        } else {
            // Resolve the playable URL for this item
            val resolvedUrl: Boolean = BaseApplication.getInstance().getDownloadTracker().isCompletedFromSource(data.id, mediaUrl)
            data.isDownloaded = resolvedUrl
            DownloadUtils.getCacheDataSourceFactory(data)
        }

        val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        // Ad insertion is attached only when forcedAdd is true and the ad view is still
        // referenced. The loader is read lazily through adManager.
        if (forcedAdd) {
            adManager?.adControlView?.get()?.let { adView: AdControlView ->
                mediaSourceFactory.setLocalAdInsertionComponents(
                    { adManager?.adsLoader },
                    adView
                )
            }
        }

        // A fresh default error policy is set for each source. The ad tag and VMAP URLs are null
        // when no AdsController exists.
        val finalMediaSource: MediaSource = mediaSourceFactory.setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()).createMediaSource(
            MediaContentMapper.toMediaItem(
                data,
                forcedAdd,
                useVideo,
                adManager?.getAdServerTagUrl(),
                adManager?.getVmapUrl(),
                adUriPair,
                adFlagPair
            )
        )

        return finalMediaSource
    }
}
