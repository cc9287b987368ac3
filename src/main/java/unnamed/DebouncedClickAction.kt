package unnamed

import android.os.SystemClock
import android.view.View

/**
 * A click listener that runs its action at most once per [WINDOW_MS], so a double tap does not
 * open a screen or send a request twice. The tags name where the click came from (screen, entity,
 * trigger, source) for the code that replays it.
 */
class DebouncedClickAction(
    private val listener: Runnable,
    val tag: String? = null,
    val tag1: String? = null,
    val tag2: String? = null,
    val tag3: String? = null,
    val tag4: String? = null,
) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < WINDOW_MS) return
        lastClick = now
        listener.run()
    }

    companion object {
        const val WINDOW_MS = 600L
    }
}
