/*
 * Draws one speaker tile for a live room: a round avatar with an optional speaking animation and
 * mute icon, a name row with badges, and a role chip. Every piece sits in one ConstraintLayout.
 * The name row and the chip form a packed horizontal chain that starts at the avatar's end. Taps
 * on the tile, the avatar or the speaking overlay call onItemClick. Taps on the N-plus, creator
 * and subscription badges call onBadgeClick. Both callbacks receive the same participant, which
 * may be null.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.RoomParticipant
import noice.app.ui.utils.defaultStyle

@Composable
fun SpeakerItem(
    modifier: Modifier = Modifier,
    participant: RoomParticipant?,
    onItemClick: (RoomParticipant?) -> Unit,
    onBadgeClick: (RoomParticipant?) -> Unit
) {

    // fillMaxWidth gives the layout a defined right edge, so the chain's end link to parent.end
    // has real width to share. The unbounded ripple lets the press effect spread past the tile's
    // bounds.
    val rootModifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable(
            interactionSource = MutableInteractionSource(),
            indication = ripple(bounded = false),
        ) {
            onItemClick.invoke(participant)
        }
    ConstraintLayout(rootModifier) {


        // The ref called name anchors the mute icon, not the name text. The name text lives inside
        // the userInfoRef row.
        val (
            userImage,
            userStatusImg,
            userInfoRef,
            name,
            imgIcon1
        ) = createRefs()

        // The avatar loads the user's smallImage through Coil. While the image loads, or if
        // loading fails, the profile placeholder shows instead. Clipping after size crops the
        // image to a 58-dp-sized circle.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(participant?.user?.smallImage)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(userImage) {
                    centerVerticallyTo(parent)
                }
                .clickable {
                    onItemClick.invoke(participant)
                }
                .size(Dimen.s58)
                .clip(CircleShape),
            placeholder = iconPainter(R.drawable.ic_user_profile),
            error = iconPainter(R.drawable.ic_user_profile),
            contentScale = ContentScale.Crop
        )

        // The animation needs isSpeaking exactly true and isMuted exactly false. So isSpeaking
        // true with isMuted null still hides it, and so does a null participant.
        if (participant?.isSpeaking == true && participant?.isMuted == false) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(LiveIcons.liveAnimation)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(userStatusImg) {
                        // overlay slightly larger than the user image on every side
                        top.linkTo(userImage.top, -Dimen.s01)
                        bottom.linkTo(userImage.bottom, -Dimen.s01)
                        start.linkTo(userImage.start, -Dimen.s01)
                        end.linkTo(userImage.end, -Dimen.s01)
                        // With fillToConstraints, the overlay's size comes from the four links. If
                        // the avatar size changes, the ring keeps its margin around it.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .clickable {
                        onItemClick.invoke(participant)
                    }
            )
        }

        // The name row and the role chip are packed from the avatar's end; the row takes at most
        // the room the chip leaves, so a long name is ellipsized and the chip stays inside.
        constrain(createHorizontalChain(userInfoRef, imgIcon1, chainStyle = ChainStyle.Packed(0f))) {
            // The chain's ends are the avatar's end plus infoStartMargin, and the parent's end. A
            // Packed bias of 0 pushes the whole group toward the start instead of centering it.
            start.linkTo(userImage.end, Dimen.infoStartMargin)
            end.linkTo(parent.end)
        }

        Row(
            modifier = Modifier
                .constrainAs(userInfoRef) {
                    centerVerticallyTo(parent)
                    // preferredWrapContent sizes the row to its content but lets the chain's
                    // bounds cap it. This cap is what triggers the ellipsis on narrow tiles.
                    width = Dimension.preferredWrapContent
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In a Row, weighted children are measured after unweighted ones. With fill set to
            // false, the name takes only the width it needs but gives way when space is short. The
            // badges therefore keep their size, and the name ellipsizes first.
            Text(
                text = when {
                    // The current user sees the "you" string in place of their own name. For
                    // others, a missing userName shows as empty text.
                    participant?.user?.id.isCurrentUser() -> stringResource(
                        R.string.you
                    )

                    else -> {
                        participant?.user?.userName ?: ""
                    }
                },
                modifier = Modifier.weight(1f, fill = false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LiveTypography.bold.body.copy(
                    shadow = defaultStyle
                )
            )

            //if user is verified
            if (participant?.user?.isVerified == true) {
                // This badge has no size, padding or click handler, so it draws at the drawable's
                // own size.
                Image(
                    painter = iconPainter(LiveIcons.verifiedBadge),
                    contentDescription = null,
                    modifier = Modifier
                )
            }

            // The N-plus badge wins over the creator badge. For example, nPlusBadge true and
            // isActive true shows only the N-plus badge. The subscription badge is checked on its
            // own, so up to three badges can appear.
            if (participant?.user?.creatorProfile?.nPlusBadge == true) {
                Image(
                    painter = iconPainter(LiveIcons.nPlusBadge),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = Dimen.badgePadding)
                        .size(Dimen.badgeSize)
                        .clickable {
                            onBadgeClick.invoke(participant)
                        }
                )
            } else if (participant?.user?.creatorProfile?.isActive == true) {
                Image(
                    painter = iconPainter(LiveIcons.creatorBadge),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = Dimen.badgePadding)
                        .size(Dimen.badgeSize)
                        .clickable {
                            onBadgeClick.invoke(participant)
                        }
                )
            }

            //if user is subscribed member
            if (participant?.user?.isSubscribed == true) {
                Image(
                    painter = iconPainter(LiveIcons.subscriptionBadge),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = Dimen.badgePadding)
                        .size(Dimen.badgeSize)
                        .clickable {
                            onBadgeClick.invoke(participant)
                        }
                )
            }
        }

        // The icon is pinned to the avatar's bottom-end corner. It is declared after the speaking
        // overlay, so it draws above it.
        if (participant?.isMuted == true) {
            Image(
                painter = iconPainter(R.drawable.ic_mic_off),
                contentDescription = null,
                modifier = Modifier.constrainAs(name) {
                    end.linkTo(userImage.end)
                    bottom.linkTo(userImage.bottom)
                }
            )
        }

        // The chip sits on translucent black, 48% alpha, with rounded corners. Its radius matches
        // the gap that separates it from the name row.
        Box(
            Modifier
                .constrainAs(imgIcon1) {
                    centerVerticallyTo(parent)
                    // The role chip follows userInfoRef's end in the chain above.
                    start.linkTo(userInfoRef.end, Dimen.s1_qrt)
                }
                .background(
                    Color.Black.copy(alpha = 0.48f),
                    shape = RoundedCornerShape(Dimen.s1_qrt)
                )
        ) {
            Text(
                text = if (participant?.type == "host") {
                    AppUtils.instance.capitalizeFirst(participant?.type ?: "")
                } else {
                    stringResource(R.string.speaker)
                },
                modifier = Modifier.padding(horizontal = Dimen.s1_qrt),
                style = LiveTypography.regular.small
            )
        }
    }


}
