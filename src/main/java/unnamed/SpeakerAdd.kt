/*
 * Draws a tile in a column: a translucent circle holding a plus icon, with a label below it. The
 * whole column is the click target. SpeakerAddButton passes its arguments unchanged to SpeakerAdd.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import noice.app.R

/** The "add speaker" tile of the speaker grids: a round plus button with the speaker label under it. */
@Composable
fun SpeakerAdd(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Dimensions.m)
    ) {
        Box(
            Modifier.size(Dimens.avatarSize).clip(CircleShape).background(Color.White.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            // No content description is given, so the label below is the tile's only text.
            Image(iconPainter(R.drawable.ic_follower_plus), null)
        }
        Text(stringResource(R.string.speaker), style = LiveTypography.regular.small, color = liveContentColor)
    }
}

/**
 * Same tile as SpeakerAdd; only the name of the click parameter differs.
 */
@Composable
fun SpeakerAddButton(modifier: Modifier = Modifier, onClicked: () -> Unit) = SpeakerAdd(modifier, onClicked)
