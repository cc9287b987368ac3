/*
 * Lazily filters an IterableSource, yielding only items whose predicate result equals sendWhen, so
 * one class covers both keep and drop filtering. Each iterator looks one item ahead: hasNext and
 * next share nextState and nextItem. The source advances only when no item is pending.
 */
package unnamed

class FilteredSequence<T>(
    private val sequence: IterableSource<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Boolean
) : IterableSource<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var nextItem: T? = null
        val iterator = sequence.iterator()
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue

        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                // With sendWhen false, matching items are dropped; an isEven predicate over 1, 2,
                // 3 then yields 1 and 3.
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            // The cast, rather than !!, lets a null item pass through when T is nullable.
            val result = nextItem as T

            // Clean next to avoid keeping reference on yielded instance
            nextItem = null
            // Resetting to unknown makes the following hasNext or next pull from the source again.
            // Repeated hasNext calls without next consume nothing.
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
