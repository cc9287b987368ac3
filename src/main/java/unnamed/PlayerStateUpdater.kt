package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player
import noice.app.model.ExoNotificationData

/** Keeps what the player is on (PlayerState's current source and playing flag, as the lists read them) after each change; task removal clears them. */
object PlayerStateUpdater {
    fun update(context: Context, player: Player, data: ExoNotificationData?) {
        PlayerState.currentSource = data?.id.orEmpty()
        PlayerState.downloadEnabled = player.playWhenReady
    }
}
