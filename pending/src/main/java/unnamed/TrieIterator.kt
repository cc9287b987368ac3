/*
 * Walks a list stored as a trie of 32-slot arrays. It keeps in path the chain of nodes from the
 * root down to the leaf that holds the current index. next and previous read from the cached leaf
 * and rebuild only the lower part of path when the index crosses a leaf boundary. reset lets one
 * iterator be reused for another trie.
 */
package unnamed

import java.util.NoSuchElementException

internal class TrieIterator<out E : Any>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    depth: Int
) : IndexedListIterator<E>(index, size) {
    var path = Array<Any?>(depth) { null }
    var depth: Int = depth
    var atEnd = index == size

    init {
        path[0] = root
        // At the end, the path is built for the last element, so a later previous call can read it
        // without refilling.
        val offsetAtEnd = if (atEnd) 1 else 0
        fillPath(index - offsetAtEnd, 1)
    }

    fun currentElement(): E {
        val i = index() and 31
        @Suppress("UNCHECKED_CAST")
        return (path[depth - 1] as Array<E>)[i]
    }

    fun fillPath(index: Int, fromPosition: Int) {
        // The first level filled uses the largest shift, and each level down drops it by 5, so
        // five bits of index choose each child.
        var shift = 5 * (depth - fromPosition)
        for (i in fromPosition until depth) {
            path[i] = (path[i - 1] as Array<Any?>)[indexSegment(index, shift)]
            shift -= 5
        }
    }

    fun alignPath(leftShiftOffsetToAlignRoot: Int) {
        var shift = 0
        // Counts the low segments equal to the offset. For example, after next reaches index 64,
        // segment 0 matches and segment 2 does not, so shift ends at 5 and only path[depth-1] is
        // refilled from path[depth-2].
        while (indexSegment(index(), shift) == leftShiftOffsetToAlignRoot) {
            shift += 5
        }
        if (shift > 0) {
            val fromPosition = depth - 1 - shift / 5
            fillPath(index(), fromPosition + 1)
        }
    }

    fun reset(root: Array<Any?>, index: Int, size: Int, depth: Int) {
        setIndex(index)
        setSize(size)
        this.depth = depth
        if (path.size < depth) {
            path = Array(depth) { null }
        }
        path[0] = root
        this.atEnd = index == size
        fillPath(index - if (atEnd) 1 else 0, 1)
    }

    override fun next(): E {
        if (!hasNext())
            throw NoSuchElementException()

        val result = currentElement()
        setIndex(index() + 1)

        if (index() == size()) {
            atEnd = true
        } else {
            alignPath(0)
        }
        return result
    }

    override fun previous(): E {
        if (!hasPrevious())
            throw NoSuchElementException()

        setIndex(index() - 1)
        if (atEnd) {
            atEnd = false
            return currentElement()
        } else {
            alignPath(31)
            return currentElement()
        }
    }
}
