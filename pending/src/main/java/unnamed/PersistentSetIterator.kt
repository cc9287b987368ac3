/*
 * Walks a chain of keys through the map, starting at committedKey and following each entry's next
 * link. Iteration ends after map.size elements, not when a link runs out.
 */
package unnamed

import java.util.ConcurrentModificationException

open class PersistentSetIterator<E>(committedKey: Any?, val map: Map<E, ElementLinks>) : Iterator<E> {

    var nextKey: Any? = committedKey

    protected var index = 0

    override fun hasNext(): Boolean = index < map.size

    override fun next(): E {
        ensureHasNext()
        val currentKey = nextKey
        index++
        val currentValue =
            map[currentKey] ?: throw ConcurrentModificationException(
                "Hash code of an element ($currentKey) has changed after it was added to the persistent set."
            )
        nextKey = currentValue.next
        return currentKey as E
    }

    fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

}
