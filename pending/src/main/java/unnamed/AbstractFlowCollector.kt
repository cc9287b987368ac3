/*
 * Abstract collector in which collect hands a sequence's iterator to emitAll, while subclasses
 * define how values are emitted.
 */
package unnamed

abstract class AbstractFlowCollector<T> {

    abstract suspend fun emit(value: T)

    abstract suspend fun emitAll(iterator: Iterator<T>)

    suspend fun collect(sequence: ElementSequence<out T>) = emitAll(sequence.iterator())
}
