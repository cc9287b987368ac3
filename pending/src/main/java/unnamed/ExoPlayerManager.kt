package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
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
    notificationListener: MediaNotification.NotificationListener,
) : BasePlayerListener(), cd {

    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var seekReason = ""
    private var pauseReason = ""

    private val playbackStateTracker = PlayerAnalyticsManager()
    private val notificationManager =
        NotificationManager(appContext, notificationListener) { currentData() }

    companion object

    private var isServiceStart: Boolean = false
    private val concatSource = ConcatenatingMediaSource()
    private lateinit var exoPlayer: ExoPlayer
    private var adManager: AdsController? = null
    private val sleepTimerRunnable = Runnable { pauseOnSleepTimer() }

    private var pendingStreamSwitch: Pair<String, String>? = null

    init {
        initPlayer()
        notificationManager.attachPlayer(exoPlayer)
    }

    override fun onPlayingChanged(isInterrupted: Boolean) {
        adManager?.onPlayingChanged(isInterrupted, exoPlayer.d())
    }

    override fun S(playerState: Int) {
        super.S(playerState)
        if (playerState == ExoPlayer.STATE_READY) {
            activeData()?.setDuration(exoPlayer.S())
        }
    }

    override fun onMediaChanged(data: ExoNotificationData?, position: Long, duration: Long, reason: String) {
        applyTrackSelection()
        if (reason == "REASON_NOTIFICATION_NEXT_CLICK") {
            exoPlayer.play()
            playbackStateTracker.trackNextClick(data, position)
        }
        PlayerEvent("ON_MEDIA_CHANGED", data, position, duration).post()
        PlaybackProgressStore.saveProgress(data, position)
    }

    override fun onQueueEnded() {
        if (!checkSleepTimer()) {
            setPlaybackState(PlayerControl.State.STATE_PAUSE, "REASON_QUEUE_ENDED")
        }
        adManager?.onQueueEnded(playbackStateTracker.getSessionState(), currentData())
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
        // Any pause reason left from an earlier pause is cleared here, so a later pause that does
        // not set one logs an empty reason.
        pauseReason = ""
        val data = currentData()
        if (playWhenReady) {
            if (data != null && data.isLive()) {
                if (exoPlayer.k() != ExoPlayer.STATE_READY) {
                    PlayerEvent.create("STATE_READY_PLAY", data, exoPlayer).post()
                }
            }
            PlayerEvent("PLAY_SHOW_LOADER", data).postSticky()
        } else {
            PlayerEvent.create("PAUSE_END_LOADER", data, exoPlayer).postSticky()
            // Progress is stored on every transition to not-play-when-ready, so a pause from any
            // source keeps the resume point.
            PlaybackProgressStore.saveProgress(data, exoPlayer.c0())
        }
    }

    override fun onLoaderVisibilityChanged(isLoading: Boolean) {
        if (isLoading) {
            PlayerEvent.create("SHOW_LOADER", currentData(), exoPlayer).postImmediate()
        } else {
            PlayerEvent.create("END_LOADER", currentData(), exoPlayer).postImmediate()
        }
    }

    override fun M(eventTime: cd.a, metadata: gr6) {
        // Metadata parsing failures are swallowed so that a malformed stream title never
        // interrupts playback.
        try {
            val data = currentData()
            if (data != null && data.isLive()) {
                val icyInfo: gr6.b = metadata.f(0)
                if (icyInfo is gva) {
                    val comment = icyInfo as gva
                    if (comment.e.isNotEmpty()) {
                        var metadata = comment.e[0] as String
                        // Stream titles often carry padding and repeated spaces; the title is
                        // trimmed and runs of spaces are collapsed to one before it is posted.
                        metadata = metadata.trim { it <= ' ' }.replace(" +".toRegex(), " ")
                        PlayerEvent("RADIO_META_DATA", metadata, data).post()
                    }
                } else if (icyInfo is st4) {
                    PlayerEvent("RADIO_META_DATA", icyInfo.c.toString(), data).post()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        PlayerEvent("PLAYER_ERROR", error, currentData()).post()
        val data = currentData()
        // Error code 1002 is handled apart from all other errors: only live items are recovered,
        // by moving to the default position, preparing and playing again; non-live items get
        // nothing further here.
        if (error.a == 1002) {
            // Live streams resume from the default position
            if (data != null && data.isLive()) {
                exoPlayer.m()
                exoPlayer.q()
                exoPlayer.play()
            }
        } else {
            // When an ad is playing, the ad controller is told first so it can drop the ad before
            // playback is paused.
            if (PlayerAppState.isAdPlaying()) {
                adManager?.onPlayerError(exoPlayer)
            }
            setPlaybackState(PlayerControl.State.STATE_PAUSE, "REASON_PLAYER_ERROR")
            if (data != null && data.isLive()) {
                // For a live item the failed source in slot 0 is replaced with a freshly built one
                // and set on the player again, without resetting the queue.
                val mediaSource: MediaSource = buildMediaSource(data)
                concatSource.l0(0)
                concatSource.O(0, mediaSource)
                exoPlayer.j(concatSource)
            } else {
                // For on-demand content the queue is reset and its head marked as playing, then
                // playback restarts at the tracked resume position; on an empty queue it stays
                // paused.
                PlayerQueue.resetQueue()
                PlayerQueue.setPriority(0, Priority.PLAYING)
                PlayerEvent("QUEUE_UPDATE").post()
                if (queue().isNotEmpty()) {
                    exoPlayer.K(concatSource, computeTrackedPosition())
                    exoPlayer.q()
                    exoPlayer.play()
                }
            }
        }
    }

    private fun queue(): androidx.databinding.f<ExoNotificationData> {
        return PlayerQueue.getQueue()
    }

    fun isPlayingNow(): Boolean {
        // True only when the player is not idle and is set to play.
        return !exoPlayer.a() && exoPlayer.O()
    }

    fun isPlaying(): Boolean {
        return exoPlayer.O()
    }

    fun isPlayerIdle(): Boolean {
        return exoPlayer.a()
    }

    fun hasAdManager(): Boolean {
        return adManager != null
    }

    fun release() {
        exoPlayer.stop()
        notificationManager.release()
        adManager?.release()
        exoPlayer.release()
        playbackStateTracker.release()
    }

    fun pauseOnSleepTimer() {
        setPlaybackState(PlayerControl.State.STATE_PAUSE, "REASON_SLEEP_TIMED_END")
        PlayerEvent("SLEEP_TIMER", 0).post()
    }

    fun checkSleepTimer(): Boolean {
        val shouldStop: Boolean = playbackStateTracker.shouldStopForSleepTimer()
        if (shouldStop) {
            pauseOnSleepTimer()
        }
        return shouldStop
    }

    fun getPlayStateFor(streamId: String?): PlayState {
        val data = currentData()
        // A null or empty id never matches, so callers get (false, false) instead of the state of
        // whatever is loaded.
        if (streamId != null && streamId.isNotEmpty() && data?.getContentId() == streamId) {
            val isPlayback: Boolean = exoPlayer.O()
            val isPlaying: Boolean = isPlayingNow()
            return PlayState(isPlayback, isPlaying)
        }
        return PlayState(false, false)
    }

    fun onTaskRemoved(taskRemovedListener: ResultListener<Boolean>) {
        // The last content id is cleared and playing set to false before the process may end, so
        // no stale session is restored later.
        PlayerAppState.setLastContentId("")
        PlayerAppState.setContentPlaying(false)
        val currentSeek: Long = exoPlayer.c0()
        saveProgress(currentSeek)
        BaseApplication.handleTaskRemoved()
        playbackStateTracker.onTaskRemoved(taskRemovedListener, currentSeek, exoPlayer.getDuration())
        exoPlayer.stop()
    }

    fun saveProgress(position: Long? = null) {
        val seek: Long = position ?: exoPlayer.c0()
        if (queue().isNotEmpty()) {
            // The head item stores whole seconds, while the progress store is given the raw
            // millisecond position.
            queue()[0].setLastPosition(TimeUtils.msToSeconds(seek).toLong())
        }

        PlaybackProgressStore.saveProgress(currentData(), seek)
    }

    /**
     * Rebuilds slot 0 from the queue head without ads and keeps the earlier play/pause state; does
     * nothing on an empty queue.
     */
    private fun restartQueueFromFirst() {
        if (queue().isEmpty()) {
            return
        }
        val wasPlaying: Boolean = exoPlayer.O()
        exoPlayer.stop()
        val first: ExoNotificationData = queue()[0]
        val source: MediaSource = buildMediaSource(first, false)
        concatSource.l0(0)
        concatSource.O(0, source)
        exoPlayer.o0(concatSource, false)
        exoPlayer.q()
        exoPlayer.u(wasPlaying)
    }

    fun seekRelative(isForward: Boolean) {
        // Marks this seek as user-initiated; onSeekEvent reads the value once and then clears it.
        seekReason = "SEEK_REASON_CLICK"
        if (isForward) {
            // Forward seeks are clamped to the duration, e.g. position 95000 with duration 100000
            // seeks to 100000 and not 105000.
            exoPlayer.seekTo(
                if (exoPlayer.c0()
                    + 10000 >= exoPlayer.S()
                ) exoPlayer.S()
                else (exoPlayer.c0() + 10000)
            )
        } else {
            // Backward seeks are clamped at zero, e.g. position 4000 seeks to 0 and not -6000.
            exoPlayer.seekTo(
                if (exoPlayer.c0()
                    - 10000 < 0
                ) 0
                else (exoPlayer.c0() - 10000)
            )
        }
    }

    fun logPauseState(reason: String = pauseReason) {
        PlayerEvent.create("STATE_READY_PAUSE", currentData(), exoPlayer, reason).post()
    }

    private fun currentData(): ExoNotificationData? {
        return PlayerQueue.getItemAt(exoPlayer.h())
    }

    fun attachPlayerControl(playerControlView: com.google.android.exoplayer2.ui.b) {
        playerControlView.setPlayer(exoPlayer)
    }

    fun attachStyledPlayerView(playerControlView: StyledPlayerView) {
        playerControlView.setPlayer(exoPlayer)
    }

    /**
     * Resumes at the stored second unless it falls within 4 seconds of the end. Example: last
     * position 120 s on a 300 s item gives 120000 ms; 297 s gives 0, so a nearly finished item
     * starts over.
     */
    fun computeTrackedPosition(): Long {
        val data = PlayerQueue.getCurrentItem()
        val lastSeek = data?.getLastPosition() ?: 0L
        // Strict comparison: with a 300 s duration a stored 296 s restarts from 0.
        val needLastSeek = 4 + lastSeek < TimeUtils.msToSeconds(MediaSourceProvider.getDurationMs(data))
        return TimeUtils.secondsToMs(if (needLastSeek) lastSeek else 0L)
    }

    fun getPlayedPosition(): Long {
        return playbackStateTracker.getPlayedPosition(currentData(), exoPlayer.c0())
    }

    fun setPlaybackState(state: PlayerControl.State, reason: String?) {
        when (state) {
            PlayerControl.State.STATE_PLAY_WHEN_READY -> {
                // Reload the media when nothing is set on the player yet or it is idle
                if ((exoPlayer.p() == 0 && concatSource.f0() > 0) ||
                    exoPlayer.k() == ExoPlayer.STATE_IDLE
                ) {
                    exoPlayer.K(concatSource, computeTrackedPosition())
                    exoPlayer.q()
                }

                // If this condition holds the player moves to the default position; otherwise an
                // ended item is rewound to 0 so play does not finish at once.
                if (exoPlayer.r0()) {
                    exoPlayer.m()
                } else if (exoPlayer.k() == ExoPlayer.STATE_ENDED) {
                    exoPlayer.seekTo(0)
                }
                exoPlayer.play()
            }

            PlayerControl.State.STATE_PLAY -> {
                // Stopping first forces the whole source to load again; on-demand items then seek
                // to their stored position, while live items begin at their default position.
                exoPlayer.stop()
                val data: ExoNotificationData? = PlayerQueue.getCurrentItem()
                if (data != null && data.isLive()) {
                    exoPlayer.j(concatSource)
                } else {
                    exoPlayer.j(concatSource)
                    seekReason = "SEEK_REASON_CONTENT_CHANGE"
                    exoPlayer.seekTo(computeTrackedPosition())
                }
                exoPlayer.q()
                exoPlayer.play()
            }

            PlayerControl.State.STATE_PAUSE -> {
                // A null reason turns into the string "null", not an empty string.
                pauseReason = reason.toString()
                Log.d("pauseReason", pauseReason)
                exoPlayer.pause()
            }

            else -> {}
        }
    }

    fun reloadAndResume() {
        // A non-empty queue flags the next transition to report its start reason as
        // NEXT_REASON_START_SERVICE; onNotificationTransition clears it afterwards.
        isServiceStart = queue().isNotEmpty()
        exoPlayer.K(concatSource, computeTrackedPosition())
        exoPlayer.q()
    }

    fun attachAdControls(
        adControlView: WeakReference<AdControlView>,
        companionAdSlot: WeakReference<FrameLayout>,
        miniCompanionAdSlot: WeakReference<FrameLayout>
    ) {
        val manager = AdsController(
            adControlView,
            companionAdSlot,
            miniCompanionAdSlot
        ) { currentData() }
        manager.attachPlayer(exoPlayer)
        manager.addAdRequestListener(object : AdRequest.AdRequestListener {
            override fun onAdLoaded(adServerResponse: AdServerResponse) {
                if (PlayerAppState.isAdPlaying()) {
                    AdEventCustom(123).send()
                }
            }

            override fun onAdFailed(adServerResponse: AdServerResponse) {
            }
        })

        // adManager has to be set before the listener below runs, because its callbacks and
        // buildMediaSource look it up through this field.
        adManager = manager

        manager.setAdsManagerListener(object : AdsController.AdsManagerListener {
            override fun onAdStateChanged(isPlaying: Boolean) {
                adManager?.syncPlayer(exoPlayer)
                if (isPlaying) {
                    restartQueueFromFirst()
                }
            }

            override fun onAdCompleted() {
                this@ExoPlayerManager.onPlaybackReady()
                // A stream switch asked for during an ad is applied only if slot 0 still holds the
                // same content; either way the pending request is dropped.
                val mediaId: String = concatSource.getMediaSource(0).mediaItem.mediaId
                val pendingSwitch: Pair<String, String>? = pendingStreamSwitch
                if (pendingSwitch != null) {
                    if (mediaId == pendingSwitch.d()) {
                        switchStreamType(pendingSwitch.e().toString())
                    }
                }
                pendingStreamSwitch = null

                Log.e("player-bitmovin", "on ad completed")
                refreshNotification()
            }
        })

        registerQueueListener()
    }

    fun initPlayer() {
        val loadControl: pe2 = pe2.a().apply {
            // Buffer sizes are in milliseconds: 50 s minimum, 1200 s maximum, 2.5 s before
            // starting and 5 s after a rebuffer.
            b(k92(true, 65536))
            c(50000, 1200000, 2500, 5000)
        }.a()

        val trackSelector = lh2(appContext, t9.b())
        applyTrackSelection(trackSelector)

        val builder: ExoPlayer.Builder = ExoPlayer.Builder(appContext)
        builder.w(loadControl)
        builder.u(MediaSourceProvider.getMediaSourceFactory())
        builder.z(trackSelector)
        // Seek back and seek forward increments of 10 s, the same step seekRelative uses.
        builder.x(10000L)
        builder.y(10000L)
        builder.A(C.WAKE_MODE_NETWORK)
        builder.v(true)
        val audioAttrs: AudioAttributes = AudioAttributes.Builder()
            .f(C.USAGE_MEDIA)
            .c(C.AUDIO_CONTENT_TYPE_MUSIC)
            .a()
        // The true flag lets the player handle audio focus on its own.
        builder.t(audioAttrs, true)

        exoPlayer = builder.j()
        exoPlayer.e0(this)
        exoPlayer.Z(this)
    }

    /**
     * Only the first two queue items are kept in the source, the current item and the next one, so
     * later items get built only when they move up.
     */
    fun registerQueueListener() {
        if (queue().isNotEmpty()) {
            concatSource.P(
                buildMediaSource(queue()[0])
            )
            if (queue().size > 1) {
                concatSource.P(
                    buildMediaSource(queue()[1])
                )
            }
        }

        queue().v1(object : NotificationListChangeCallback() {
            override fun onQueueItemChanged(index: Int, removed: Boolean) {
                if (removed) {
                    // After a removal slot 1 is rebuilt from the new second queue item, and an
                    // emptied source is refilled from the new head.
                    if (index < concatSource.f0()) {
                        concatSource.l0(index)
                        if (concatSource.f0() > 0) {
                            if (PlayerQueue.getQueue().size > 1) {
                                concatSource.O(
                                    1,
                                    buildMediaSource(queue()[1])
                                )
                            }
                        } else if (PlayerQueue.getQueue().isNotEmpty()) {
                            concatSource.P(
                                buildMediaSource(queue()[0])
                            )
                        }
                    }
                } else {
                    if (index < concatSource.f0()) {
                        val id: String? = concatSource.getMediaSource(index).mediaItem.f_3.I
                            ?.getString("MEDIA_UNIQUE_ID")
                        // A slot whose unique id differs from the queue item is rebuilt, and
                        // everything from slot 2 on is cut back to keep two entries.
                        if (PlayerQueue.getQueue()[index].getUniqueId() != id) {
                            concatSource.O(
                                index,
                                buildMediaSource(queue()[index])
                            )
                            if (concatSource.f0() > 2) {
                                concatSource.n0(2, concatSource.f0())
                            }
                        }
                    } else {
                        concatSource.O(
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
        // With no current item nothing changes.
        val media = PlayerQueue.getCurrentItem() ?: return

        // Video falls back to the audio stream URL when no video URL is given.
        val currentUrl: String? = if (streamType == "STREAM_TYPE_VIDEO") {
            val videoUrl: String? = media.getVideoUrl()
            if (videoUrl.isNullOrEmpty()) media.getStreamUrl() else videoUrl
        } else {
            media.getStreamUrl()
        }

        var firstUrl = ""
        if (concatSource.f0() > 0) {
            val item = concatSource.getMediaSource(0).mediaItem
            firstUrl = item.c?.a_4.toString()
        }

        // When slot 0 already holds the target URL only the video flag is updated, with no reload.
        if (currentUrl == firstUrl) {
            PlayerAppState.setVideoEnabled(streamType == "STREAM_TYPE_VIDEO")
            return
        }

        // While an ad plays, the switch is saved and applied from onAdCompleted instead.
        if (PlayerAppState.isAdPlaying()) {
            pendingStreamSwitch = Pair(media.getContentId().toString(), streamType)
            return
        }
        pendingStreamSwitch = null

        if (streamType == "STREAM_TYPE_VIDEO") {
            selectVideoQuality()
        } else {
            applyTrackSelection()
        }

        val currentPos: Long = exoPlayer.c0()
        val duration: Long = exoPlayer.S()
        val wasPlaying: Boolean = isPlaying()

        // The pause and resume events are queued on the tracker so analytics see the switch as a
        // pause followed by a play at the same position.
        if (wasPlaying) {
            val stopEvent: PlayerEvent = PlayerEvent.create(
                "STATE_READY_PAUSE",
                media,
                exoPlayer,
                "REASON_SWITCH_CONTENT_TYPE"
            )
            playbackStateTracker.enqueueEvent(stopEvent)
        }

        exoPlayer.stop()

        val mediaSource: MediaSource = buildMediaSource(
            media,
            useVideo = streamType == "STREAM_TYPE_VIDEO"
        )

        if (concatSource.f0() > 0) {
            concatSource.l0(0)
        }
        concatSource.O(0, mediaSource)
        // The false flag keeps the current position instead of resetting it, so the switched
        // stream continues where the old one was.
        exoPlayer.o0(concatSource, false)
        exoPlayer.q()

        PlayerAppState.setVideoEnabled(streamType == "STREAM_TYPE_VIDEO")

        if (wasPlaying) {
            exoPlayer.play()
            val resumeEvent = PlayerEvent("STATE_READY_PLAY", media, currentPos, duration)
            playbackStateTracker.enqueueEvent(resumeEvent)
        }
    }

    fun selectVideoQuality() {
        val videoQuality: VideoQuality? = PlayerAppState.getVideoQualities().find { it.isSelected == true }
        // Without a selected quality that has both width and height, only the default track
        // preference is applied.
        if (videoQuality?.width == null || videoQuality.height == null) {
            applyTrackSelection()
            return
        }

        val trackSelector: k6b? = exoPlayer.i()

        trackSelector?.j(
            lh2.d.a(appContext)
                .D0(videoQuality.width)
                .C0(videoQuality.height)
                .B()
        )
    }

    fun applyTrackSelection(trackSelector: k6b? = null) {
        var selector: k6b? = trackSelector
        if (selector == null) {
            selector = exoPlayer.i()
        }
        selector?.j(lh2.d.a(appContext).A0(PrefUtils.getTrackPreference()).B())
    }

    fun getConcatSource(): ConcatenatingMediaSource {
        return concatSource
    }

    fun startSleepTimer(minutes: Int) {
        PlayerEvent("SLEEP_TIMER", minutes).post()
        // 0 and 9999 both cancel the timer; other values are minutes, e.g. 15 schedules a pause
        // after 900000 ms.
        if (minutes == 0 || minutes == 9999) {
            mainHandler.removeCallbacks(sleepTimerRunnable)
        } else {
            mainHandler.postDelayed(sleepTimerRunnable, (minutes * 60000).toLong())
        }
    }

    fun applyMediaChange(nextUb: String?, isContentChange: Boolean = false) {
        if (adManager?.shouldInsertAd(playbackStateTracker.getSessionState(), nextUb) == true) {
            val adUriPair: Pair<Int, Int>? = adManager?.getAdIndices()
            val adFlagPair: Pair<Boolean, Boolean>? = adManager?.getAdFlags()
            val wasPlaying: Boolean = exoPlayer.O()
            exoPlayer.stop()
            // Throws if the queue is empty at the moment an ad is due.
            val current: ExoNotificationData = queue()[0]
            val adSource: MediaSource = buildMediaSource(
                current,
                true,
                adUriPair = adUriPair,
                adFlagPair = adFlagPair
            )
            concatSource.l0(0)
            concatSource.O(0, adSource)
            // The ad-wrapped source replaces slot 0 and resumes at the tracked position while
            // keeping the earlier play/pause state.
            exoPlayer.K(concatSource, computeTrackedPosition())
            exoPlayer.q()
            exoPlayer.u(wasPlaying)

            if (!PlayerAppState.isAdShown()) {
                AdEventCustom(123).send()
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
        checkSleepTimer()
        // A live item that ends resets the playback speed to 1.
        if (oldMediaItem.isLive()) {
            if (exoPlayer.c().a != 1f) {
                // reset any playback speed change
                PlayerEvent("UPDATE_PLAYER_SPEED", 1f).post()
            }
            applyMediaChange(newMediaItem?.getCatalogId())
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
            if (queue().isEmpty() || queue().size < 2) return
            PlayerQueue.removeAt(0)
            if (queue().isEmpty()) return
            PlayerQueue.setPriority(0, Priority.PLAYING)
            applyMediaChange(newMediaItem?.getCatalogId(), true)
            PlayerQueue.notifyQueueChanged()
            if (exoPlayer.O()) PlayerEvent("PLAY", oldMediaItem, newMediaItem).postSticky()
            PlayerEvent.create("ON_NEXT", oldMediaItem, exoPlayer).post()
            Log.e("player-bitmovin", "TRANSITION_REASON_AUTO")
            refreshNotification()
        } else if (transitionReason == 9899) {
            PlayerQueue.setPriority(0, Priority.PLAYING)
            applyMediaChange(newMediaItem?.getCatalogId())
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
        // Seeks that no method in this class labels count as slider seeks; the reason is then
        // cleared so each label applies to one seek only.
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
        useVideo: Boolean = PrefUtils.getCdnConfig()?.isVideoEnabled() == true &&
            data.isVideoPreferred() == true,
        adUriPair: Pair<Int, Int>? = null,
        adFlagPair: Pair<Boolean, Boolean>? = null
    ): MediaSource {
        val mediaUrl: String? = if (useVideo && data.getVideoUrl() != null && data.getVideoUrl()?.isNotEmpty() == true) {
            data.getVideoUrl()
        } else {
            data.getStreamUrl()
        }

        val dataSourceFactory: DataSource.Factory = if (data.isLive()) {
            MediaSourceProvider.getLiveDataSourceFactory()
        } else {
            // Resolve the playable URL for this item
            val resolvedUrl: String? = BaseApplication.getInstance().getMediaCache().resolveUrl(data.getContentId(), mediaUrl)
            data.setMediaUrl(resolvedUrl)
            MediaSourceProvider.getDataSourceFactory(data)
        }

        val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        // The ads loader and view are attached only when ads were asked for and the ad view is
        // still alive.
        if (forcedAdd) {
            adManager?.getAdControlView()?.get()?.let { adView: AdControlView ->
                mediaSourceFactory.o(
                    { adManager?.getAdsLoader() },
                    adView
                )
            }
        }

        val finalMediaSource: MediaSource = mediaSourceFactory.d(e22()).a(
            MediaItemFactory.create(
                data,
                forcedAdd,
                useVideo,
                adManager?.getAdTag(),
                adManager?.getAdParams(),
                adUriPair,
                adFlagPair
            )
        )

        return finalMediaSource
    }
}
