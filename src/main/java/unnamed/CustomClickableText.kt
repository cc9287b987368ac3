/*
 * Renders an AnnotatedString through Text and reports the character offset under each tap to
 * onClick. Every layout pass stores its TextLayoutResult in remembered state, then forwards it to
 * the caller's onTextLayout. The tap handler reads that stored layout to turn the tap position
 * into an offset.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun CustomClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (Int) -> Unit
) {

    // Stays null until Text first lays out. A tap before that produces no onClick call, because
    // the index below is then null.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // a wrapper to store the layout result and forward it to onTextLayout
    val onTextLayoutImpl: (TextLayoutResult) -> Unit = {
        layoutResult.value = it
        onTextLayout(it)
    }

    Text(
        text = text,
        modifier = modifier
            .pointerInput(onClick) {
                // pointerInput is keyed on onClick. Passing a new callback restarts this gesture
                // block, so the old lambda is not kept captured.
                detectTapGestures(onTap = { offset ->

                    // calculate character index from layout result and tap position
                    val index = layoutResult.value?.getOffsetForPosition(offset)

                    index?.let {
                        // The value is a character offset into text, so callers can look up
                        // annotations at that position.
                        onClick.invoke(it)
                    }
                })
            },
        style = style,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        inlineContent = inlineContent,
        onTextLayout = onTextLayoutImpl,
    )
}
