/*
 * Draws the create-room card as a stateless Compose layout: every value comes in as a parameter
 * and every tap or edit goes back out through a callback, so the caller owns the state and must
 * pass changed values back in. A ConstraintLayout puts the cover picker at the top left and the
 * name field to its right. Below the name field sit an optional hint and then an advance-settings
 * link, and a row of schedule and room-type options runs across the bottom. The private
 * composables below draw these pieces, and several share the settings text colour and the same
 * rounded tile background.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import noice.app.R
import noice.app.modules.live.feature.createroom.CreateRoomPlusState
import noice.app.ui.utils.vectorResource

/**
 * Nothing here remembers state, so the name, cover, schedule and room type on screen change only
 * when the caller recomposes with new values.
 */
@Composable
fun CreateRoomPlusCard(
    modifier: Modifier = Modifier,
    coverUrl: String?,
    isCoverLoading: Boolean,
    roomName: String,
    showRoomNameInfo: Boolean,
    schedule: CreateRoomPlusState.ScheduleLive,
    roomType: CreateRoomPlusState.RoomType,
    isVideoTabAccess: Boolean = false,
    onRoomNameValueChange: (String) -> Unit,
    onShuffleClick: () -> Unit,
    onCoverClick: () -> Unit,
    onAdvanceSettingsClick: () -> Unit,
    onScheduleClick: () -> Unit,
    onRoomTypeClick: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .background(CardBackground.copy(alpha = .7f), RoundedCornerShape(Dimens.medium))
            .padding(Dimens.cardPadding)
    ) {
        // Each reference anchors one child below, and later children link to earlier ones, so
        // renaming or removing a reference means updating every constraint that points at it.
        val (room, roomNameConstraint, roomNameInfo, advanceSettings, createRoomSection) = createRefs()

        RoomSection(
            modifier = Modifier.constrainAs(room) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            coverUrl = coverUrl,
            isCoverLoading = isCoverLoading,
            onCoverClick = onCoverClick
        )

        RoomNameSection(
            modifier = Modifier.constrainAs(roomNameConstraint) {
                // The start is linked to the cover's end and the end to the parent's end, and
                // fillToConstraints then gives the name field all the width left beside the cover.
                start.linkTo(room.end, Dimens.medium)
                top.linkTo(room.top)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            roomName = roomName,
            showRoomNameInfo = showRoomNameInfo,
            isVideoTabAccess = isVideoTabAccess,
            onRoomNameValueChange = onRoomNameValueChange,
            onShuffleClick = onShuffleClick
        )

        // The hint box is always placed, even when it is empty, so the advance-settings link
        // always has an anchor. Because the margin still applies to an empty box, the link stays
        // infoTopMargin plus settingsTopMargin below the name field whether or not the hint shows.
        Box(
            modifier = Modifier.constrainAs(roomNameInfo) {
                start.linkTo(roomNameConstraint.start)
                end.linkTo(roomNameConstraint.end)
                top.linkTo(roomNameConstraint.bottom, Dimens.infoTopMargin)
                width = Dimension.fillToConstraints
            }
        ) {
            if (showRoomNameInfo) {
                InfoText(textRes = R.string.msg_room_name_info)
            }
        }

        // The link is clipped before clickable so the ripple keeps the rounded corners, and the
        // padding comes after clickable so the small padding is part of the tap area.
        // centerHorizontallyTo centres it under the name field, not under the whole card.
        Row(
            modifier = Modifier
                .constrainAs(advanceSettings) {
                    centerHorizontallyTo(roomNameConstraint)
                    top.linkTo(roomNameInfo.bottom, Dimens.settingsTopMargin)
                }
                .clip(RoundedCornerShape(Dimens.settingsCorner))
                .wrapContentSize()
                .clickable { onAdvanceSettingsClick() }
                .padding(Dimens.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = vectorResource(AppIcons.advanceSettings),
                contentDescription = null,
                tint = Color.White
            )
            Text(
                text = stringResource(R.string.advance_settings),
                modifier = Modifier.padding(start = Dimens.small),
                color = SettingsTextColor,
                style = AppTheme.typography.bodySmall
            )
        }

        // The row runs from the cover's start to the name field's end, so it spans the card's full
        // content width.
        Row(
            modifier = Modifier.constrainAs(createRoomSection) {
                start.linkTo(room.start)
                end.linkTo(roomNameConstraint.end)
                top.linkTo(advanceSettings.bottom, Dimens.medium)
                width = Dimension.fillToConstraints
            },
            horizontalArrangement = Arrangement.spacedBy(Dimens.optionSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the schedule option is weighted, so the room-type option keeps its natural
            // width and the schedule option fills the rest.
            CreateRoomOption(
                modifier = Modifier.weight(1f),
                iconRes = AppIcons.schedule,
                text = if (schedule.index == 0) {
                    stringResource(R.string.sekarang)
                } else {
                    "${schedule.date} - ${schedule.time}"
                },
                onClick = onScheduleClick
            )

            CreateRoomOption(
                iconRes = AppIcons.roomType,
                text = roomType.typeLabel,
                onClick = onRoomTypeClick
            )
        }
    }
}

/** Background of the card and colour of its settings link. */
private val CardBackground = Color(0xFF1E1C26)
private val SettingsTextColor = Color(0xFFEBEBEB)

/** The room's cover: tap to pick a picture; a spinner while it uploads. */
@Composable
private fun RoomSection(modifier: Modifier = Modifier, coverUrl: String?, isCoverLoading: Boolean, onCoverClick: () -> Unit) {
    Box(
        modifier.size(72.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2833)).clickable(onClick = onCoverClick),
        contentAlignment = Alignment.Center
    ) {
        // Loading takes precedence over the URL. With no loading and a null or empty URL, only the
        // empty tile is drawn.
        if (isCoverLoading) {
            CircularProgressIndicator(Modifier.size(24.dp), color = Color.White)
        } else if (!coverUrl.isNullOrEmpty()) {
            // Crop fills the 72dp square, and the outer clip rounds the picture's corners.
            AsyncImage(model = coverUrl, contentDescription = null, modifier = Modifier.size(72.dp), contentScale = ContentScale.Crop)
        }
    }
}

/**
 * The room's name field with its shuffle button (a random title); [showRoomNameInfo] marks the
 * field while the name is missing. [isVideoTabAccess] tells whether the video tab is offered.
 */
@Composable
private fun RoomNameSection(
    modifier: Modifier = Modifier,
    roomName: String,
    showRoomNameInfo: Boolean,
    isVideoTabAccess: Boolean,
    onRoomNameValueChange: (String) -> Unit,
    onShuffleClick: () -> Unit
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The field is controlled: typed text appears only after the caller passes the new value
        // back as roomName. isError follows showRoomNameInfo, so the error outline and the hint
        // under the card appear together.
        OutlinedTextField(
            value = roomName,
            onValueChange = onRoomNameValueChange,
            isError = showRoomNameInfo,
            singleLine = true,
            modifier = Modifier.weight(1f)
        )
        // clickable comes before padding, so the 8dp padding around the glyph is part of the tap
        // area.
        Text("\u21C4", color = Color.White, modifier = Modifier.clickable(onClick = onShuffleClick).padding(8.dp))
    }
}

/** A short hint under a field. */
@Composable
private fun InfoText(textRes: Int) {
    // This uses the same colour and style as the advance-settings label, so the hint matches it.
    Text(stringResource(textRes), color = SettingsTextColor, style = AppTheme.typography.bodySmall)
}

/** One of the card's option buttons (schedule, room type): icon and current value. */
@Composable
private fun CreateRoomOption(modifier: Modifier = Modifier, iconRes: Int, text: String, onClick: () -> Unit) {
    // The tile uses the same background as the cover box, and the padding after clickable makes
    // the whole tile tappable.
    Row(
        modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2833)).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = vectorResource(iconRes), contentDescription = null, tint = Color.White)
        Text(text, color = Color.White, modifier = Modifier.padding(start = 4.dp))
    }
}
