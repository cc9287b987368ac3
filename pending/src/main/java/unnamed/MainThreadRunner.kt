/*
 * Runs callbacks on a given Looper's thread, either at once when the caller is already on it or by
 * posting through a Handler, and also gives a reflective version lookup and player-state labels.
 */
package unnamed

import android.os.Handler
import android.os.Looper

object MainThreadRunner {
    fun runOnLooper(applicationLooper: Looper, runnableFunction: ()->Unit) {
        val currentThread = Thread.currentThread()
        // On the looper thread the call is synchronous; otherwise it runs later, so callers can't
        // rely on completion when this returns.
        if (currentThread != applicationLooper.thread) {
            Handler(applicationLooper).post { invokeFunction(runnableFunction) }
        } else {
            runnableFunction()
        }
    }

    private fun invokeFunction(runnableFunction: () -> Unit) {
        runnableFunction.invoke()
    }
    val version: String
        get() {
            return try {
                // Reads the static field a reflectively; a missing or inaccessible field yields
                // "unknown".
                val fieldVersion = BuildInfo::class.java.getField("a")
                fieldVersion[null] as String
            }  catch (e: NoSuchFieldException) {
                "unknown"
            } catch (e: IllegalAccessException) {
                "unknown"
            }
        }
    /**
     * For example, 3 gives "Ready", while 0 or 5 gives "Unknown PlayerState".
     */
    fun playerStateName(pstate: Int) = when (pstate) {
        1 -> "Idle"
        2 -> "Buffering"
        3 -> "Ready"
        4 -> "Ended"
        else -> "Unknown PlayerState"
    }
}
