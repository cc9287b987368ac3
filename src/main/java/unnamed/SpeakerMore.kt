/*
 * Composable that shows a participant's circular avatar, dimmed by an overlay with "+count"
 * centered on it, plus a caption to its right built from a string resource formatted with the
 * count. A ConstraintLayout places the pieces: the avatar is anchored to the parent start and
 * centered vertically, the overlay is centered on the avatar at the same size, the number is
 * centered on the overlay, and the caption follows the avatar after a gap. The whole layout is one
 * click target that invokes onItemClick.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.RoomParticipant

@Composable
fun SpeakerMore(
    modifier: Modifier = Modifier,
    participant: RoomParticipant,
    count: Int,
    onItemClick: () -> Unit,
) {
    // fillMaxSize followed by wrapContentSize lets the content keep its measured size and centers
    // it in the available space. The unbounded ripple may draw beyond the content bounds.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .wrapContentSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = ripple(bounded = false),
                onClick = onItemClick
            )
    ) {
        // Four references are created, and each is bound by name in the constrainAs calls below.
        val (box, profile, number, title) = createRefs()

        // Placeholder and error both use the generic profile drawable, so a loading image and a
        // failed load look the same.
        AsyncImage(
            modifier = Modifier
                .constrainAs(profile) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
                .width(Dimensions.xl4)
                .clip(CircleShape)
                .background(ColorPalette.placeholderBackground()),
            model = ImageRequest
                .Builder(LocalContext.current)
                .data(participant.user?.smallImage)
                .build(),
            placeholder = painterResource(id = R.drawable.ic_user_profile),
            error = painterResource(id = R.drawable.ic_user_profile),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        // Dimmed overlay drawn on top of the avatar
        Box(
            modifier = Modifier
                .constrainAs(box) {
                    // The overlay is centered on the avatar and sized xl4 both ways, matching the
                    // avatar width. Copying the overlay color with 0.8f sets its alpha to 0.8, so
                    // the avatar stays faintly visible beneath it.
                    centerTo(profile)
                }
                .width(Dimensions.xl4)
                .height(Dimensions.xl4)
                .clip(CircleShape)
                .background(ColorPalette.overlay().copy(0.8f))
        )

        Text(
            modifier = Modifier.constrainAs(number) {
                // Centering on the overlay, which is itself centered on the avatar, puts the
                // number in the avatar's middle. For example, a count of 5 shows "+5".
                centerTo(box)
            },
            text = "+$count",
            textAlign = TextAlign.Center,
            style = LiveTypography.medium.body
        )

        Text(
            modifier = Modifier.constrainAs(title) {
                // The caption starts Dimensions.m after the avatar's end and is vertically
                // centered on it. The count is passed as the format argument of
                // more_number_speaker.
                start.linkTo(profile.end, Dimensions.m)
                centerVerticallyTo(profile)
            },
            text = stringResource(id = R.string.more_number_speaker, count),
            textAlign = TextAlign.Center,
            style = LiveTypography.regular.small
        )
    }
}
