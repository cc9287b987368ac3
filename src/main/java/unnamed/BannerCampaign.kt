/*
 * Shows a campaign as a full-width banner image above a clickable info row. The image's aspect
 * ratio comes from the caller's progress when given. Otherwise it comes from remembered state that
 * starts at 1.5 and is replaced by the loaded image's intrinsic width over height. Tapping the row
 * passes the campaign to onItemClick.
 */
package unnamed

import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import coil.request.ImageRequest
import noice.app.R
import noice.app.modules.live.model.campaign.Campaign

/**
 * A null progress lets the loaded image set its own ratio; a non-null progress fixes the ratio for
 * the whole lifetime.
 */
@Composable
fun BannerCampaign(
    campaign: Campaign,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    onItemClick: (Campaign) -> Unit,
) {
    // Ratio used until the image loads; at 1.5 a 360-wide banner is 240 tall.
    val imageProgress = remember { mutableStateOf(1.5f) }
    // Starts as Crop; onSuccess keeps Crop when progress is null and switches to Fit when the
    // caller fixed the ratio.
    val contentScale = remember { mutableStateOf(ContentScale.Crop) }
    // The search-colored column stacks the image on top of the info row.
    Column(
        modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.home_search)),
        verticalArrangement = Arrangement.Top,
    ) {
        val localContext = LocalContext.current
        // A null cover URL still yields a request, and every fetch carries a User-Agent header.
        val builder =
            ImageRequest
                .Builder(localContext)
                .data(campaign.image?.coverUrl ?: "")
                .addHeader("User-Agent", "Mozilla/5.0")
                .build()
        // On success an 800x400 image sets the ratio to 2.0, so a 360-wide banner with null
        // progress shrinks from 240 to 180 tall, and animateContentSize animates that height
        // change. Placeholder and error both show the default thumbnail, and failures are only
        // logged.
        AsyncImage(
            model = builder,
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(progress ?: imageProgress.value)
                    .animateContentSize(),
            placeholder = painterResource(id = R.drawable.ic_thumb_default),
            error = painterResource(id = R.drawable.ic_thumb_default),
            onSuccess = {
                val intS = it.painter.intrinsicSize
                imageProgress.value = intS.width / intS.height
                contentScale.value = if (progress == null) ContentScale.Crop else ContentScale.Fit
            },
            onError = { status -> Log.d("error", status.result.toString()) },
            contentScale = contentScale.value,
        )
        // The whole row is the tap target, with a fixed height from AppTheme.infoRowHeight.
        Row(
            Modifier.fillMaxWidth().height(AppTheme.infoRowHeight).background(colorResource(id = R.color.primary_20)).clickable {
                onItemClick(campaign)
            },
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // SpaceBetween puts this label at the start and pushes the arrow to the far end.
            Text(
                stringResource(R.string.info_detail),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = colorResource(id = R.color.dull_yellow),
                fontSize = AppTheme.infoTextSize,
                fontFamily = FontFamily(Font(R.font.readex_pro_semi_bold)),
                textAlign = TextAlign.Center,
            )
            // Decorative arrow with no content description, padded by AppTheme.dimension40.
            Image(
                painterResource(id = R.drawable.ic_arrow_forward),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically).padding(AppTheme.dimension40),
            )
        }
    }
}
