/*
 * Presents a window of size elements, starting at offset in a ParentList, as a MutableList. It
 * translates every index by offset and sends reads and writes straight to the parent. The view
 * stores no elements of its own; it keeps only its own size and a snapshot of the parent's
 * modification count. Each mutating method calls the parent, adjusts size by the number of
 * elements added or removed, and then re-reads the count so the view's own change is not taken as
 * foreign. Most operations first compare that snapshot with the parent's count and throw
 * ConcurrentModificationException on a mismatch.
 */
package unnamed

import java.util.ConcurrentModificationException

/**
 * Mutable view over a range of [parent]; fails fast when the parent was changed elsewhere.
 */
class SubListView<T>(
    private val parent: ParentList<T>,
    private val offset: Int,
    toIndex: Int
) : MutableList<T> {

    /**
     * Kept in step by hand: each add, remove, clear and retainAll through the view adjusts it,
     * because the parent is never asked how many of its elements fall in the range.
     */
    override var size: Int = toIndex - offset
        private set

    /**
     * Snapshot of the parent's count taken at construction, compared by checkForComodification and
     * refreshed after every change made through this view.
     */
    private var modCount = parent.modCount()

    override fun add(element: T): Boolean {
        checkForComodification()
        parent.add(offset + size, element)
        size++
        modCount = parent.modCount()
        return true
    }

    override fun add(index: Int, element: T) {
        checkForComodification()
        parent.add(offset + index, element)
        size++
        modCount = parent.modCount()
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        checkForComodification()
        // The index is shifted by offset, and size grows by elements.size only when the parent
        // reports a change.
        val changed = parent.addAll(index + offset, elements)
        if (changed) {
            size += elements.size
            modCount = parent.modCount()
        }
        return changed
    }

    override fun addAll(elements: Collection<T>): Boolean {
        // Appends at the view's end, which is parent index offset + size, just before the element
        // that follows the range.
        return addAll(size, elements)
    }

    override fun clear() {
        if (size > 0) {
            checkForComodification()
            parent.removeRange(offset, offset + size)
            size = 0
            modCount = parent.modCount()
        }
    }

    override fun contains(element: T): Boolean {
        return indexOf(element) >= 0
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        // An empty collection yields true.
        return elements.all { contains(it) }
    }

    private fun checkForComodification() {
        if (parent.modCount() != modCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun get(index: Int): T {
        checkForComodification()
        ListUtils.checkElementIndex(index, size)
        return parent[offset + index]
    }

    override fun indexOf(element: T): Int {
        checkForComodification()
        // Scans parent indices offset through offset + size - 1 and converts each match back; with
        // offset 4, a match at parent index 6 returns 2.
        for (i in offset until offset + size) {
            if (element == parent[i]) {
                return i - offset
            }
        }

        return -1
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    override fun iterator(): MutableIterator<T> {
        return listIterator()
    }

    override fun lastIndexOf(element: T): Int {
        checkForComodification()
        for (i in offset + size - 1 downTo offset) {
            if (element == parent[i]) {
                return i - offset
            }
        }

        return -1
    }

    override fun listIterator(): MutableListIterator<T> {
        return listIterator(0)
    }

    // The returned iterator is read-only: add, remove and set are rejected.
    override fun listIterator(index: Int): MutableListIterator<T> {
        checkForComodification()
        return object : MutableListIterator<T> {

            // Holds the index of the element last returned by next; starting at index - 1 makes
            // the first next() return position index, so listIterator(0) starts at -1 and yields
            // element 0.
            var cursor = index - 1

            override fun add(element: T) = ListUtils.throwUnsupported()

            override fun hasNext(): Boolean {
                return cursor < (size - 1)
            }

            override fun hasPrevious(): Boolean {
                return cursor >= 0
            }

            override fun next(): T {
                val current = cursor + 1
                ListUtils.checkElementIndex(current, size)
                cursor = current
                // Reads through the view's get, so each step checks for comodification and
                // translates by offset.
                return get(current)
            }

            override fun nextIndex(): Int {
                return cursor + 1
            }

            override fun previous(): T {
                val current = cursor
                ListUtils.checkElementIndex(current, size)
                // previous returns the element at cursor and then steps back, so calling next and
                // then previous returns the same element twice.
                cursor = current - 1
                return get(current)
            }

            override fun previousIndex(): Int {
                return cursor
            }

            override fun remove() = ListUtils.throwUnsupported()

            override fun set(element: T) = ListUtils.throwUnsupported()
        }
    }

    override fun removeAt(index: Int): T {
        checkForComodification()
        val item = parent.removeAt(offset + index)
        size--
        modCount = parent.modCount()
        return item
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }

        return false
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        // remove(element) comes before || so that it runs for every element even after an earlier
        // one returned true; each call removes only the first occurrence.
        return elements.fold(false) { current, element -> remove(element) || current }
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        checkForComodification()
        // The parent drops the elements in the range that are not in elements and returns how many
        // it removed, and that count is taken off size.
        val removed = parent.retainAllInRange(elements, offset, offset + size)
        if (removed > 0) {
            modCount = parent.modCount()
            size -= removed
        }
        return removed > 0
    }

    override fun set(index: Int, element: T): T {
        ListUtils.checkElementIndex(index, size)
        checkForComodification()
        val previous = parent.set(index + offset, element)
        // Refreshed even though size does not change, in case the parent counts a set as a
        // modification.
        modCount = parent.modCount()
        return previous
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        // Bounds are checked against this view's size before they are translated; a view at offset
        // 5 asked for subList(1, 3) covers parent indices 6 until 8.
        require(fromIndex in 0..toIndex && toIndex <= size)
        checkForComodification()
        // The new view shares the parent but keeps its own snapshot, so a change made through one
        // view is not recorded in the other and, if it moves the parent's count, makes the other
        // throw.
        return SubListView(
            parent,
            fromIndex + offset,
            toIndex + offset
        )
    }
}
