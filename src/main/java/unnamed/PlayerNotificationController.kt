/*
 * Connects an ExoPlayer to a system media notification and a media session. Construction runs
 * `initialize`, which creates an active `MediaSessionCompat`, a `PlayerNotificationManager` tied
 * to that session's token, and a `MediaSessionConnector` on the same session. `attachPlayer` then
 * hands the player to both the notification manager and the connector, and `release` detaches the
 * player and releases the session. Whenever the queue navigator is asked for a description, it
 * also shows or hides the transport buttons based on the player's `playWhenReady`.
 */
package unnamed

import android.content.Context
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import noice.app.R
import noice.app.model.ExoNotificationData

class PlayerNotificationController(
    applicationContext: Context,
    notificationListener: PlayerNotificationManager.NotificationListener,
    currentMediaData: () -> ExoNotificationData?
) {
    private val context = applicationContext

    private val notificationListener = notificationListener

    private val mediaDescriptionAdapter = ExoNotificationAdapter(applicationContext, currentMediaData)

    private lateinit var playerNotificationManager: PlayerNotificationManager

    private lateinit var mediaSession: MediaSessionCompat

    private lateinit var mediaSessionConnector: MediaSessionConnector

    /**
     * Runs before any other method can be called, so the `lateinit` fields are set by the time
     * `attachPlayer`, `release` or `setNotificationsHidden` use them.
     */
    init {
        initialize()
    }

    companion object {
        private const val EXOPLAYER_NOTIFICATION_ID = 8673
        private const val EXOPLAYER_CHANNEL_ID = "EXOPLAYER_CHANNEL_ID"
    }


    fun initialize(){

        // Activated at once so that it can receive media controls as soon as a player is attached.
        mediaSession = MediaSessionCompat(context, "acme_audio").apply {
            isActive = true
        }

        playerNotificationManager = (PlayerNotificationManager.Builder(
            context,
            EXOPLAYER_NOTIFICATION_ID,
            EXOPLAYER_CHANNEL_ID
        )).setMediaDescriptionAdapter(mediaDescriptionAdapter)
            .setNotificationListener(notificationListener)
            .setChannelNameResourceId(R.string.media_notification_channel_name)
            .setChannelDescriptionResourceId(R.string.media_notification_channel_desc)
            .build().apply {

                // Links the notification to the session, so the system treats it as this session's
                // media notification.
                setMediaSessionToken(mediaSession.sessionToken)

                setUseFastForwardAction(false)

                setPriority(NotificationCompat.PRIORITY_HIGH)

                setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)

                setSmallIcon(R.drawable.ic_noice_home_logo)

                setUseStopAction(false)

            }

        // Uses the same session as the notification, so both report the same state.
        mediaSessionConnector = MediaSessionConnector(mediaSession)
            .apply {
                    setQueueNavigator(object : TimelineQueueNavigator(mediaSession) {
                        override fun getMediaDescription(player: Player, windowIndex: Int) : MediaDescriptionCompat{
                            // Side effect of every lookup: the play/pause, next and previous
                            // buttons are hidden while `playWhenReady` is true and shown when it
                            // is false.
                            setNotificationsHidden(player.playWhenReady)
                            // An index outside the player's items falls back to the description
                            // built from null.
                            return  if (player.mediaItemCount>0 && windowIndex<player.mediaItemCount) {
                                MediaContentMapper.toMediaDescription(player.getMediaItemAt(windowIndex))
                            }else{
                                MediaContentMapper.toMediaDescription(null)
                            }
                        }
                    })
            }
    }


    fun release(){
        // The player is detached from the notification before the session it points to is
        // released.
        playerNotificationManager?.setPlayer(null)
        mediaSession?.release()
        mediaSessionConnector?.setPlayer(null)
    }

    fun attachPlayer(player: ExoPlayer){
        playerNotificationManager?.setPlayer(player)
        mediaSessionConnector?.setPlayer(player)
    }

    fun setNotificationsHidden(hidden: Boolean) {
        playerNotificationManager?.apply {
            setUsePlayPauseActions(!hidden)
            setUseNextAction(!hidden)
            setUsePreviousAction(!hidden)
            // Rebuilds the notification so that the changed button set takes effect.
            invalidate()
        }
    }
}
