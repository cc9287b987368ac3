/*
 * Builds the Compose card for one live room. renderRoomSliderItem reads the LiveRoom on each
 * composition and derives the host participant, privacy, live, reminder and role flags from it. It
 * passes these to private helpers that draw the cover, the status row, the host line and the
 * reminder toggle. The card is a ConstraintLayout: ReferenceConstraintBlock places the content row
 * against the toggle, and ParentConstraintBlock pins the toggle to the card's end edge. The card
 * click and the toggle click both go through OnItemClickAction, which hands the same room back to
 * the caller's callback.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant

/**
 * Draws the cover at a fixed size, clipped to rounded corners, and shows the cover placeholder
 * painter both while the image loads and when loading fails.
 */
@Composable
private fun renderCover(
    modifier: Modifier = Modifier,
    cover: String?,
    isPrivate: Boolean
) {
    Box(
        modifier = modifier
    ) {
        // Crop scaling fills the fixed cover box without stretching the image and trims whatever
        // overflows it.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(cover).build(),
            contentDescription = null,
            modifier = modifier
                .height(Dimens.coverHeight)
                .width(Dimens.coverWidth)
                .clip(RoundedCornerShape(Dimens.spacing)),
            placeholder = iconPainter(AppIcons.coverPlaceholder),
            error = iconPainter(AppIcons.coverPlaceholder),
            contentScale = ContentScale.Crop,
        )
        // The badge is emitted after the cover inside the same Box, so it is drawn on top of the
        // cover at its bottom-start corner.
        if (isPrivate) {
            // 私密房间在封面上叠加标识
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(AppIcons.privateRoomBadge).build(),
                contentDescription = null,
                modifier = modifier
                    .width(Dimens.privateBadgeWidth)
                    .height(Dimens.iconSize)
                    .align(Alignment.BottomStart),
                placeholder = iconPainter(AppIcons.privateRoomBadge),
                error = iconPainter(AppIcons.privateRoomBadge),
                contentScale = ContentScale.Crop,
            )
        }
    }
}


/**
 * Shows the role icon, display name and any badges in one row. Every participant field is read
 * through safe calls, so a null participant or user does not throw here.
 */
@Composable
private fun renderHostTag(
    modifier: Modifier = Modifier,
    isPublic: Boolean,
    participant: RoomParticipant?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dimens.gapSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 当前用户自己是主播时显示“你”
        val nickName = if (participant?.id.isCurrentUser()) {
            stringResource(R.string.you)
        } else {
            // Any host other than the current user shows their user name passed through
            // truncate(9). A null result becomes an empty string.
            participant?.user?.userName.truncate(9) ?: ""
        }
        // The icon follows the room type, not the participant. A room whose type is "public" gets
        // the active host icon. Any other type, for example "private", gets the listener icon.
        Image(
            painter = iconPainter(if (isPublic) AppIcons.hostIconActive else AppIcons.listenerIcon),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.iconSize)
                .clip(CircleShape)
                .background(avatarBackgroundColor),
            contentScale = ContentScale.Fit
        )
        Text(
            text = nickName,
            overflow = TextOverflow.Ellipsis,
            style = LiveTypography.regular.small
        )
        if (participant?.user?.isVerified.orFalse()) {
            Image(
                painter = iconPainter(AppIcons.verifiedBadge),
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize),
                contentScale = ContentScale.FillBounds
            )
        }
        // One badge slot serves two flags. When nPlusBadge is set it takes precedence over
        // isActive, so a creator with both flags shows only the nPlusBadge icon.
        if (participant?.user?.creatorProfile?.isActive.orFalse() ||
            participant?.user?.creatorProfile?.nPlusBadge.orFalse()
        ) {
            Image(
                painter = iconPainter(
                    if (participant?.user?.creatorProfile?.nPlusBadge.orFalse()) {
                        AppIcons.nPlusBadge
                    } else {
                        AppIcons.creatorBadge
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(Dimens.badgeSize),
                contentScale = ContentScale.FillBounds
            )
        }
        // The subscribed badge does not depend on the creator badge, so both can appear side by
        // side.
        if (participant?.user?.isSubscribed.orFalse()) {
            Image(
                painter = iconPainter(AppIcons.subscribedBadge),
                contentDescription = null,
                modifier = Modifier.size(Dimens.badgeSize),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Public entry point that derives every flag from the room. The whole card reports taps to
 * onItemClick, and the toggle reports taps to onReminderClick; both receive this same room.
 */
@Composable
fun renderRoomSliderItem(
    modifier: Modifier = Modifier,
    room: LiveRoom,
    onItemClick: (LiveRoom) -> Unit,
    onReminderClick: (LiveRoom) -> Unit
) {
    // Only the first participant whose type is "host" is used. If there is none, or the list is
    // null, participant is null, and that null flows into the cover fallback and the host line.
    val participant = room.roomParticipants?.firstOrNull { it.type == "host" }
    // Any one of the three checks marks the room private for the cover badge. For example, a room
    // of type "public" with subtype "ticketed" still counts as private.
    val isPrivate =
        room.subtype == "vip" || room.subtype == "ticketed" || room.type == "private"
    // A room in "grace" status is treated exactly like "live": it gets the live tag and listener
    // count, and no reminder toggle.
    val isLive = room.status == "live" || room.status == "grace"

    // A null meta counts as no reminder opt-in.
    val isReminder = room.meta?.getReminderOptIn() ?: false

    // 判断提醒按钮是否可点击
    // 条件：
    // 1. formatTimeLabel 为 listener（听众）：可点击
    // 2. formatTimeLabel 为 host 或 speaker（主播/讲话人）且没有开启提醒：可点击
    // 其他情况：不可点击
    val timeLabel = room.getRole()
    val isListenerMode = timeLabel == "listener"
    val isHostOrSpeakerMode = timeLabel == "host" || timeLabel == "speaker"
    // This result only enables or disables the toggle. Whether the toggle is drawn at all is
    // decided further down by the live status and the scheduled time.
    val shouldShowJoinButton = isListenerMode || (isHostOrSpeakerMode && !isReminder)

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(Dimens.spacing))
            .background(cardBackgroundColor)
            .clickable(onClick = OnItemClickAction(onItemClick, room))
            .padding(
                start = Dimens.gapTiny,
                top = Dimens.itemPadding,
                end = Dimens.itemPadding,
                bottom = Dimens.itemPadding
            )
    ) {
        // toggleRef is created even when no toggle is drawn, because the content row's constraint
        // block always refers to it.
        val (contentRef, toggleRef) = createRefs()
        // remember is keyed on toggleRef, so the same constraint block is reused across
        // recompositions while that reference stays the same.
        Row(
            modifier = Modifier
                .constrainAs(contentRef, remember(toggleRef) { ReferenceConstraintBlock(toggleRef) })
                .wrapContentWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The room's own cover URL wins; the host's photo is used only when the room has no
            // cover URL.
            renderCover(
                cover = room.data?.coverPhotoUrl ?: participant?.user?.photo,
                isPrivate = isPrivate
            )
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The isReminder argument here carries room.showRecording, so that flag alone
                // decides whether the recording tag appears.
                renderRoomDetailsTag(
                    isLive = isLive,
                    isReminder = room.showRecording.orFalse(),
                    startTime = room.scheduledTime,
                    onlineCount = room.meta?.getParticipantCount()
                )
                // Being public is checked apart from isPrivate. A room whose type is neither
                // "public" nor "private", with an ordinary subtype, gets neither the private badge
                // nor the active host icon.
                renderHostTag(
                    isPublic = room.type == "public",
                    participant = participant
                )
                // The title is passed through truncate(16) and is ellipsized if it still
                // overflows. A null result shows as empty text.
                Text(
                    text = room.title.truncate(16) ?: "",
                    modifier = Modifier.wrapContentWidth(),
                    color = titleTextColor,
                    overflow = TextOverflow.Ellipsis,
                    style = LiveTypography.bold.body
                )
            }
        }
        // The toggle appears only for rooms that are not live and have a non-empty scheduled time.
        // When it is absent, toggleRef stays unconstrained and the content row's end links to an
        // unplaced reference; the row still starts at the card's start (ReferenceConstraintBlock).
        if (!isLive && room.scheduledTime.isNullOrEmpty().not()) {
            // isOn receives isReminderLoading, so the toggle shows a spinner while that flag is
            // set. A tap hands the room to onReminderClick.
            renderReminderToggle(
                modifier = Modifier.constrainAs(toggleRef, ParentConstraintBlock),
                isOn = room.isReminderLoading,
                isReminder = isReminder,
                enabled = shouldShowJoinButton,
                onToggle = OnItemClickAction(onReminderClick, room)
            )
        }
    }
}

/**
 * Rounded reminder button with a fixed size. When enabled is false it stays visible but ignores
 * taps.
 */
@Composable
private fun renderReminderToggle(
    modifier: Modifier = Modifier,
    isOn: Boolean = false,
    isReminder: Boolean = false,
    enabled: Boolean = true,
    onToggle: () -> Unit
) {
    // The background and the border use the same 12% tint. An opted-in reminder differs only by
    // using the strokeActive border width instead of strokeDefault.
    Box(
        modifier = modifier
            .width(Dimens.toggleWidth)
            .height(Dimens.toggleHeight)
            .clip(RoundedCornerShape(Dimens.toggleCornerRadius))
            .background(toggleTintColor.copy(alpha = 0.12f))
            .border(
                if (isReminder) Dimens.strokeActive else Dimens.strokeDefault,
                toggleTintColor.copy(alpha = 0.12f),
                RoundedCornerShape(Dimens.toggleCornerRadius)
            )
            .clickable(enabled = enabled, onClick = onToggle)
    ) {
        // While isOn is true the spinner replaces the icon entirely, so the reminder state is
        // hidden until the caller supplies isOn as false.
        if (isOn) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(Dimens.loaderSize),
                color = toggleTintColor,
                strokeWidth = Dimens.strokeDefault
            )
        } else {
            // The icon reflects only the opt-in state. Both icons get the same tint and a fixed 16
            // dp size.
            val iconRes = if (isReminder) {
                AppIcons.reminderOnIcon
            } else {
                AppIcons.reminderOffIcon
            }
            Image(
                painter = iconPainter(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(16.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(toggleTintColor)
            )
        }
    }
}

/**
 * Status row: a live room shows the live tag and the listener count; any other room shows its
 * formatted start time if one is given. Either case can be followed by the recording tag.
 */
@Composable
private fun renderRoomDetailsTag(
    modifier: Modifier = Modifier,
    isLive: Boolean,
    isReminder: Boolean,
    startTime: String?,
    onlineCount: Int?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLive) {
            LiveTag(visible = true)
            // The listener count shown is the meta participant count passed in from the card, sent
            // through orZero before being turned into text.
            renderTextIconPair(
                icon = AppIcons.listenerIcon,
                text = onlineCount.orZero().toString()
            )
        } else {
            // A null start time adds nothing in this branch. Otherwise the time is handed to
            // convertFormat with the input pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and the two other
            // patterns given here.
            startTime?.let {
                renderTextIconPair(
                    icon = AppIcons.scheduleIcon,
                    text = DateTimeUtils.convertFormat(
                        startTime,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "LLL dd - HH:mm",
                        "HH:mm"
                    )
                )
            }
        }
        // The recording tag shows its icon only when the room is live.
        if (isReminder) {
            RecordingTag(showIcon = isLive)
        }
    }
}

/**
 * Public helper that draws a small icon followed by text, spaced by gapTiny and centred
 * vertically.
 */
@Composable
fun renderTextIconPair(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dimens.gapTiny),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding is applied after size, so the start inset shrinks the icon inside its badgeSize
        // box instead of enlarging the box.
        Image(
            painter = iconPainter(icon),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.badgeSize)
                .padding(start = Dimens.gapSmall),
            contentScale = ContentScale.Fit
        )
        Text(
            text = text,
            style = LiveTypography.regular.small
        )
    }
}
