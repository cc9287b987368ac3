/*
 * Null-tolerant text helpers for searching, comparing, prefix testing, bounded substrings and
 * Unicode normalization, mostly as extensions on nullable CharSequence or String. Searches
 * delegate to StringSearch. Content comparison goes through regionMatchesImpl here, and prefix
 * tests go through StringSearch.regionMatches. On API 24 and up, normalization and ASCII
 * conversion use UnicodeNormalizer; below that they return the input or use AsciiConverter. All
 * three of those return an empty string instead of null.
 */
package unnamed

import android.os.Build
import kotlin.math.max

object HtmlCleaner {
    @JvmStatic
    fun CharSequence?.contains(other: CharSequence?): Boolean =
        this != null && other != null && StringSearch.indexOf(this, other, 0) >= 0

    @JvmStatic
    fun CharSequence?.contentEquals(other: CharSequence?): Boolean {
        // The same reference, including both being null, is equal without comparing content.
        if (this === other) return true
        if (this == null || other == null) return false

        if (this is String && other is String) {
            return this == other
        } else {
            // Passing the longer length makes the bounds check reject sequences of unequal length:
            // lengths 3 and 4 give length 4, and 0 > 3 - 4 returns false. Equal lengths go on to a
            // char-by-char comparison.
            return regionMatchesImpl(
                this,
                false,
                0,
                other,
                0,
                max(this.length, other.length)
            )
        }
    }

    @JvmStatic
    fun CharSequence?.isNullOrBlank(): Boolean =
        this == null || this.length == 0 || (0 until this.length).all { Character.isWhitespace(this[it]) }

    fun CharSequence?.isNullOrEmpty(): Boolean = this == null || this.length == 0

    @JvmStatic
    fun CharSequence?.isNotBlank(): Boolean = !this.isNullOrBlank()

    @JvmStatic
    fun CharSequence?.lastIndexOf(other: CharSequence?): Int {
        if (this == null || other == null) {
            return -1
        } else {
            // Null on either side returns -1 without searching; otherwise the sequence length is
            // passed to the backward search as its starting point.
            return StringSearch.lastIndexOf(this, other, this.length)
        }
    }


    /**
     * Compares length chars from each offset. When ignoreCase is set, two chars also match if they
     * are equal after uppercasing or after lowercasing.
     */
    fun regionMatchesImpl(
        thisCharSequence: CharSequence,
        ignoreCase: Boolean,
        thisOffset: Int,
        other: CharSequence,
        otherOffset: Int,
        length: Int
    ): Boolean {
        // Negative offsets, or a region running past either end, return false instead of letting
        // the indexing below throw.
        if ((otherOffset < 0) || (thisOffset < 0) || (thisOffset > thisCharSequence.length - length) || (otherOffset > other.length - length)) {
            return false
        }

        if (thisCharSequence is String && other is String) {
            // Both are Strings: use String.regionMatches()
            return thisCharSequence.regionMatches(thisOffset, other, otherOffset, length, ignoreCase)
        }

        for (index in 0 until length) {
            val thisChar = thisCharSequence[thisOffset + index]
            val otherChar = other[otherOffset + index]

            // Identical chars skip the case work, so the checks below run only for differing
            // chars.
            if (thisChar == otherChar) continue

            if (!ignoreCase) return false

            // Both case forms are tried because some characters map to equal forms in only one
            // direction; the pair fails only when neither form matches.
            if (thisChar.uppercaseChar() != otherChar.uppercaseChar() &&
                thisChar.lowercaseChar() != otherChar.lowercaseChar()
            ) return false
        }

        return true
    }

    @JvmStatic
    fun CharSequence?.startsWith(prefix: CharSequence?): Boolean = startsWith(prefix, false)

    /**
     * Two nulls count as a match, while exactly one null gives false.
     */
    fun CharSequence?.startsWith(prefix: CharSequence?, ignoreCase: Boolean): Boolean {
        if ((this == null) || (prefix == null)) {
            return (this == null) && (prefix == null)
        }

        // A prefix longer than the text fails early; otherwise only the first prefix.length chars
        // of the text are compared.
        return if (prefix.length > this.length) {
            false
        } else {
            StringSearch.regionMatches(this, ignoreCase, 0, prefix, 0, prefix.length)
        }
    }

    /**
     * Negative indices count once from the end, the end is clamped to the length, and crossed
     * indices give an empty string. For "hello", start -3 and end 10 become 2 and 5, giving "llo";
     * start -10 and end 2 become -5 and 2, and the -5 clamps to 0, giving "he".
     */
    @JvmStatic
    fun substringSafe(
        value: String?,
        start: Int,
        end: Int
    ): String? {

        if (value == null) {
            return null
        }
        var startIndex = start
        var endIndex = end

        when {
            endIndex < 0 -> endIndex += value.length
        }
        when {
            startIndex < 0 -> startIndex += value.length
        }
        if (endIndex > value.length) endIndex = value.length
        when {
            // Checked before start is clamped to 0, so a start that is still negative never
            // triggers this early empty result.
            startIndex > endIndex -> return ""
        }
        // Clamping handles indices still negative after one wrap: for "hello", start -10 and end
        // -8 become -5 and -3, then both clamp to 0, giving "".
        return value.substring(max(startIndex, 0), max(endIndex, 0))
    }

    @JvmStatic
    fun substringAfter(str: String, separator: String): String {
        return when {
            str.isNullOrEmpty() -> str
            separator.isNullOrEmpty() -> ""
            else -> {
                val idx = str.indexOf(separator)
                if (idx == -1 || idx == str.length - separator.length)
                    ""
                else
                    str.substring(idx + separator.length)
            }
        }
    }

    fun String?.normalizeUnicode(): String {
        return (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            UnicodeNormalizer.normalize(this)
        } else
            this) ?: ""
    }

    fun String?.normalizeUnicodeDecomposed(): String {
        return (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            UnicodeNormalizer.normalizeDecomposed(this)
        } else {
            this
        }) ?: ""
    }

    fun String?.toAsciiSafe(): String {
        return (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            UnicodeNormalizer.toAscii(this)
        } else {
            // Null input becomes an empty string before the older converter sees it.
            AsciiConverter.toAscii(this ?: "")
        }) ?: ""
    }
}
