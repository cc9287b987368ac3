package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs a callback once no new trigger came for [delay] ms. Callers either post this Runnable
 * themselves (setting [lastTime] each time) or call debounce(callback); cancel and restart drop or
 * re-arm the pending run.
 */
class Debouncer2(val delay: Long = 500L) : Runnable {
    val handler: Handler = Handler(Looper.getMainLooper())
    var lastTime: Long = 0L
    private var callback: ((Boolean) -> Unit)? = null
    private var observer: ValueObserver<Boolean>? = null
    private var debounceCallback: DebounceCallback<Boolean>? = null

    fun handler(): Handler = handler

    fun delayMillis(): Long = delay

    fun setPendingValue(time: Long) {
        lastTime = time
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    fun setObserver(observer: ValueObserver<Boolean>) {
        this.observer = observer
    }

    fun debounce(callback: DebounceCallback<Boolean>) {
        debounceCallback = callback
        restart()
    }

    fun cancel() {
        handler.removeCallbacks(this)
    }

    fun restart() {
        lastTime = System.currentTimeMillis()
        handler.removeCallbacks(this)
        handler.postDelayed(this, delay)
    }

    override fun run() {
        // a later trigger moved lastTime on: only its own post fires
        if (System.currentTimeMillis() - lastTime < delay) return
        callback?.invoke(true)
        observer?.onValueChanged(true)
        debounceCallback?.onDebounced(true)
    }
}
