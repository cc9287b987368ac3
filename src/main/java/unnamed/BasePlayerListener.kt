package unnamed

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Player.DiscontinuityReason
import noice.app.model.ExoNotificationData

/**
 * The player's listener as ExoPlayerManager hears it: ExoPlayer's callbacks turned into the play
 * queue's terms. An item change reports the item left (its position and duration) and the item
 * reached, both read from the queue at the player's indices; 9898 marks an item that played to its
 * end, 9899 any other change (a seek to another item, from the notification's next/previous, or a
 * playlist handed to the player that puts it on another item: the service's start, a new head played).
 */
abstract class BasePlayerListener : Player.Listener {

    private var wasReadyToPlay = false
    private var wasPlayWhenReady = false

    /** The item last reported reached (the first one reached counts as left too). */
    private var lastItem: ExoNotificationData? = null

    open fun onPlayingChanged(isInterrupted: Boolean) {}

    open fun onMediaChanged(data: ExoNotificationData?, position: Long, duration: Long, reason: String) {}

    open fun onQueueEnded() {}

    open fun onPaused() {}

    open fun onPlaybackReady() {}

    open fun onLoaderVisibilityChanged(isLoading: Boolean) {}

    open fun onNotificationTransition(oldMediaItem: ExoNotificationData, newMediaItem: ExoNotificationData?, transitionReason: Int) {}

    open fun onSeekEvent(posDiff: Boolean, offsetMs: Long) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        onPlayingChanged(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> onLoaderVisibilityChanged(true)
            Player.STATE_READY -> onLoaderVisibilityChanged(false)
            Player.STATE_ENDED -> onQueueEnded()
        }
    }

    /** Ready with play-when-ready set is a play start; play-when-ready cleared is a pause. */
    override fun onEvents(player: Player, events: Player.Events) {
        if (!events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) return
        val readyToPlay = player.playbackState == Player.STATE_READY && player.playWhenReady
        if (readyToPlay && !wasReadyToPlay) onPlaybackReady()
        if (!player.playWhenReady && wasPlayWhenReady) onPaused()
        wasReadyToPlay = readyToPlay
        wasPlayWhenReady = player.playWhenReady
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, @DiscontinuityReason reason: Int) {
        if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onSeekEvent(newPosition.positionMs > oldPosition.positionMs, Math.abs(newPosition.positionMs - oldPosition.positionMs))
            }
            return
        }
        val oldItem = PlayerQueue.getItemAt(oldPosition.mediaItemIndex) ?: return
        val newItem = PlayerQueue.getItemAt(newPosition.mediaItemIndex)
        val auto = reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION
        onMediaChanged(
            oldItem, oldPosition.positionMs, oldItem.exoplayerContentDuration,
            if (auto) "REASON_AUTO_TRANSITION" else "REASON_NOTIFICATION_NEXT_CLICK"
        )
        lastItem = newItem
        onNotificationTransition(oldItem, newItem, if (auto) 9898 else 9899)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) return
        val id = mediaItem?.mediaMetadata?.extras?.getString("MEDIA_UNIQUE_ID") ?: return
        if (id == lastItem?.uniqueId) return
        val newItem = QueueManager.findMatchingItem(mediaItem) ?: return
        val oldItem = lastItem ?: newItem
        lastItem = newItem
        onNotificationTransition(oldItem, newItem, 9899)
    }
}
