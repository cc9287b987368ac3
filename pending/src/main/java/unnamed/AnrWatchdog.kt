package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrWatchdog {
    /**
     * The user ID of our process.
     */
    private val uid = Process.myUid()

    /**
     * The scheduler for the checker task
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    /**
     * Stores the last stack trace reported, so the same one is not reported again.
     */
    private var lastMessage = ""

    /**
     * The checker, which will be executed at regular intervals.
     */
    private val checkTask = Runnable { checkAnr() }

    /**
     * Looks up the activity manager and checks it for an ANR of our process.
     */
    private fun checkAnr() {
        // Every exception is swallowed. An uncaught one would stop all later runs of a
        // scheduleWithFixedDelay task.
        try {
            val manager =
                ProgressConfig.context.getSystemService(Context.ACTIVITY_SERVICE)
                        as ActivityManager
            reportAnr(manager)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Goes through the processes in error state of the [activityManager] and, for each
     * not-responding entry of our own uid, reports the main thread's stack trace when
     * the main thread is blocked and its stack trace differs from the last one reported.
     */
    private fun reportAnr(activityManager: ActivityManager?) {
        // processesInErrorState returns null when no process is in error, so there is nothing to
        // report.
        val processes = activityManager?.processesInErrorState ?: return
        for (process in processes) {
            if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                && process.uid == uid
            ) {
                val mainThread = Looper.getMainLooper().thread
                val stackTrace = ThreadInfo.stackTraceOf(mainThread)
                // lastMessage changes only when a report is sent, so one stuck stack is reported
                // once across repeated checks.
                if (stackTrace != lastMessage && ThreadInfo.isBlockingThread(mainThread)) {
                    lastMessage = stackTrace
                    AnrReporter.Factory.create(process.shortMsg, stackTrace).report()
                }
            }
        }
    }

    /**
     * Starts the ANR watchdog.
     */
    fun start() {
        // The first check runs at once, then 500 ms after each check finishes. Calling start again
        // schedules a second task.
        scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
    }
}
