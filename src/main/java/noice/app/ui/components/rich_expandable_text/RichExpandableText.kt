/*
 * Renders text with colored, tappable mentions and links, cut to a line limit with a trailing
 * expand link, or shown in full with a collapse link. buildAnnotated produces the base styled
 * string, and displayedText starts as a copy of it. After each layout, an effect rewrites
 * displayedText to add the expand or collapse suffix, and that rewrite triggers another layout.
 * Taps are matched against the string annotations on displayedText, and extractLinks supplies the
 * URL offsets for those annotations.
 */
package noice.app.ui.components.rich_expandable_text

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import java.util.regex.Pattern
import unnamed.AppTheme
import unnamed.CustomClickableText
import unnamed.isGreaterThan
import unnamed.orFalse
import unnamed.orZero

private val mentionRegex = "[a-zA-Z0-9@\\\\._]+".toRegex()

private val urlPattern = Pattern.compile(
    "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
            + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
            + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
)

/*
 * Text that marks mentions and links and can be expanded and collapsed
 */
@Composable
fun RichExpandableText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    mentions: List<String>? = null,

    // Expand/Collapse Params
    expanded: Boolean = true,
    maxLines: Int = 2,
    expandText: String = "more",
    collapseText: String = "less",
    enabled: Boolean = true,

    style: TextStyle = AppTheme.typography.body1,
    color: Color = MaterialTheme.colors.primary,

    inlineContent: Map<String, InlineTextContent>? = null,
    collapsible: Boolean = false,
    extraContent: @Composable (() -> Unit)? = null,

    onExpand: (() -> Unit)? = null,
    onCollapse: (() -> Unit)? = null,
    onMentionClick: ((String) -> Unit)? = null,
    onUrlClick: ((String) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Half opacity when disabled; only the base text and the "..." ellipsis get this span.
    val textStyle = SpanStyle(color = style.color.copy(alpha = if (enabled) 1f else 0.5f))

    // The plain text is appended first at offset 0, so regex offsets into text also index the
    // built string. Mentions are tagged only when the mentions list is non-empty and contains the
    // exact token minus its "@".
    val buildAnnotated: () -> AnnotatedString = {
        buildAnnotatedString {
            withStyle(textStyle) {
                append(text)
            }

            mentionRegex.findAll(text).forEach {
                val mentionTags = mentions?.map { mention -> "@$mention" }

                if (mentionTags?.isNotEmpty().orFalse() && mentionTags?.contains(it.value).orFalse()) {
                    val tagStart = it.range.first
                    val tagEnd = it.range.last + 1

                    if (tagEnd.isGreaterThan(tagStart)) {
                        addStringAnnotation(
                            tag = "mention",
                            annotation = it.value,
                            start = tagStart,
                            end = tagEnd
                        )
                        addStyle(SpanStyle(color = color), tagStart, tagEnd)
                    }
                }
            }

            // This checks the expanded parameter, not the isExpanded state, so links are annotated
            // whenever the caller passes true.
            if (expanded) {
                extractLinks(text.text).forEach {
                    addStringAnnotation(
                        tag = "url",
                        annotation = it.url,
                        start = it.start,
                        end = it.end
                    )
                    addStyle(SpanStyle(color = color), it.start, it.end)
                }
            }
        }
    }

    // isExpanded starts false, so the text is laid out truncated at first, whatever the expanded
    // parameter is.
    var isExpanded by remember { mutableStateOf(false) }
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    var originalText by remember { mutableStateOf(buildAnnotated()) }
    var displayedText by remember { mutableStateOf(originalText) }

    // Keyed only on text, so changes to mentions or expanded alone do not rebuild originalText.
    LaunchedEffect(text) {
        isExpanded = false
        originalText = buildAnnotated()
        displayedText = originalText
    }

    // Runs after each new layout. Writing displayedText causes another layout. Once the truncated
    // text fits, hasVisualOverflow is false and nothing further is written while collapsed.
    LaunchedEffect(textLayoutResult) {
        if (textLayoutResult == null) return@LaunchedEffect

        if (!isExpanded && textLayoutResult?.hasVisualOverflow.orFalse()) {
            // Example: with maxLines 2, line index 1 spans offsets 40 to 78, giving lastLineLength
            // 38. With expandText "more", "...more" has 7 characters. Because 38 > 7, the first 78
            // characters lose 7, then trailing spaces and dots are stripped. If the last line had
            // 7 or fewer characters, only 1 character would be dropped.
            val lastLineIndex = maxLines - 1
            val lastLineStart = textLayoutResult?.getLineStart(lastLineIndex).orZero()
            val lastLineEnd = textLayoutResult?.getLineEnd(lastLineIndex).orZero()
            val lastLineLength = lastLineEnd - lastLineStart
            val expandTextLength = "...$expandText".length
            // Caps the cut at originalText.lastIndex so subSequence stays in range when the line
            // end reaches the text end.
            val visibleEnd = if (originalText.lastIndex < lastLineEnd) originalText.lastIndex else lastLineEnd

            // leave room for the "..." and expand text on the last visible line
            val trimmedText = originalText
                .subSequence(0, visibleEnd)
                .dropLast(if (lastLineLength.isGreaterThan(expandTextLength)) "...$expandText".length else 1)
                .dropLastWhile { it == ' ' || it == '.' }

            displayedText = buildAnnotatedString {
                append(trimmedText)
                withStyle(textStyle) {
                    append("...")
                }
                // The annotation spans expandText and the trailing spaces, so taps on that padding
                // also count as expand.
                pushStringAnnotation("expand", "expand")
                withStyle(SpanStyle(color = color)) {
                    append(expandText)
                    append("     ")
                }
                pop()
            }
            return@LaunchedEffect
        }

        // While expanded, maxLines becomes Int.MAX_VALUE, so the whole text plus a space and the
        // collapse link is shown.
        if (isExpanded) {
            displayedText = buildAnnotatedString {
                append(originalText)
                append(" ")
                pushStringAnnotation("collapse", "collapse")
                withStyle(SpanStyle(color = color)) {
                    append(collapseText)
                    append("     ")
                }
                pop()
            }
        }
    }

    Box {
        // With extraContent present, the text is drawn at alpha 0 but keeps its size, and
        // extraContent is centered over it.
        if (collapsible) {
            Box(modifier = Modifier.align(Alignment.Center)) {
                extraContent?.invoke()
            }
        }

        CustomClickableText(
            text = displayedText,
            modifier = modifier
                .alpha(if (collapsible && extraContent != null) 0f else 1f)
                .animateContentSize(),
            style = style,
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            inlineContent = inlineContent ?: mapOf(),
            onTextLayout = {
                textLayoutResult = it
            },
            onClick = { offset ->
                if (displayedText.getStringAnnotations("expand", offset, offset).firstOrNull() != null) {
                    // Taps are checked in order: expand, collapse, mention, url. Each match
                    // returns early, so onClick fires only when no annotation covers the offset.
                    // Both expand and collapse flip isExpanded, which changes maxLines and
                    // triggers the layout effect.
                    isExpanded = !isExpanded
                    onExpand?.invoke()
                    return@CustomClickableText
                }

                if (displayedText.getStringAnnotations("collapse", offset, offset).firstOrNull() != null) {
                    isExpanded = !isExpanded
                    onCollapse?.invoke()
                    return@CustomClickableText
                }

                displayedText.getStringAnnotations("mention", offset, offset).firstOrNull()?.let {
                    // drop the leading "@"
                    onMentionClick?.invoke(it.item.drop(1))
                    return@CustomClickableText
                }

                displayedText.getStringAnnotations("url", offset, offset).firstOrNull()?.let {
                    // Receives the URL already normalized by extractLinks, not the raw text at the
                    // tapped offset.
                    onUrlClick?.invoke(it.item)
                    return@CustomClickableText
                }

                onClick?.invoke()
            }
        )
    }
}

/**
 * Scans the whole string and returns one LinkInfos per match, holding the URL and its start and
 * end offsets in text.
 */
private fun extractLinks(text: String): List<LinkInfos> {
    val matcher = urlPattern.matcher(text)
    var matchStart: Int
    var matchEnd: Int
    val links = ArrayList<LinkInfos>()

    while (matcher.find()) {
        // start(1) skips the leading separator character, and end() is the end of the whole match,
        // so the range covers only the link itself.
        matchStart = matcher.start(1)
        matchEnd = matcher.end()

        // now you have the offsets of a URL match
        val url = text.substring(matchStart, matchEnd)
        links.add(
            LinkInfos(
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // prepend https when the url has no scheme
                    "https://$url"
                } else {
                    url
                },
                matchStart,
                matchEnd
            )
        )
    }

    return links
}
