/*
 * Renders one live-chat message as a rounded bubble with an avatar, an optional pinned-by row and
 * a body in which a header row (name, badges, optional label) is drawn over the start of the
 * message text. The header measures itself, and ChatItemContent turns that width into an sp
 * first-line indent. The indent goes to one of two text renderers. When isSelf is true,
 * ChatGiftContent applies it as a TextIndent and appends a gift icon after the text. Otherwise
 * ChatTextContent reserves it with an invisible leading placeholder inside an expandable rich
 * text. Taps on the avatar, name and badges are passed back to the caller with the message
 * attached.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.modules.live.model.message.LiveMessage
import noice.app.ui.components.rich_expandable_text.RichExpandableText
import unnamed.iconPainter

/**
 * Lays out the message text with the header width as its first-line indent and a gift icon after
 * the last word. It reports the laid-out line count so the caller can change the header's top
 * padding.
 */
@Composable
fun ChatGiftContent(
    modifier: Modifier = Modifier,
    message: LiveMessage,
    text: String,
    offset: TextIndent,
    style: TextStyle,
    onOffset: (Int) -> Unit,
    onClick: () -> Unit,
) {
    // Rebuilt only when text changes. The inline marker key must match the key in inlineContent
    // below, or the alternate text is drawn instead of the icon.
    val content by remember(text) {
        mutableStateOf(buildPostContent(text))
    }

    // Remembered without a key, so the placeholder and its icon lambda are built on first
    // composition and then reused. The placeholder uses the dp number of avatarSize as sp, so it
    // grows with the font scale setting.
    val inlineContent by remember {
        mutableStateOf(
            "inline_post_content_id" to InlineTextContent(
                Placeholder(
                    width = Dimens.avatarSize.value.sp,
                    height = Dimens.avatarSize.value.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                ),
            ) {
                ChatGiftIcon(message)
            }
        )
    }
    Box {
        // animateContentSize animates size changes when the text or indent changes. Each layout
        // pass reports its line count through onOffset.
        ClickableInlineText(
            text = content,
            modifier = modifier.animateContentSize(),
            style = style.copy(
                lineHeight = Dimens.chatLineHeight,
                textIndent = offset,
            ),
            inlineContent = mapOf(inlineContent),
            onTextLayout = {
                onOffset.invoke(it.lineCount)
            },
            onClick = {
                onClick.invoke()
            },
        )
    }
}

/**
 * Loads the gift image into the inline placeholder. The gift placeholder icon shows while loading
 * and on failure. It also shows when gift or its image is null, because Coil's fallback painter
 * defaults to the error painter.
 */
@Composable
private fun ChatGiftIcon(
    message: LiveMessage,
) {
    val content = message.gift

    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(content?.giftImage)
            .build(),
        contentDescription = null,
        modifier = Modifier.padding(start = Dimens.inlineSpacing),
        placeholder = iconPainter(AppIcons.giftPlaceholder),
        error = iconPainter(AppIcons.giftPlaceholder),
        contentScale = ContentScale.Fit,
    )
}

/**
 * Puts the message first and the inline marker last, so the icon follows the final word. It wraps
 * to a new line like a character when it does not fit.
 */
private fun buildPostContent(text: String): AnnotatedString {
    return buildAnnotatedString {
        append(text)
        appendInlineContent("inline_post_content_id", " [POST_CONTENT] ")
    }
}

/**
 * Overlays the header row on the message text in one Box. The header reports its size, the width
 * in sp becomes textOffset, and isSelf picks the renderer. Until the first size report, textOffset
 * is zero, so only the header is drawn.
 */
@Composable
fun ChatItemContent(
    modifier: Modifier = Modifier,
    message: LiveMessage,
    text: String? = null,
    isSelf: Boolean,
    style: TextStyle = AppTheme.typography.body1,
    isExpanded: Boolean,
    onProfileClick: () -> Unit,
    onBadgeClick: () -> Unit,
    onSubscribedClick: () -> Unit,
    onMentionClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onTextClick: () -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Starts as a zero indent and is replaced from the header's measured width.
    var textOffset by remember {
        mutableStateOf(TextIndent())
    }

    // Top padding of the header. For isSelf it starts at smallSpacing and is raised to
    // mediumSpacing once the gift text reports a positive line count.
    var offsetStart by remember {
        mutableStateOf(if (isSelf) Dimens.smallSpacing else Dimens.mediumSpacing)
    }

    val buildMessageText = { message.getText(context) }

    // Held in state so the effect below can refresh it. getText is called once here on first
    // composition.
    var messageText by remember {
        mutableStateOf(buildMessageText())
    }

    // Re-reads the text whenever chatText changes as a key, and also once after the first
    // composition.
    LaunchedEffect(message.chatText) {
        messageText = buildMessageText()
    }

    Box {
        val userName = message.userName ?: ""
        val color = if (!isSelf) ColorPalette.white else ColorPalette.black

        val isVerified = message.isVerified.orFalse()
        val isSubscribed = message.isSubscribed.orFalse()
        val isCreator = message.isCreator.orFalse()
        val hasBadge = message.nPlusBadge.orFalse()
        // The colon after the header appears only when isSelf is false.
        val showName = !isSelf

        // zIndex 1 draws the header above the text, which starts at the same top-left corner; the
        // text leaves room for it through the indent or the placeholder. Each size report converts
        // the width from px to sp with the current density. For example, 120 px at density 3 and
        // font scale 1 gives 40.sp.
        ChatItemPreInlineContent(
            modifier = Modifier
                .zIndex(1f)
                .padding(top = offsetStart),
            text = userName,
            color = color,
            isVerified = isVerified,
            isSubscribed = isSubscribed,
            hasBadge = hasBadge,
            isCreator = isCreator,
            label = text,
            showName = showName,
            onProfileClick = onProfileClick,
            onBadgeClick = onBadgeClick,
            onSubscribedClick = onSubscribedClick,
            onOffset = {
                textOffset = TextIndent(
                    firstLine = with(density) { it.width.toSp() },
                )
            },
        )

        // The message text is only laid out once the header width is known
        if (textOffset.firstLine.value > 0f) {
            // This renderer takes the indent as a real TextIndent on the first line.
            if (isSelf) {
                ChatGiftContent(
                    modifier = modifier,
                    message = message,
                    text = messageText,
                    offset = textOffset,
                    style = style,
                    onOffset = {
                        if (it.isPositive()) {
                            // Any line count above zero moves the header padding to mediumSpacing,
                            // the same value used when isSelf is false. The header then recomposes
                            // with the new top padding.
                            offsetStart = Dimens.mediumSpacing
                        }
                    },
                    onClick = onTextClick,
                )
            } else {
                // This renderer reserves the header width with a placeholder instead of a
                // TextIndent.
                ChatTextContent(
                    modifier = modifier,
                    message = message,
                    text = messageText,
                    offset = textOffset,
                    style = style,
                    isExpanded = isExpanded,
                    onClick = onClick,
                    onLongClick = onLongClick,
                    onMentionClick = onMentionClick,
                    onLinkClick = onLinkClick,
                    onTextClick = onTextClick,
                )
            }
        }
    }
}

/**
 * Draws the name, then the verified tick, creator badge, subscribed badge, label chip and colon,
 * each only when its flag or value is set, spaced by badgeSpacing. Its measured size is what the
 * caller uses for text layout.
 */
@Composable
fun ChatItemPreInlineContent(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    isVerified: Boolean,
    isSubscribed: Boolean,
    hasBadge: Boolean,
    isCreator: Boolean,
    label: String? = null,
    showName: Boolean,
    onProfileClick: () -> Unit,
    onBadgeClick: () -> Unit,
    onSubscribedClick: () -> Unit,
    onOffset: (IntSize) -> Unit,
) {
    Row(
        modifier = modifier
            .onGloballyPositioned {
                // Sits after the caller's top padding and before the end padding. The reported
                // width therefore includes inlineSpacing, which leaves a gap before the text, and
                // the height excludes the top padding. It fires again on each placement change.
                onOffset.invoke(it.size)
            }
            .padding(end = Dimens.inlineSpacing),
        horizontalArrangement = Arrangement.spacedBy(Dimens.badgeSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier.clickable {
                onProfileClick.invoke()
            },
            color = color,
            style = AppTheme.boldTypography.body1,
        )

        if (isVerified) {
            Image(
                painter = iconPainter(AppIcons.verified),
                contentDescription = null,
            )
        }

        // The creator badge is drawn only for creators. hasBadge picks the N+ variant and has no
        // effect otherwise. Both variants send taps to onBadgeClick.
        if (isCreator) {
            if (hasBadge) {
                Image(
                    painter = iconPainter(AppIcons.creatorNPlusBadge),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.badgeSize)
                        .clickable {
                            onBadgeClick.invoke()
                        },
                )
            } else {
                Image(
                    painter = iconPainter(AppIcons.creatorBadge),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.badgeSize)
                        .clickable {
                            onBadgeClick.invoke()
                        },
                )
            }
        }

        if (isSubscribed) {
            Image(
                painter = iconPainter(AppIcons.subscribedBadge),
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.badgeSize)
                    .clickable {
                        onSubscribedClick.invoke()
                    },
            )
        }

        // A null label adds no chip, but an empty string still draws an empty pill of labelHeight.
        if (label != null) {
            Text(
                text = label,
                modifier = Modifier
                    .background(ColorPalette.labelBackground, RoundedCornerShape(Dimens.bubblePadding))
                    .height(Dimens.labelHeight)
                    .padding(horizontal = Dimens.bubblePadding),
                style = AppTheme.smallTypography.body2.copy(
                    fontSize = Dimens.labelFontSize,
                ),
            )
        }

        if (showName) {
            Text(
                text = ":",
                style = AppTheme.smallTypography.body2,
            )
        }
    }
}

/**
 * Draws a message when isSelf is false as expandable rich text. Its first line begins with an
 * invisible placeholder as wide as the header, so the overlaid header covers blank space instead
 * of words.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ChatTextContent(
    modifier: Modifier = Modifier,
    message: LiveMessage,
    text: String,
    offset: TextIndent,
    style: TextStyle,
    isExpanded: Boolean,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onMentionClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onTextClick: () -> Unit,
) {
    // Factories rather than values, remembered on text and offset, so the effect below can rebuild
    // the current string. The placeholder key here must match the one in buildInlineContent.
    val buildPre = remember(text) {
        {
            buildAnnotatedString {
                appendInlineContent("inline_pre_content_id", " [PRE_CONTENT] ")
                append(text)
            }
        }
    }

    // A height of 1.sp keeps the placeholder from raising the first line. The width is the header
    // width in sp, so 40.sp leaves 40sp blank before the first word. The content lambda draws
    // nothing.
    val buildInlineContent = remember(offset) {
        {
            "inline_pre_content_id" to InlineTextContent(
                Placeholder(
                    width = offset.firstLine,
                    height = 1.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                ),
            ) {}
        }
    }

    // Set from the first factory values and afterwards only by the effect below. After offset or
    // text changes, the previous string and placeholder stay until that effect runs.
    var pre by remember {
        mutableStateOf(buildPre())
    }

    var inlineContent by remember {
        mutableStateOf(buildInlineContent())
    }

    LaunchedEffect(offset, text) {
        pre = buildPre()
        inlineContent = buildInlineContent()
    }

    // Mention names come from the map's values. A mention without data gives an empty string
    // instead of being dropped, and null mentions stay null.
    val mentions = message.mentions?.map { it.value.data?.userName ?: "" }

    // A tap calls onClick when it is given and onTextClick otherwise. Long press is wired only
    // when onLongClick is non-null, and enabled is false when isActive is null.
    RichExpandableText(
        modifier = modifier.combinedClickable(
            onClick = { (onClick ?: onTextClick).invoke() },
            onLongClick = onLongClick,
        ),
        text = pre,
        mentions = mentions,
        expanded = isExpanded,
        enabled = message.isActive.orFalse(),
        style = style,
        color = ColorPalette.black,
        inlineContent = mapOf(inlineContent),
        onClick = onClick,
        onMentionClick = onMentionClick,
        onUrlClick = onLinkClick,
    )
}

/**
 * Top-level chat bubble. It wraps to its content width, aligns to the start and has a translucent
 * background with alpha 0.7 for isSelf and 0.4 otherwise. Each callback that takes a LiveMessage
 * is bound to this message before it is passed down.
 */
@Composable
fun PlayerChatItem(
    modifier: Modifier = Modifier,
    message: LiveMessage,
    text: String? = null,
    isSelf: Boolean = false,
    pinned: String? = null,
    style: TextStyle = AppTheme.typography.body1,
    isExpanded: Boolean,
    onProfileClick: (LiveMessage) -> Unit,
    onBadgeClick: (LiveMessage) -> Unit,
    onSubscribedClick: (LiveMessage) -> Unit,
    onMentionClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onTextClick: (LiveMessage) -> Unit,
) {
    val color = if (isSelf) {
        ColorPalette.selfBubble.copy(alpha = 0.7f)
    } else {
        ColorPalette.bubble.copy(alpha = 0.4f)
    }
    Row(
        modifier = modifier
            .wrapContentWidth(Alignment.Start)
            .wrapContentHeight()
            .background(color, RoundedCornerShape(Dimens.badgeSize))
            .padding(Dimens.bubblePadding),
    ) {
        // The avatar is cropped to a circle of avatarSize. A tap calls onProfileClick, the same
        // callback the header name uses.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(message.userImage)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.avatarSize)
                .clip(CircleShape)
                .clickable {
                    onProfileClick(message)
                },
            placeholder = iconPainter(AppIcons.avatarPlaceholder),
            error = iconPainter(AppIcons.avatarPlaceholder),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.contentPadding)
                .align(Alignment.CenterVertically)
                .wrapContentWidth(),
        ) {
            // A non-null pinned adds a half-transparent row with the pin icon and the pinner's
            // name above the message.
            if (pinned != null) {
                message.chatText = message.chatText?.take(7)
                Row(
                    modifier = Modifier
                        .alpha(0.5f)
                        .wrapContentSize(),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.smallSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = iconPainter(AppIcons.pin),
                        contentDescription = null,
                    )
                    Text(
                        text = "Disematkan oleh @$pinned",
                        style = AppTheme.typography.body2,
                    )
                }
            }

            // text here becomes the optional label chip in the header, not the message body, which
            // ChatItemContent reads from message.
            ChatItemContent(
                modifier = Modifier.wrapContentWidth(),
                message = message,
                text = text,
                isSelf = isSelf,
                style = style,
                isExpanded = isExpanded,
                onProfileClick = {
                    onProfileClick(message)
                },
                onBadgeClick = {
                    onBadgeClick(message)
                },
                onSubscribedClick = {
                    onSubscribedClick(message)
                },
                onMentionClick = onMentionClick,
                onLinkClick = onLinkClick,
                onClick = onClick,
                onLongClick = onLongClick,
                onTextClick = {
                    onTextClick(message)
                },
            )
        }
    }
}

/** Text with inline content (icons between words) that reports a tap on it as [onClick]. */
@Composable
fun ClickableInlineText(
    text: androidx.compose.ui.text.AnnotatedString,
    modifier: Modifier = Modifier,
    style: androidx.compose.ui.text.TextStyle = androidx.compose.ui.text.TextStyle.Default,
    inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent> = mapOf(),
    onTextLayout: (androidx.compose.ui.text.TextLayoutResult) -> Unit = {},
    onClick: () -> Unit,
) {
    // The clickable modifier makes the whole text box react to a tap, inline content included.
    // Layout results go to onTextLayout unchanged.
    androidx.compose.foundation.text.BasicText(
        text = text,
        modifier = modifier.clickable { onClick() },
        style = style,
        onTextLayout = onTextLayout,
        inlineContent = inlineContent,
    )
}
