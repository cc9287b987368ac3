/*
 * Enqueues the call and suspends until its callback resumes the coroutine; that callback also
 * receives cancellation.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response
import coil.util.ContinuationCallback

suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
  val callback = ContinuationCallback(this, cont)
  enqueue(callback)
  cont.invokeOnCancellation(callback)
}
