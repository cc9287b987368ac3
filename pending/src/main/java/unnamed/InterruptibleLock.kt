/*
 * Wraps a Lock so that lock() waits in 50 ms tryLock slices and runs the cancellation check
 * between slices. If that check throws, the wait ends with that exception. An interrupt goes to
 * the handler instead of propagating.
 */
package unnamed

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class InterruptibleLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {
    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // Poll the lock so cancellation can be checked between attempts
            var locked: Boolean
            do {
                delegate.tryLock(CANCEL_CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS).also { locked = it }
                if (!locked) {
                    checkCancelled.run()
                }
            } while (!locked)
        } catch (e: InterruptedException) {
            // After an interrupt, lock() returns without holding the lock unless the handler
            // throws.
            interruptedExceptionHandler.invoke(e)
        }
    }

    companion object {
        private const val CANCEL_CHECK_INTERVAL_MS: Long = 50
    }
}
