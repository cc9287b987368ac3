package unnamed

import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.min

internal class RetryScheduler(
    private val config: RetryConfig,
    private val executorService: ScheduledExecutorService
) {
    private val lock = Any()

    private var isStarted = false

    private var isCancelled = false
    private var scheduledTask: Future<*>? = null
    /**
     * Only the first call schedules anything; later calls are ignored, even after cancel.
     */
    fun start(operation: () -> Unit) = synchronized(lock) {
        if (!isStarted) {
            isStarted = true
            scheduleAttempt(attemptCount = 0, delay = config.initialDelay, operation)
        }
    }

    private fun scheduleAttempt(
        attemptCount: Int,
        delay: Long,
        operation: () -> Unit
    ) = synchronized(lock) {
        scheduledTask = executorService.schedule({
            runAttempt(operation, attemptCount, delay)
        }, delay, TimeUnit.MILLISECONDS)
    }

    private fun runAttempt(
        operation: () -> Unit,
        attemptCount: Int,
        delay: Long
    ) {
        // Checked before each attempt, so a cancel issued after scheduling skips it.
        if (isCancelled) return
        try {
            operation()
        } catch (e: Exception) {
            val newAttemptCount = attemptCount + 1
            // maxAttempts counts the first attempt too. After the last failure the exception is
            // dropped.
            if (newAttemptCount < config.maxAttempts) {
                // With delay 1000, multiplier 2 and max 5000, the delays run 2000, 4000, 5000.
                val newDelay = min(delay * config.backoffMultiplier, config.maxDelay).toLong()
                scheduleAttempt(newAttemptCount, newDelay, operation)
            }
        }
    }

    fun cancel() = synchronized(lock) {
        if (!isCancelled) {
            isCancelled = true
            scheduledTask?.cancel(true)
        }
    }
}
