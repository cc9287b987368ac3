package unnamed

import java.text.Normalizer

/** Plain-letter text: accents and other combining marks are dropped ("Café" -> "Cafe"). */
object AsciiConverter {
    private val marks = Regex("\\p{M}+")

    fun toAscii(text: String): String = marks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "")
}
