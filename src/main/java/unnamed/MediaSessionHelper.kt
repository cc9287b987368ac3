package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import noice.app.model.ExoNotificationData

/** A media session for a screen that shows the player itself (the fullscreen video), released with the screen. */
object MediaSessionHelper {
    fun setUpMediaSession(activity: ComponentActivity, player: ExoPlayer, data: ExoNotificationData?) {
        val (session, connector) = DownloadUtils.createMediaSession()
        connector.setPlayer(player)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                connector.setPlayer(null)
                session.release()
            }
        })
    }
}
