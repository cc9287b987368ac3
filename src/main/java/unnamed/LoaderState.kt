package unnamed

import android.os.SystemClock
import noice.app.model.ExoNotificationData

/** The player's current buffering spell: what is buffering and since when (elapsed ms). */
class LoaderState {
    var bufferingData: ExoNotificationData? = null
        private set
    var bufferingSince: Long = 0L
        private set

    val isBuffering: Boolean get() = bufferingSince != 0L

    fun startBuffering(data: ExoNotificationData?) {
        bufferingData = data
        bufferingSince = SystemClock.elapsedRealtime()
    }

    fun endBuffering() {
        bufferingData = null
        bufferingSince = 0L
    }
}
