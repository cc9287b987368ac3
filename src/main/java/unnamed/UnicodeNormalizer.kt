package unnamed

import java.text.Normalizer

/** Unicode normal forms of a text (null stays null). */
object UnicodeNormalizer {
    /** Composed form (NFC): "e" + combining acute becomes one "é". */
    fun normalize(text: String?): String? = text?.let { Normalizer.normalize(it, Normalizer.Form.NFC) }

    /** Decomposed form (NFD): "é" becomes "e" + combining acute. */
    fun normalizeDecomposed(text: String?): String? = text?.let { Normalizer.normalize(it, Normalizer.Form.NFD) }

    /** The text without diacritics: "Café" becomes "Cafe". */
    fun toAscii(text: String?): String? = text?.let { AsciiConverter.toAscii(it) }
}
