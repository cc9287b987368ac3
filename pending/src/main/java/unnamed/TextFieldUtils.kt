/*
 * Runs a transformer and pairs its output with a range mapping built from the original and
 * transformed text lengths, and shares one zero-length mapping.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString

private val EMPTY_RANGE: TextRange = TextRangeMapping(range = TextRange.Zero, originalLength = 0, mappedLength = 0)

fun TextTransformer.transformText(text: AnnotatedString): TransformedText {
    val transformedText = transform(text)
    return TransformedText(transformedText.text, TextRangeMapping(transformedText.range, text.length, transformedText.text.length))
}

fun getEmptyRange(): TextRange {
    return EMPTY_RANGE
}
