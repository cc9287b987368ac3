/*
 * Owns one ExoPlayer bound to an activity's lifecycle, loads clip URLs into a concatenated
 * playlist and can mirror playback in a media notification and session. attachPlayer builds the
 * player that loadPlaylist, play, pause, seek and setupNotification act on; until then their
 * player calls do nothing. Notification text and icons come from PlayerQueue, looked up by the
 * current media id. Artwork is cached, cleared on each item change and refilled by an asynchronous
 * load. ON_DESTROY releases the player, session and notification.
 */
package noice.app.modules.clips.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator

import noice.app.model.ExoNotificationData
import noice.app.modules.dashboard.activity.HomeActivity

import unnamed.ImageUtils
import unnamed.DownloadUtils
import unnamed.LoadPolicy
import unnamed.PlayerQueue

/**
 * ctx must be an AppCompatActivity because init casts it to register for lifecycle events.
 */
class PortableExoPlayer(
    private val ctx: Context,
    private val lifecycleOwner: LifecycleOwner) : LifecycleObserver {

    companion object {}

    init {
        (ctx as AppCompatActivity).lifecycle.addObserver(this)
    }

    /**
     * Internal so BitmapLoadCallback can set it; it is reset on every media item transition.
     */
    internal var artwork: Bitmap? = null
    /**
     * When true, the notification hides its play/pause, next, previous and fast-forward buttons.
     */
    private var disableSessionActions: Boolean = false
    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var notificationManager: PlayerNotificationManager? = null
    private var player: ExoPlayer? = null
    private val playlist: ConcatenatingMediaSource = ConcatenatingMediaSource()

    /**
     * Builds a fresh player each call; any earlier player is released before being replaced.
     */
    fun attachPlayer(playerView: PlayerControlView?, listener: Player.Listener, showNotification: Boolean) {
        // The earlier player is released before the field is overwritten.
        releasePlayer()
        player = buildPlayer().also { player ->
            player.addListener(listener)
            playerView?.setPlayer(player)
        }
        // Must follow buildPlayer, because the session connector and notification manager bind to
        // the current player.
        if(showNotification)
            setupNotification()
    }

    fun getCurrentMetadata(): ExoNotificationData? {
        // Looks up an empty id when there is no player or no current item.
        return PlayerQueue.findById(player?.currentMediaItem?.mediaId ?: "")
    }

    /**
     * A URL that ends in .m3u8, in any letter case, is played as HLS; any other URL is played as a
     * progressive stream. Both use the same data source factory and LoadPolicy.
     */
    fun createMediaSource(songUrl: String, id: String): MediaSource =
        if(songUrl.endsWith(".m3u8", ignoreCase = true))
            HlsMediaSource.Factory(DownloadUtils.getDataSourceFactory())
                .setLoadErrorHandlingPolicy(LoadPolicy())
                .createMediaSource(buildMediaItem(songUrl, id))
        else
            ProgressiveMediaSource.Factory(DownloadUtils.getDataSourceFactory())
                .setLoadErrorHandlingPolicy(LoadPolicy())
                .createMediaSource(buildMediaItem(songUrl, id))

    fun createNotificationAdapter(): PlayerNotificationManager.MediaDescriptionAdapter {
        return object : PlayerNotificationManager.MediaDescriptionAdapter {
            /**
             * A tap opens HomeActivity with action OPEN_PLAYER; request code 0 with
             * FLAG_UPDATE_CURRENT reuses a single PendingIntent.
             */
            override fun createCurrentContentIntent(player: Player): PendingIntent {
                Intent(ctx, HomeActivity::class.java).also {
                    it.action = "OPEN_PLAYER"
                }.let { intent ->
                    return PendingIntent.getActivity(
                        ctx,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
            }

            /**
             * Title and subtitle fall back to empty text when PlayerQueue has no entry for the
             * item.
             */
            override fun getCurrentContentTitle(player: Player): CharSequence =
                (getCurrentMetadata()?.title ?: "")

            override fun getCurrentContentText(player: Player): CharSequence =
                (getCurrentMetadata()?.catalogTitle ?: "")

            override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
                // Returns the cached artwork if it exists and is not recycled. Otherwise it starts
                // a load, observed under lifecycleOwner, that stores the bitmap in artwork, and
                // returns null for now.
                return if(artwork != null && artwork?.isRecycled == false)
                    artwork
                else {
                    ImageUtils.loadBitmap(ctx, getCurrentMetadata()?.image, callback).observe(
                        lifecycleOwner, BitmapLoadCallback(this@PortableExoPlayer))
                    null
                }
            }
        }
    }

    /**
     * Truncates to whole seconds: 125900 ms gives 125, and no player gives 0.
     */
    val durationSeconds: Int get() = (((player?.duration ?: 0L)) / 1000).toInt()
    val positionSeconds: Long get() = (((player?.currentPosition ?: 0L)) / 1000)

    private fun buildMediaItem(songUrl: String, id: String): MediaItem =
        MediaItem.Builder().setUri(songUrl).setMediaId(id).build()

    private fun buildPlayer(): ExoPlayer {
        // Buffers at least 50 s and at most 60 s ahead, with the library defaults for the buffer
        // needed to start or resume playback.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(50000, 60000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
            .build()

        // Seek forward and seek back each move 10 s.
        return ExoPlayer.Builder(ctx, DefaultRenderersFactory(ctx))
            .setLoadControl(loadControl)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DownloadUtils.getDataSourceFactory()))
            .setTrackSelector(DefaultTrackSelector(ctx, AdaptiveTrackSelection.Factory()))
            .setSeekForwardIncrementMs(10000)
            .setSeekBackIncrementMs(10000)
            .build().run {
                // Clearing artwork here makes the notification load the new item's image instead
                // of reusing the previous one.
                addListener(object : Player.Listener {
                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                        artwork = null
                    }
                })
                return@run this
            }
    }

    val isPlaying: Boolean get() = player?.isPlaying ?: false

    /**
     * Runs when the ctx activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        releasePlayer()
        releaseSession()
    }

    /**
     * Keeps the loaded playlist and the current position.
     */
    fun pause() {
        player?.playWhenReady = false
    }

    fun play() {
        player?.play()
    }

    /**
     * Adds one source per item, using an empty string for a missing URL or id. Playback starts
     * only when the playlist is non-empty.
     */
    fun loadPlaylist(dataList: List<ExoNotificationData>, startIndex: Int) {
        dataList.forEach { data ->
            playlist.addMediaSource(createMediaSource(data.clipUrl ?: "", data.id ?: ""))
        }
        if(playlist.size > 0) {
            player?.setMediaSource(playlist)
            // C.TIME_UNSET starts at that item's default position, so a startIndex of 2 opens the
            // third item.
            player?.seekTo(startIndex, C.TIME_UNSET)
            player?.prepare()
            player?.playWhenReady = true
        }
    }

    private fun releasePlayer() {
        player?.release()
    }

    /**
     * Unbinds the notification and the connector from the player and releases the session. The
     * fields are nulled so the next setup starts fresh.
     */
    private fun releaseSession() {
        notificationManager?.setPlayer(null)
        notificationManager = null

        mediaSession?.release()
        mediaSession = null

        mediaSessionConnector?.setPlayer(null)
        mediaSessionConnector = null
    }

    fun seekToItem(index: Int) {
        player?.seekTo(index, C.TIME_UNSET)
    }

    private fun setupNotification() {
        // Releases any earlier session and notification first, so only one set is bound to the
        // player.
        releaseSession()

        // The notification gets the session token, and both it and the connector are bound to the
        // current player.
        DownloadUtils.createNotificationManager(createNotificationAdapter()).let { notificationManager ->
            DownloadUtils.createMediaSession().let { (session, connector) ->
                notificationManager.setMediaSessionToken(session.sessionToken)
                mediaSession = session
                connector.setPlayer(player)
                mediaSessionConnector = connector
            }

            notificationManager.setPlayer(player)

            // One flag switches all four notification buttons together.
            notificationManager.setUsePlayPauseActions(!disableSessionActions)
            notificationManager.setUseNextAction(!disableSessionActions)
            notificationManager.setUsePreviousAction(!disableSessionActions)
            notificationManager.setUseFastForwardAction(!disableSessionActions)

            this.notificationManager = notificationManager
        }
    }

    /**
     * Clears the view's player first and sets it again only when disableNotification is false.
     */
    fun attachToView(view: StyledPlayerView?, disableNotification: Boolean) {
        view?.player = null
        if(!disableNotification)
            view?.player = player
    }
}
