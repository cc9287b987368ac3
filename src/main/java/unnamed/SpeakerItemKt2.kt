/*
 * Renders one live-session participant as a circular avatar, a name row with optional badges, and
 * a close icon, arranged in a ConstraintLayout. The participant may be null, so each field is read
 * through safe calls and the nullable results go to the isTrue and isCurrentUser helpers. Clicks
 * are reported through three callbacks, and each one receives the same participant. Tapping the
 * name calls onItemClick, tapping a clickable badge calls onBadgeClick, and tapping the close icon
 * calls onItemRemove.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.Participant

@Composable
fun SpeakerItem(
    modifier: Modifier = Modifier,
    participant: Participant?,
    onItemClick: (Participant?) -> Unit,
    onItemRemove: (Participant?) -> Unit,
    onBadgeClick: (Participant?) -> Unit
){
    ConstraintLayout(modifier = modifier
        .wrapContentHeight()
        .padding(start = 1.dp, end = 1.dp)
    ) {
        // Two of the six destructured references are skipped with underscores. speakerBadge is
        // used only in the chain below.
        val (
            speakerIcon, speakerBadge, speakerName, _, _, speakerInvite
        ) = createRefs()
        // Packs speakerBadge and speakerName together and centers the pair between the parent's
        // start and end edges.
        constrain(createHorizontalChain(speakerBadge, speakerName, chainStyle = ChainStyle.Packed)) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        // The same profile drawable is used as the placeholder while loading and as the error
        // image, so a failed load still shows an avatar.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(participant?.getImage()).build(),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(speakerIcon) {
                    // The avatar is only centered horizontally here; the name row and the close
                    // icon are positioned relative to it.
                    centerHorizontallyTo(parent)
                }
                .size(Dimens.avatarSize)
                .clip(CircleShape),
            placeholder = iconPainter(R.drawable.ic_user_profile_white),
            error = iconPainter(R.drawable.ic_user_profile_white),
            contentScale = ContentScale.Crop
        )
        // Places the name row directly below the avatar and centers it by linking both of its
        // sides to the parent.
        Row(modifier = Modifier.constrainAs(speakerName) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(speakerIcon.bottom)
        }, verticalAlignment = Alignment.CenterVertically) {
            // The current user is labelled with the "you" string. Other names longer than nine
            // characters are cut to nine plus an ellipsis, so "Alexandria" (10 characters) becomes
            // "Alexandri...". A missing name shows as empty text. Only the text is clickable, not
            // the whole row.
            Text(
                if (participant?.getParticipantUserId().isCurrentUser()) stringResource(id = R.string.you) else
                    participant?.getUserName()?.let { if (it.length > 9) it.take(9) + "..." else it } ?: "",
                modifier = Modifier
                    .padding(vertical = Dimens.nameVerticalPadding)
                    .clickable {
                        onItemClick(participant)
                    },
                style = AppTheme.textStyles.speakerName
            )
            // The verified mark is purely visual and has no click handler.
            if(participant?.isVerified.isTrue()){
                Image(painter = iconPainter(LiveIcons.verifiedBadge), contentDescription = null)
            }

            // The N-plus badge takes precedence. The creator badge shows only when nPlusBadge is
            // not true and isActive is true, so at most one of the two appears.
            if(participant?.getCreatorProfile()?.nPlusBadge.isTrue()){
                Image(modifier = Modifier
                    .padding(horizontal = Dimens.badgeHorizontalPadding)
                    .size(Dimens.badgeSize)
                    .clickable {
                        onBadgeClick(participant)
                    },
                    painter = iconPainter(LiveIcons.nPlusBadge), contentDescription = null)
            }else if(participant?.getCreatorProfile()?.isActive.isTrue()){
                Image(modifier = Modifier
                    .padding(horizontal = Dimens.badgeHorizontalPadding)
                    .size(Dimens.badgeSize)
                    .clickable {
                        onBadgeClick(participant)
                    },
                    painter = iconPainter(LiveIcons.creatorBadge), contentDescription = null)
            }

            // The subscription badge is checked separately from the creator badges, so it can
            // appear alongside either of them.
            if(participant?.isSubscribed().isTrue()){
                Image(modifier = Modifier
                    .padding(horizontal = Dimens.badgeHorizontalPadding)
                    .size(Dimens.badgeSize)
                    .clickable {
                        onBadgeClick(participant)
                    },
                    painter = iconPainter(LiveIcons.subscriptionBadge), contentDescription = null)
            }
        }
        // The close icon is left out for the current user, so onItemRemove can only fire for other
        // participants.
        if(!participant?.getParticipantUserId().isCurrentUser()){
            Image(painter = iconPainter(R.drawable.ic_close_live),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(speakerInvite) {
                        // Pins the close icon to the avatar's top-end corner, so it overlays the
                        // avatar instead of taking its own space.
                        top.linkTo(speakerIcon.top)
                        end.linkTo(speakerIcon.end)
                    }
                    .clickable {
                        onItemRemove(participant)
                    })
        }
    }
}
