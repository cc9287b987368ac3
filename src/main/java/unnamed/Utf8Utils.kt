/*
 * Counts the bytes a range of UTF-16 chars would take in UTF-8 without encoding it.
 */
package unnamed

internal fun String.utf8Size(beginIndex: Int = 0, endIndex: Int = length): Long {
    require(beginIndex >= 0) { "beginIndex < 0: $beginIndex" }
    require(endIndex >= beginIndex) { "endIndex < beginIndex: $endIndex < $beginIndex" }
    require(endIndex <= this.length) { "endIndex > string.length: $endIndex > ${this.length}" }

    var i = beginIndex
    var result = 0L
    while (i < endIndex) {
        val c = this[i].toInt()

        when {
            c < 0x80 -> {
                result++
                i++
            }

            c < 0x800 -> {
                result += 2L
                i++
            }

            c < 0xd800 || c > 0xdfff -> {
                result += 3L
                i++
            }

            else -> {
                // A high surrogate at the end of the range pairs with 0, so it is counted as one
                // byte.
                val low = if (i + 1 < endIndex) this[i + 1].toInt() else 0

                // Unpaired surrogates count as 1 byte, while a valid pair such as U+1F600 (d83d,
                // de00) counts as 4 and consumes both chars.
                if (c > 0xdbff || low !in 0xdc00..0xdfff) {
                    result++
                    i++
                } else {
                    result += 4L
                    i += 2
                }
            }
        }
    }
    return result
}
