/*
 * CharSequence search helpers. indexOf and lastIndexOf convert both arguments to String and
 * delegate, returning -1 when there is no match. regionMatches compares spans with optional case
 * folding.
 */
package unnamed

object StringSearch {

    fun indexOf(cs: CharSequence, searchChar: CharSequence, index: Int): Int = cs.toString().indexOf(
        searchChar.toString(),
        index
    )

    fun lastIndexOf(
        cs: CharSequence,
        searchChar: CharSequence,
        startIndex: Int
    ): Int {
        return cs.toString().lastIndexOf(
            searchChar.toString(), startIndex = startIndex
        )
    }

    fun regionMatches(
        cs: CharSequence,
        ignoreCase: Boolean,
        thisOffset: Int,
        substring: CharSequence,
        otherOffset: Int,
        length: Int
    ): Boolean {
        // Two Strings use the library regionMatches. Other sequences go through the manual loop,
        // which reads cs and substring by direct indexing.
        if (cs is String && substring is String) {
            return cs.regionMatches(thisOffset, substring, otherOffset, length, ignoreCase)
        } else {
            var index1 = thisOffset
            var index2 = otherOffset
            var remainingLen = length
            // A length of zero or less skips the loop and returns true.
            while (remainingLen-- > 0) {
                val c1 = cs[index1++]
                val c2 = substring[index2++]
                // With ignoreCase, a pair like 'a' and 'A' matches on the upper-case test. The
                // lower-case test then covers characters whose upper-case forms differ.
                if (c1 != c2) {
                    if (!ignoreCase) return false
                    val upperCaseEqual =
                        Character.toUpperCase(c1) == Character.toUpperCase(c2)
                    if (!upperCaseEqual &&
                        Character.toLowerCase(c1) != Character.toLowerCase(c2)
                    ) return false
                }
            }
            return true
        }
    }

}
