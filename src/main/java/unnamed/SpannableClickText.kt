package unnamed

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Splits fullText into plain runs and styled runs in the order spanTexts are given. Each span is
 * located with indexOf from the start, so spans must appear in fullText in list order and each
 * should occur only once before its own position.
 */
@Composable
fun SpannableClickText(
    /** Modifier to apply to Text layout */
    modifier: Modifier,
    /** full text to be displayed and formatted **/
    fullText: String,
    /** portions of full text that needs to have spanned style now the simple spanned style included here are color and bold text
     * **/
    spanTexts: List<String>,
    /** color to be applied to the spanned text **/
    spanColor: Color,
    /** if span text is bold we can add this **/
    bold: Boolean,
    /** text size **/
    fontSize: TextUnit,
    /** Family of the Font to be used**/
    fontFamily: FontFamily,
    /** fontWeight **/
    fontWeight: FontWeight = FontWeight.W400,
    /** color that needs to be on non span text **/
    color: Color,
    /** line height, 19.sp by default **/
    lineHeight: TextUnit = 19.sp,
    /** letter spacing **/
    letterSpacing: TextUnit,
    /** Callback with the tag of the span text that has been clicked **/
    onClick: (tagClicked: String) -> Unit,
) {

    /** create annotated string builder to add styled text **/
    val annotatedText = buildAnnotatedString {
        /** if span text are not passed we directly add fullText **/
        if (spanTexts.isEmpty()) {
            append(fullText)
        }
        /** Keeps track of the start pointer for normal text **/
        var normalTextStart = 0
        spanTexts.forEachIndexed { index, spanText ->
            /** identify the starting point of the span text in the full text **/
            val startPointer = fullText.indexOf(spanText)
            // If a span is not found, startPointer is -1 and substring throws. If a span starts
            // before the previous one ended, substring also throws because start exceeds end.
            if (normalTextStart != startPointer) {
                /** this part is non span text so add text **/
                append(fullText.substring(normalTextStart, startPointer))
            }
            // Example: fullText "Read terms now", span "terms" found at 5, so plain text resumes
            // at 5 + 5 = 10.
            normalTextStart = startPointer.plus(spanText.length)
            /** style for the span text **/
            val style = if (bold) {
                SpanStyle(
                    color = spanColor,
                    /** if bold has to be true we pass bold value **/
                    fontWeight = FontWeight.Bold
                )
            } else {
                SpanStyle(color = spanColor)
            }
            // The annotation is pushed but never popped, so it stays open to the end of the
            // builder. A click on any later plain text still reports the most recent tag.
            withStyle(style) {
                /** attach a string annotation tagged with the span index **/
                pushStringAnnotation(tag = "tag$index", annotation = "tag$index")

                append(spanText)
            }
        }
        /** remaining non span text after the last span text **/
        if (spanTexts.isNotEmpty() && normalTextStart < fullText.length) {
            append(fullText.substring(normalTextStart))
        }
    }

    /** style applied to the whole text **/
    val modifiedTextStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight
    )

    // Only the first annotation at the offset is reported. When several open tags overlap, the
    // reported tag depends on the order getStringAnnotations returns them.
    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = modifiedTextStyle,
        onClick = { offset ->
            annotatedText
                .getStringAnnotations(offset, offset)
                .firstOrNull()
                ?.let { annotation ->
                    onClick.invoke(annotation.item)
                }
        }
    )
}
