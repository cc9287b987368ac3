package unnamed

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A helper coroutine scope which it can be used to run async task and ensure cancellation on finish
 *
 */
class ManagedCoroutineScope(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    /**
     * Cancels the context's Job and its children; a context without a Job is not cancelled.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
