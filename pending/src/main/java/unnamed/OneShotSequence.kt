/*
 * Wraps an IterableSource so iterator() works once; getAndSet atomically hands the source to one
 * caller, and later calls throw IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OneShotSequence<out T>(sequence: IterableSource<T>) : IterableSource<T> {
    private val consumableSequence = AtomicReference<IterableSource<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = consumableSequence.getAndSet(null)
            ?: throw IllegalStateException("This sequence can be consumed only once.")

        return sequence.iterator()
    }
}
