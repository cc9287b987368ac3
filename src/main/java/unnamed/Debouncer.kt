package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Posted on its host after each input: when it runs, it tells the listener whether the input has
 * stayed unchanged for the whole delay.
 */
class Debouncer(val delay: Long = 600L) : Runnable {

    val host = Handler(Looper.getMainLooper())
    private var lastInput = 0L
    private var listener: DebounceListener<Boolean>? = null

    fun recordInput(time: Long) {
        lastInput = time
    }

    fun setListener(listener: DebounceListener<Boolean>?) {
        this.listener = listener
    }

    override fun run() {
        listener?.onDebounce(System.currentTimeMillis() - lastInput >= delay)
    }
}
