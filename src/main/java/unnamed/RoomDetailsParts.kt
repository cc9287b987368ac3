/*
 * Provides three Compose pieces for a room details screen: a transparent top bar with back and
 * share icons, a cover image with an optional status badge, and a hint line that can be tappable.
 * None of them hold state. Each draws from its arguments and hands taps back through the lambdas
 * it is given.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** The room details' bar: back and share. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoomDetailsTopBar(onBackClick: () -> Unit, onShareClick: () -> Unit) {
    // The empty title and transparent container leave only the two icons over whatever is drawn
    // behind the bar.
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBackClick) { Icon(Icons.Filled.ArrowBack, contentDescription = "back", tint = Color.White) }
        },
        actions = {
            IconButton(onClick = onShareClick) { Icon(Icons.Filled.Share, contentDescription = "share", tint = Color.White) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
    )
}

/** The room's cover with its status label (LIVE, SEGERA ...) in the corner. */
@Composable
fun RoomHeaderImage(imageUrl: String?, label: String?) {
    // Clipping the Box rounds the image corners, since the image itself carries no shape.
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))) {
        // Crop scales the image to fill the full width and trims what overflows, instead of
        // letterboxing.
        AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth())
        // Both null and "" hide the badge, so callers can pass an empty label to show the plain
        // cover.
        if (!label.isNullOrEmpty()) {
            // Modifier order sets the badge's geometry: the first 8dp padding sits outside the red
            // background and offsets it from the corner, while the later 6dp by 2dp padding sits
            // inside it around the text.
            Text(
                text = label,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.TopStart).padding(8.dp)
                    .background(Color(0xFFE53935), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
    }
}

/** A hint line under the room info; tappable when it leads somewhere. */
@Composable
fun RoomHintBanner(text: String, isClickable: Boolean, onClick: () -> Unit) {
    // The clickable modifier is added only when isClickable is true. Because it comes after the
    // background and before the 12dp padding, the touch area and ripple cover the whole banner,
    // padding included.
    Text(
        text = text,
        color = Color.White,
        fontSize = 13.sp,
        modifier = Modifier.fillMaxWidth().background(Color(0x33FFFFFF), RoundedCornerShape(8.dp))
            .then(if (isClickable) Modifier.clickable(onClick = onClick) else Modifier).padding(12.dp),
    )
}
