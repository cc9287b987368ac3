package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import noice.app.player.service.MediaService

/**
 * Keeps one binding of the app to its playback service, so a screen that shows playback state
 * (the profile's mini player and queue) can count on the service running. Binding again while
 * bound does nothing.
 */
class PlaybackServiceManager private constructor() {

    private var bound = false
    private var binder: IBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
            bound = false
        }
    }

    fun bind(ctx: Context) {
        if (bound) return
        val app = ctx.applicationContext
        bound = app.bindService(Intent(app, MediaService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun connect(ctx: Context) = bind(ctx)

    fun isConnected(): Boolean = binder != null

    companion object {
        private val instance = PlaybackServiceManager()

        @JvmStatic
        fun getInstance(): PlaybackServiceManager = instance
    }
}
