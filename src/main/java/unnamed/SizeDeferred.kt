/*
 * Lets coroutines suspend in awaitSize until a Coil Size is supplied through complete. Once
 * complete has run, awaitSize returns that size right away.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import coil.size.Size

class SizeDeferred {
    private val deferred: CompletableDeferred<Size> = CompletableDeferred()

    suspend fun awaitSize() = deferred.await()

    fun complete(size: Size) {
        deferred.complete(size)
    }
}
