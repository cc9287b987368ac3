package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
  val callback = ContinuationCallback(this, cont)
  enqueue(callback)
  // Cancelling the coroutine also hands the cancellation to the callback.
  cont.invokeOnCancellation(callback)
}
