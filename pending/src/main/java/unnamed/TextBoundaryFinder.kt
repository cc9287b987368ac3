/*
 * Finds the next or previous text boundary around an offset, using a BreakIterator built over the
 * whole text. Each direction chooses between a marker edge and a segment edge based on the
 * neighbouring boundary, and falls back to the input offset when the iterator returns -1.
 */
package unnamed

import java.util.Locale

class TextBoundaryFinder(locale: Locale, text: CharSequence) {
    private val breakIterator: BreakIterator = BreakIterator(text, 0, text.length, locale)

    fun following(offset: Int): Int {
        val followingOffset = breakIterator.nextBoundary(offset)
        // An end marker at the next boundary selects markerEnd; otherwise segmentEnd is used. Both
        // are computed from offset, not from followingOffset.
        return (if (breakIterator.isEndMarker(followingOffset)) {
            breakIterator.markerEnd(offset)
        } else {
            breakIterator.segmentEnd(offset)
        }).let {
            // -1 means no boundary was found, so the offset is returned unchanged; at the end of a
            // 10-character text, following(10) returns 10 in that case.
            if (it != -1) {
                it
            } else {
                offset
            }
        }
    }

    fun preceding(offset: Int): Int {
        val precedingOffset = breakIterator.previousBoundary(offset)
        // Mirrors following: a start marker at the previous boundary selects markerStart,
        // otherwise segmentStart, and -1 falls back to offset.
        return (if (breakIterator.isStartMarker(precedingOffset)) {
            breakIterator.markerStart(offset)
        } else {
            breakIterator.segmentStart(offset)
        }).let {
            if (it != -1) {
                it
            } else {
                offset
            }
        }
    }
}
