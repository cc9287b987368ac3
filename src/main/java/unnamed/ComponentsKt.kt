/*
 * Compose building blocks for a live room's detail screen: an app bar, an error view, a bottom
 * action bar, several labels and tags, a play button and the room description header. Apart from
 * the animation state kept inside LiveTag and Pulsating, each composable only draws what the
 * caller passes in, such as RoomDetailsState, ButtonState, flags and plain values, and reports
 * taps through callbacks without changing any room data itself. RoomDescription picks which of
 * HostingUser, LiveTag, TextIconPair and RecordingTag to show from the room status. Sizes, colors
 * and styles come from the shared Dimens, LiveTypography and live color values, and icons are
 * drawn through iconPainter with LiveIcons resources.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay
import noice.app.R
import noice.app.modules.live.feature.details.ButtonState
import noice.app.modules.live.feature.details.RoomDetailsState
import noice.app.modules.live.model.RoomParticipant
import noice.app.ui.components.rich_expandable_text.RichExpandableText
import noice.app.ui.utils.unboundedClick
import noice.app.views.ErrorView

@Composable
fun AppBarBackMenu(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    onNavigateMenu: () -> Unit,
) {
    // SpaceBetween with exactly two children pins the back icon to the start edge and the menu
    // icon to the end edge of the bar.
    Row(
        modifier = modifier
            .height(Dimens.appBarHeight)
            .padding(horizontal = Dimens.horizontalPadding)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons use the same square size, and each tap only forwards to its callback, so
        // navigation is left entirely to the caller.
        Image(
            painter = iconPainter(LiveIcons.back),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.iconButtonSize)
                .unboundedClick { onNavigateBack() },
            contentScale = ContentScale.Fit
        )
        Image(
            painter = iconPainter(LiveIcons.menu),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.iconButtonSize)
                .unboundedClick { onNavigateMenu() },
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun RoomDetailError(
    modifier: Modifier = Modifier,
    errorData: RoomDetailsState.ErrorData,
    onButtonClick: () -> Unit,
) {
    // The context is read here, during composition, because the update lambda below needs it to
    // resolve the string resource.
    val context = LocalContext.current

    // The factory builds the ErrorView once, while update runs again on recomposition, so the
    // return-click listener is set again each time and always calls the latest onButtonClick.
    AndroidView(
        factory = { ErrorView(it) },
        modifier = modifier,
        update = {
            it.setOnReturnClick { onButtonClick() }
            if (!errorData.showError) it.handleError(errorData.message, screenName = "LiveDetail", errorMessage = errorData.message)
            else it.showError(context.getString(R.string.live_ended), false)
        }
    )
}

@Composable
fun MainButtonContentBar(modifier: Modifier = Modifier,
                         buttonState: ButtonState,
                         showShare: Boolean = true,
                         showReminder: Boolean = false,
                         subscribed: Boolean? = false,
                         loading: Boolean = false,
                         reminderLoading: Boolean = false,
                         onMainButtonClick: () -> Unit,
                         onShareClick: () -> Unit,
                         onSplitReminderButtonClick: () -> Unit,
) {
    // The main button takes weight 1f, so it fills whatever width is left after the optional
    // square reminder and share boxes, each bottomBarHeight wide, plus the spacing between them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimens.bottomBarHeight),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MainButton(Modifier.weight(1f), buttonState, loading, onMainButtonClick)
        if (showReminder) {
            // The reminder box keeps the same border in both states, but when subscribed.orFalse()
            // is true its fill turns gray and the icon switches to the active reminder.
            Box(
                modifier = Modifier
                    .size(Dimens.bottomBarHeight)
                    .clip(RoundedCornerShape(Dimens.liveIconSize))
                    .background(if (subscribed.orFalse()) Color.Gray else liveButtonBackground)
                    .border(Dimens.spacingTiny, liveButtonBackground, RoundedCornerShape(Dimens.liveIconSize))
                    .clickable { onSplitReminderButtonClick() }
            ) {
                // While reminderLoading is true, a spinner takes the icon's place; the box and its
                // click handler stay as they are.
                if (reminderLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(Dimens.reminderIndicatorSize),
                        color = liveContentColor,
                        strokeWidth = Dimens.thinStroke
                    )
                } else {
                    Image(
                        painter = iconPainter(if (subscribed.orFalse()) LiveIcons.reminderActive else LiveIcons.reminder),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(liveContentColor)
                    )
                }
            }
        }
        if (showShare) {
            // The share box follows the reminder box in the row, so when both show, share is the
            // last item on the right.
            Box(
                modifier = Modifier
                    .size(Dimens.bottomBarHeight)
                    .clip(RoundedCornerShape(Dimens.liveIconSize))
                    .background(liveButtonBackground)
                    .clickable { onShareClick() }
            ) {
                Image(
                    painter = iconPainter(LiveIcons.share),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(liveContentColor)
                )
            }
        }
    }
}

@Composable
fun InfoLabel(
    modifier: Modifier = Modifier,
    label: String,
    showArrow: Boolean = false,
    onNavigateVoucher: () -> Unit
) {
    // The card stacks a voucher label row and, only when showArrow is true, a second clickable row
    // that leads to vouchers.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(Dimens.spacingMedium))
            .background(liveCardBackground)
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.spacingMedium),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = iconPainter(LiveIcons.voucher),
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.spacingMedium)
                    .align(Alignment.CenterVertically)
            )
            Text(
                text = label,
                style = LiveTypography.medium.small,
            )
        }
        // Only this lower row handles taps, so when showArrow is false the card has no click
        // target and onNavigateVoucher is never called.
        if (showArrow) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Dimens.spacingSmall))
                    .clickable { onNavigateVoucher() },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.got_vouchers_swap_here),
                    color = liveContentColor,
                    style = LiveTypography.medium.small,
                )
                // The chevron is aligned to the top of the row and pushed down by spacingSmall,
                // which keeps it near the first line if the text wraps.
                Image(
                    painter = iconPainter(LiveIcons.chevronRight),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = Dimens.spacingSmall)
                        .size(Dimens.arrowSize)
                        .align(Alignment.Top),
                    colorFilter = ColorFilter.tint(liveContentColor)
                )
            }
        }
    }
}

@Composable
fun CoinUnlockLabel(
    modifier: Modifier = Modifier,
    coin: Int,
) {
    // The placeholder is 1em by 1em, so the coin image always matches the font size of the text
    // around it.
    val inlineCoin = InlineTextContent(
        Placeholder(1.em, 1.em, PlaceholderVerticalAlign.TextCenter)
    ) {
        Image(
            painter = iconPainter(LiveIcons.coin),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
    val coinStyle = SpanStyle(
        color = liveContentColor,
        fontSize = Dimens.coinFontSize,
        fontWeight = LiveTypography.bold.body.fontWeight,
        fontStyle = LiveTypography.bold.body.fontStyle,
        fontFamily = LiveTypography.bold.body.fontFamily,
    )
    // The string is built in order: fixed lead text, a space, the coin image, the styled coin
    // count, a space, then the localized coins word.
    val coinUnlockText = buildAnnotatedString {
        append("Buka Konten dengan")
        append(" ")
        // The id "inlineCoin" must match the key in the inlineContent map passed to Text below;
        // with a mismatch no image is drawn for this slot.
        appendInlineContent(id = "inlineCoin", alternateText = " [INLINE_COIN] ")
        withStyle(coinStyle) {
            // The count is turned into a string and passed through AppUtils.formatNumberWithDots
            // before it gets the bold coin style.
            append(AppUtils.formatNumberWithDots(coin.toString()))
        }
        append(" ")
        append(stringResource(R.string.coins))
    }

    Text(
        text = coinUnlockText,
        modifier = modifier,
        color = liveContentColor,
        textAlign = TextAlign.Center,
        lineHeight = Dimens.coinLineHeight,
        inlineContent = mapOf("inlineCoin" to inlineCoin),
        style = LiveTypography.medium.body,
    )
}

@Composable
fun RecordingTag(
    modifier: Modifier = Modifier,
    showIcon: Boolean = false
) {
    Row(
        modifier = modifier
            .background(liveTagBackground, RoundedCornerShape(Dimens.iconButtonSize))
            .padding(horizontal = Dimens.spacingSmall, vertical = Dimens.spacingTiny),
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dot is kept in a lambda so both branches draw the same red circle, with the only
        // difference being whether it is wrapped in Pulsating.
        val recordingDot: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .size(Dimens.spacingSmall)
                    .background(color = Color.Red, shape = CircleShape)
            )
        }
        // Pulsating scales only the dot's drawing, so the REC text next to it does not shift while
        // it pulses.
        if (showIcon) {
            Pulsating {
                recordingDot()
            }
        } else {
            recordingDot()
        }
        Text(
            text = stringResource(R.string.label_rec),
            style = LiveTypography.regular.label,
        )
    }
}

@Composable
fun RecordedPlayButton(
    modifier: Modifier = Modifier,
    playContentDirectly: Boolean,
    recordedPlay: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .size(Dimens.playButtonSize)
            .unboundedClick { onClick() }
    ) {
        // The icon shows pause while playContentDirectly is true and play otherwise.
        Image(
            painter = iconPainter(if (playContentDirectly) LiveIcons.pause else LiveIcons.play),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.playButtonSize)
                .align(Alignment.Center)
        )
        // The Box draws its children in order, so the progress ring, which is the same size as the
        // icon, is painted on top of it and circles it while recordedPlay is true.
        if (recordedPlay) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(Dimens.playButtonSize),
                color = liveContentColor,
                strokeWidth = Dimens.playIndicatorStroke
            )
        }
    }
}

@Composable
fun RoomSchedule(
    modifier: Modifier = Modifier,
    text: String,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.horizontalPadding),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.wrapContentSize(),
            style = LiveTypography.regular.subtitle,
            text = stringResource(R.string.starts_in)
        )
        // The box has a fixed height and centers the text given by the caller, so a longer string
        // does not make the card taller.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.scheduleBoxHeight)
                .clip(RoundedCornerShape(Dimens.spacingMedium))
                .background(liveCardBackground)
        ) {
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                style = LiveTypography.regular.headline,
                text = text
            )
        }
    }
}

@Composable
fun RoomDescription(
    modifier: Modifier = Modifier,
    state: RoomDetailsState,
) {
    val room = state.room

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The host row is always shown, even when the room is null; HostingUser then shows an
        // empty name.
        HostingUser(
            participant = room?.roomHost,
        )
        // Status strings sort the room into live ("live", "grace"), ended ("ended", "cancelled")
        // or neither; any other status, or a null room, counts as upcoming.
        val isLive = room?.status == "live" || room?.status == "grace"
        val isEnded = room?.status == "ended" || room?.status == "cancelled"
        // For example, status "ended" with showRecording true gives the replay "done" tag, while
        // "ended" with showRecording false shows no status tag unless the room is a recorded-play
        // room.
        val showRecording = isEnded && room?.showRecording.isTrue()
        // showSchedule is false only for an ended room that is not a recorded-play room. For an
        // ended recorded-play room without a recording, the replay icon with the replay_live text
        // is shown.
        val showSchedule = !(isEnded && !state.recordedPlay.isRecordedPlayRoom)
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isLive || showRecording) {
                if (isLive) {
                    // Inside this branch showRecording is always false, because it needs an ended
                    // status, so LiveTag gets visible = false and its icon keeps looping.
                    LiveTag(visible = showRecording)
                } else {
                    TextIconPair(icon = LiveIcons.replay, text = stringResource(R.string.done))
                }
            } else if (showSchedule) {
                // An upcoming room shows a calendar icon with its scheduled time, and a
                // recorded-play room shows the replay icon with the replay_live text.
                val scheduleIcon = if (state.recordedPlay.isRecordedPlayRoom) LiveIcons.replay else LiveIcons.calendar
                val scheduleText = if (state.recordedPlay.isRecordedPlayRoom) {
                    stringResource(R.string.replay_live)
                } else {
                    // The scheduled time is parsed with an ISO-style pattern that has milliseconds
                    // and a literal Z, and DateFormatter chooses between the two output patterns.
                    DateFormatter.formatDateOrTodayLabel(
                        room?.scheduledTime,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "LLL dd - HH:mm",
                        "HH:mm"
                    )
                }
                TextIconPair(icon = scheduleIcon, text = scheduleText)
            }
            // The info tag uses the premium icon for paid rooms and the content icon for all other
            // rooms, whatever the status.
            val infoIcon = if (room.isPaidRoom()) LiveIcons.premiumIcon else LiveIcons.contentIcon
            // Upcoming rooms show their content type, the others their listener count
            val infoText = if (!isLive && !isEnded) {
                // Only the first character is uppercased, so "podcast" becomes "Podcast"; a
                // missing content type gives an empty label.
                room?.contentType?.replaceFirstChar { it.uppercaseChar() } ?: ""
            } else {
                // A missing meta or count falls back through orZero and shows "0".
                room?.meta?.getParticipantCount().orZero().toString()
            }
            TextIconPair(icon = infoIcon, text = infoText)
            // The recording tag is hidden in recorded-play rooms; elsewhere it appears whenever
            // showRecording is set, and it pulses only while the room is live.
            if (room?.showRecording.orFalse() && !state.recordedPlay.isRecordedPlayRoom) {
                RecordingTag(showIcon = isLive)
            }
        }
        Text(
            text = room?.title ?: "",
            textAlign = TextAlign.Center,
            style = LiveTypography.regular.title,
        )
        // The description block is skipped for both a null and an empty description, so no empty
        // expandable text is laid out.
        if (!room?.description.isNullOrEmpty()) {
            // The text starts collapsed, and animateContentSize smooths the height change when the
            // user expands or collapses it.
            RichExpandableText(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .animateContentSize(),
                text = buildAnnotatedString { append(room?.description) },
                expandText = "Selengkapnya",
                collapseText = "Lebih sedikit",
                expanded = false,
                style = LiveTypography.medium.caption.copy(
                    textAlign = TextAlign.Center,
                    lineHeight = Dimens.descriptionLineHeight
                ),
            )
        }
    }
}

@Composable
fun HostingUser(
    modifier: Modifier = Modifier,
    participant: RoomParticipant?,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingXs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the participant's user id is the current user's, the localized "you" string
        // replaces the user name; a null participant leaves an empty name.
        val userName = if (participant?.user?.id.isCurrentUserId()) stringResource(R.string.you) else participant?.user?.userName
        Text(
            text = userName ?: "",
            style = LiveTypography.semiBold.caption,
        )
        // The verified badge is drawn at its own size, while the creator and subscription badges
        // below are forced to badgeSize.
        if (participant?.user?.isVerified.orFalse()) Image(
            painter = iconPainter(LiveIcons.verifiedBadge),
            contentDescription = null,
        )
        // One badge slot serves two flags, and nPlusBadge wins: with both flags true the nPlus
        // badge shows, and with only isActive true the creator badge shows.
        if (participant?.user?.creatorProfile?.isActive.orFalse() || participant?.user?.creatorProfile?.nPlusBadge.orFalse()) Image(
            painter = iconPainter(
                if (participant?.user?.creatorProfile?.nPlusBadge.orFalse()) LiveIcons.nPlusBadge else LiveIcons.creatorBadge
            ),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.badgeSize),
        )
        if (participant?.user?.isSubscribed.orFalse()) Image(
            painter = iconPainter(LiveIcons.subscriptionBadge),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.badgeSize)
        )
        // The host tag always comes last, after whichever badges are present.
        Box(
            modifier = Modifier
                .background(
                    color = liveTagBackground,
                    shape = RoundedCornerShape(Dimens.badgeCorner)
                )
                .padding(horizontal = Dimens.spacingSmall)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.host),
                style = LiveTypography.medium.overline,
            )
        }
    }
}

@OptIn(ExperimentalAnimationGraphicsApi::class)
@Composable
fun LiveTag(modifier: Modifier = Modifier, visible: Boolean = false) {
    // This state is the atEnd flag of the animated vector painter, and each flip plays the icon
    // animation toward its end or back to its start.
    var blinking by remember { mutableStateOf(false) }
    // The resource is loaded on each recomposition, while the painter below tracks how far the
    // animation has run.
    val liveIcon = AnimatedImageVector.animatedVectorResource(LiveIcons.liveAnimation)

    // Restart the icon animation whenever the flag changes
    LaunchedEffect(visible) {
        // Flipping blinking here also relaunches the effect keyed on blinking, so that effect
        // reads the new visible value, which it otherwise captures only when it launches.
        blinking = blinking.not()
    }

    // Keep running the icon animation back and forth unless the flag is set
    LaunchedEffect(blinking) {
        // With visible false, each run waits 3050 ms and flips blinking, which starts a new run,
        // so the icon goes forward and back about every 3 seconds. With visible true, the run does
        // nothing and the loop stops.
        if (!visible) {
            delay(3050L)
            blinking = blinking.not()
        }
    }

    Row(
        modifier = modifier
            .background(liveTagBackground, RoundedCornerShape(Dimens.iconButtonSize))
            .padding(horizontal = Dimens.spacingSmall, vertical = Dimens.spacingTiny),
        horizontalArrangement = Arrangement.spacedBy(Dimens.liveTagSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is given a top and bottom padding inside its fixed size so that it lines up
        // with the LIVE label.
        Image(
            painter = rememberAnimatedVectorPainter(liveIcon, blinking),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.liveIconSize)
                .padding(top = Dimens.thinStroke, bottom = Dimens.spacingXs)
        )
        Text(
            style = LiveTypography.regular.label.copy(lineHeight = Dimens.liveTagLineHeight),
            text = "LIVE",
        )
    }
}

@Composable
fun Pulsating(size: Float = 1.2f, content: @Composable () -> Unit) {
    // One infinite transition drives the scale for as long as this composable stays in the
    // composition.
    val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")
    // With the default size 1.2, the scale grows from 1 to 1.2 in 500 ms and then shrinks back, a
    // full pulse every second.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = size,
        animationSpec = infiniteRepeatable(
            animation = tween(500),
            repeatMode = RepeatMode.Reverse
        ),
        label = "PulsatingAnimation"
    )

    // Modifier.scale changes only how the content is drawn, not its measured size, so pulsing does
    // not push nearby items around.
    Box(Modifier.scale(scale)) {
        content()
    }
}

@Composable
fun TextIconPair(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    text: String,
) {
    Row(
        modifier = modifier
            .background(liveTagBackground, RoundedCornerShape(Dimens.iconButtonSize))
            .padding(horizontal = Dimens.spacingSmall, vertical = Dimens.spacingTiny),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingTiny),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // FillWidth scales the icon to the spacingMedium width, so a non-square drawable keeps its
        // aspect ratio.
        Image(
            painter = iconPainter(icon),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.spacingMedium)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.FillWidth
        )
        Text(
            style = LiveTypography.regular.label,
            text = text
        )
    }
}

/** The room's main action button, drawn from its [ButtonState]; a spinner replaces the label while loading. */
@Composable
private fun MainButton(modifier: Modifier, buttonState: ButtonState, loading: Boolean, onClick: () -> Unit) {
    // The background comes from buttonState.contentColor and the border from borderColor, so the
    // caller's ButtonState fully decides how the button looks.
    Row(
        modifier = modifier
            .height(Dimens.bottomBarHeight)
            .clip(RoundedCornerShape(Dimens.liveIconSize))
            .background(buttonState.contentColor)
            .border(Dimens.thinStroke, buttonState.borderColor, RoundedCornerShape(Dimens.liveIconSize))
            .clickable(enabled = buttonState.enable && !loading) { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (loading) {
            // The spinner uses the text color so it stays visible on the button's own background.
            CircularProgressIndicator(
                modifier = Modifier.size(Dimens.iconSize),
                color = buttonState.textColor,
                strokeWidth = Dimens.thinStroke
            )
        } else {
            // The icon is optional; when buttonState.icon is null, only the text is drawn,
            // centered in the button.
            buttonState.icon?.let {
                Image(
                    painter = iconPainter(it),
                    contentDescription = null,
                    modifier = Modifier.padding(end = Dimens.spacingSmall),
                    colorFilter = ColorFilter.tint(buttonState.textColor)
                )
            }
            Text(text = buttonState.text, color = buttonState.textColor, style = LiveTypography.medium.body)
        }
    }
}
