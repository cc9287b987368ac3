package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a username to lowercase letters, digits, underscore and dot: capitals are lowered, any
 * other character is dropped.
 */
open class UsernameInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val out = StringBuilder()
        for (i in start until end) {
            val c = source[i].lowercaseChar()
            if (c in 'a'..'z' || c in '0'..'9' || c == '_' || c == '.') out.append(c)
        }
        // null keeps the source as typed when nothing had to change
        return if (out.length == end - start && out.toString() == source.subSequence(start, end).toString()) null else out
    }
}
