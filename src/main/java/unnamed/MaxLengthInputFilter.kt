package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Keeps a field to max characters; a keystroke past the limit is dropped and onExceeded is told. */
class MaxLengthInputFilter(private val max: Int, private val onExceeded: () -> Unit) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = max - (dest.length - (dend - dstart))
        if (keep >= end - start) return null
        onExceeded()
        return if (keep <= 0) "" else source.subSequence(start, start + keep)
    }
}
