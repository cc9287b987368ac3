/*
 * Lowercases typed or pasted text. If any character of source is upper case, the whole source is
 * returned lowercased; otherwise null lets the edit through unchanged.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

class LowerCaseInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        source?.let {
            // Scans all of source and not just start until end, and stops at the first upper-case
            // character.
            for (c in source.indices) {
                if (Character.isUpperCase(source[c])) {
                    return String(source.toString().toCharArray()).lowercase()
                }
            }

        }
        return null
    }


}
