/*
 * Lets coroutines suspend until a one-time settled signal. notifyLazyListSet sets settled only
 * once and resumes the stored waiter; later calls do nothing, and waiters arriving after that
 * return at once. Each new waiter replaces the stored continuation and resumes the one it replaced
 * only after it is resumed itself. If A waits and then B waits, the signal resumes B, and B then
 * resumes A.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class PagerStateSync {
    private var settled = false
    private var pendingContinuation: Continuation<Unit>? = null

    fun notifyLazyListSet() {
        if (!settled) {
            settled = true
            pendingContinuation?.let {
                it.resumeWith(Result.Companion.success(Unit))
            }
            pendingContinuation = null
        }
    }

    suspend fun waitFinalLazyListSetting() {
        if (!settled) {
            // Captured before suspending, because the block below overwrites pendingContinuation
            // with this caller's continuation.
            val previousContinuation = pendingContinuation
            suspendCoroutine<Unit> {
                pendingContinuation = it
            }
            // An earlier waiter is released once this one has been resumed
            previousContinuation?.let {
                it.resumeWith(Result.Companion.success(Unit))
            }
        }
    }
}
