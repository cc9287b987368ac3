package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player
import noice.app.model.ExoNotificationData

/** Keeps what the player is on (PlayerState's last content id and playing flag) after each change; task removal clears them. */
object PlayerStateUpdater {
    fun update(context: Context, player: Player, data: ExoNotificationData?) {
        PlayerState.lastContentId = data?.id.orEmpty()
        PlayerState.contentPlaying = player.playWhenReady
    }
}
