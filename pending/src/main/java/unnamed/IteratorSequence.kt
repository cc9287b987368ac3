/*
 * Each iterator() call invokes the factory again and wraps the fresh iterator in p25.
 */
package unnamed

class IteratorSequence<T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<n25<T>> {

    override fun iterator(): Iterator<n25<T>> {
        return p25(iteratorFactory())
    }
}
