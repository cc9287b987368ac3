/*
 * Builds a new packed Long range from two packed values: bounds read from current through j are
 * adjusted by one of several incoming-based cases, then repacked with TextRanges.create.
 */
package unnamed

import androidx.compose.ui.text.j

// Recomputes the bounds of the current range relative to the incoming range.
fun unionRanges(current: Long, incoming: Long): Long {
    var start = j.l(current)
    var end = j.k(current)

    if (j.p(incoming, current)) {
        when {
            j.d(incoming, current) -> {
                start = j.l(incoming)
                end = start
            }
            j.d(current, incoming) -> {
                end -= j.j(incoming)
            }
            j.e(incoming, start).not() -> {
                end = j.l(incoming)
            }
            else -> {
                start = j.l(incoming)
                end -= j.j(incoming)
            }
        }
    } else if (end > j.l(incoming)) {
        // Shifting both bounds by the same amount keeps the range's length unchanged.
        start -= j.j(incoming)
        end -= j.j(incoming)
    }

    return TextRanges.create(start, end)
}
