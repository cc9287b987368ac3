package unnamed

import kotlin.math.max
import kotlin.math.min
import androidx.compose.ui.text.input.GapBuffer

/**
 * A [GapTextBuffer] represents a mutable sequence of characters. It is similar to
 * [java.lang.StringBuilder], but does not implement the standard [java.lang.CharSequence] interface.
 *
 * @param text A text used to initialize this buffer.
 */
class GapTextBuffer(text: String) {

    // ************* Invariants ************
    // The `gap` is lazily allocated when `replace` is called.
    // ************* Invariants ************

    /**
     * The original text, set via the constructor and replaced when the gap is merged back into it.
     */
    private var original: String

    /**
     * The gap buffer that stores the characters that are inserted or deleted. It must be non-null
     * if the buffer is modified.
     */
    private var gap: GapBuffer? = null

    /**
     * The start boundary of the gap in the original text. The valid region of original char array
     * is [0, gapStart) and [gapEnd,original.length).
     */
    private var gapStart = -1

    /**
     * The end boundary of the gap in the original text. The valid region of original char array is
     * [0, gapStart) and [gapEnd,original.length).
     */
    private var gapEnd = -1

    init {
        original = text
    }

    /**
     * Returns a char at the given [index].
     *
     * @param index A position whose range is [0,length).
     * @throws IndexOutOfBoundsException if the [index] is out of bounds.
     */
    fun charAt(index: Int): Char {
        // Local copy so the null check smart-casts.
        val gap = gap
        return when {
            // early return when gap is not initialized.
            gap == null -> original[index]
            // Example: gapStart 2, gapEnd 5, gap length 4; index 6 is past the gap and maps to
            // original[6 - (2 + 4 - 5)] = original[5].
            index < gapStart -> original[index]
            index < gapStart + gap.length() -> gap.charAt(index - gapStart)
            else -> original[index - (gapStart + gap.length() - gapEnd)]
        }
    }

    /**
     * The length of this character sequence. It always reflects the current length of the buffer.
     *
     * @return The number of characters.
     */
    fun length(): Int {
        val gap = gap
        return if (gap == null) {
            original.length
        } else {
            // With the same numbers on a 10-char original: 10 - 3 + 4 = 11.
            original.length - (gapEnd - gapStart) + gap.length()
        }
    }

    /**
     * Causes this buffer to now represent the result of a new string.
     *
     * @param start the start index, inclusive.
     * @param end the end index, exclusive.
     * @param tbr The new string to use as the buffer contents.
     * @throws IllegalArgumentException if [start] is greater than [end] or [start] is negative.
     */
    fun replace(start: Int, end: Int, tbr: String) {
        require(start <= end) {
            "start index must be less than or equal to end index: $start > $end"
        }
        require(start >= 0) {
            "start must be non-negative, but was $start"
        }
        val oldGap = gap
        if (oldGap == null) {
            // Room for tbr plus a 64-char prefix and suffix, at least 255. A 10-char tbr gets 255,
            // a 200-char tbr gets 328.
            val newA = CharArray(max(INITIAL_CAPACITY, tbr.length + INITIAL_CHUNK_SIZE + INITIAL_CHUNK_SIZE))
            // The gap is allocated with a prefix and suffix chunk of the original text.

            val actualPrefixLength = min(start, INITIAL_CHUNK_SIZE)
            // The suffix goes to the array's tail so the free space sits between the inserted text
            // and the suffix. Example: original 300 chars, start 100, end 110, tbr "abc": original
            // 36..100 lands at 0, "abc" at 64, original 110..174 at 191..255.
            val actualSuffixLength = min(original.length - end, INITIAL_CHUNK_SIZE)
            original.toCharArray(
                destination = newA,
                destinationOffset = newA.size - actualSuffixLength,
                startIndex = end,
                endIndex = end + actualSuffixLength,
            )
            original.toCharArray(
                destination = newA,
                destinationOffset = 0,
                startIndex = start - actualPrefixLength,
                endIndex = start,
            )
            tbr.toCharArray(newA, actualPrefixLength)
            gap = GapBuffer(
                newA,
                actualPrefixLength + tbr.length,
                newA.size - actualSuffixLength,
            )

            // The gap covers the copied prefix and suffix, so later edits up to 64 chars either
            // side stay inside it. In the example, gapStart is 36 and gapEnd is 174.
            gapStart = start - actualPrefixLength
            gapEnd = end + actualSuffixLength
            return
        }

        // Positions relative to gapStart, i.e. indices into the gap's content.
        val localStart = start - gapStart
        val localEnd = end - gapStart
        // If it fits within the gap, then just update the gap content.
        if (localStart < 0 || localEnd > oldGap.length()) {
            // if not, merge everything, then retry the replacement.
            original = toString()
            gap = null
            gapStart = -1
            gapEnd = -1

            replace(start, end, tbr)
            return
        }

        oldGap.replace(localStart, localEnd, tbr)
    }

    /**
     * Returns a string representation of this buffer.
     *
     * @return The new string representation.
     */
    override fun toString(): String {
        val gap = gap
        if (gap == null) {
            return original
        }

        // Prefix of original, then the gap's content, then the original after gapEnd.
        return buildString {
            append(original, 0, gapStart)
            gap.appendTo(this)
            append(original, gapEnd, original.length)
        }
    }

    private companion object {
        /**
         * The size of initial buffer.
         */
        const val INITIAL_CAPACITY = 255

        /**
         * The size of initial chunk size.
         */
        const val INITIAL_CHUNK_SIZE = 64
    }
}
