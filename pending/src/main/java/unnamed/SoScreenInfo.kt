/*
 * Draws a panel with rounded top corners from a snapshot of the view model's uiState. The panel
 * holds a drag handle, an optional icon, a title, a description, a download-progress card shown
 * only while downloading, a primary button and an optional secondary "later" button. The
 * composable changes no state itself. Both button clicks go straight to the caller's lambdas, so
 * any progress or state change has to happen in the view model and reach this screen through
 * uiState on a later composition.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import noice.app.R

@Composable
fun SoScreenInfo(
    viewModel: SoScreenViewModel,
    onDownloadClick: () -> Unit,
    onSkipClicked: () -> Unit
) {
    // Every field used below comes from this single read of uiState.value, except the skip-button
    // condition further down, which reads viewModel.uiState.value again.
    val uiState = viewModel.uiState.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(
                color = colorResource(R.color.so_black_bg),
                shape = RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp24),
                    topEnd = dimensionResource(R.dimen.dp24),
                ),
            )
    ) {
        // Drag handle
        Divider(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp16))
                .width(dimensionResource(R.dimen.dp36))
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp6))),
            thickness = dimensionResource(R.dimen.dp5),
            color = colorResource(R.color.neutral_grey_60)
        )

        // painterResource is a composable call, so it runs inside let during composition. When
        // iconRes is null, neither the Image nor its 32dp top padding is emitted, and the title
        // then sits only the 24dp spacer below the handle.
        val icon = uiState.iconRes?.let { painterResource(it) }
        icon?.let {
            Image(
                painter = it,
                contentDescription = "",
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(R.dimen.dp32)),
                contentScale = ContentScale.Crop
            )
        }

        // A Spacer has no content, so its top padding becomes its height and adds a fixed 24dp
        // gap.
        Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp24)))

        // A null title is passed as an empty string rather than skipping the Text. The font size
        // takes the numeric value of the resolved dimension and reuses it as sp.
        Text(
            text = uiState.title ?: "",
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.dp24))
                .align(Alignment.CenterHorizontally),
            color = colorResource(R.color.white),
            fontSize = dimensionResource(R.dimen.sp22).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(
                Font(R.font.readex_pro_semi_bold, loadingStrategy = FontLoadingStrategy.Async)
            ),
            textAlign = TextAlign.Center
        )

        // Gives an 8dp gap between the title and the description, whose null value also falls back
        // to an empty string.
        Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp8)))
        Text(
            text = uiState.description ?: "",
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.dp24))
                .align(Alignment.CenterHorizontally),
            color = colorResource(R.color.white),
            fontSize = dimensionResource(R.dimen.sp14).value.sp,
            fontWeight = FontWeight.Light,
            fontFamily = FontFamily(
                Font(R.font.readex_pro, loadingStrategy = FontLoadingStrategy.Async)
            ),
            textAlign = TextAlign.Center
        )

        // Download progress card
        if (uiState.isDownloading) {
            // This spacer and the whole card exist only while isDownloading is true. When
            // downloading stops, the description runs straight into the 24dp spacer above the
            // primary button.
            Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp24)))
            // Padding comes before background in the chain, so the rounded white4 background is
            // inset 16dp from each side. heightIn keeps the card at least 60dp tall even when the
            // column inside is shorter.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = dimensionResource(R.dimen.dp60))
                    .padding(
                        start = dimensionResource(R.dimen.dp16),
                        end = dimensionResource(R.dimen.dp16)
                    )
                    .background(
                        colorResource(R.color.white4),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp8),
                            topEnd = dimensionResource(R.dimen.dp8),
                            bottomEnd = dimensionResource(R.dimen.dp8),
                            bottomStart = dimensionResource(R.dimen.dp8)
                        )
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // Adds a second 16dp horizontal inset, so the text and bar sit 16dp inside the
                // card's rounded background.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp16),
                            end = dimensionResource(R.dimen.dp16)
                        )
                        .wrapContentHeight()
                ) {
                    // SpaceBetween puts the percentage at the start and the optional label at the
                    // far end. With only one child, the percentage stays at the start.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The raw progress value is shown with a space before the sign, so 42
                        // renders as "42 %".
                        Text(
                            text = "${uiState.progress} %",
                            color = colorResource(R.color.white),
                            fontSize = dimensionResource(R.dimen.sp12).value.sp,
                            fontFamily = FontFamily(
                                Font(R.font.readex_pro_semi_bold, loadingStrategy = FontLoadingStrategy.Async)
                            ),
                            textAlign = TextAlign.Start
                        )
                        val progressLabel = uiState.progressLabel
                        // A null or empty label emits nothing, leaving the row with only the
                        // percentage.
                        if (!progressLabel.isNullOrEmpty()) {
                            Text(
                                text = progressLabel,
                                color = colorResource(R.color.white),
                                fontSize = dimensionResource(R.dimen.sp12).value.sp,
                                fontFamily = FontFamily(
                                    Font(R.font.readex_pro_semi_bold, loadingStrategy = FontLoadingStrategy.Async)
                                ),
                                textAlign = TextAlign.End
                            )
                        }
                    }

                    Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp4)))
                    // The same shape is used for the grey background and for the clip, so the
                    // bar's corners are cut to match the 4dp rounding.
                    val progressShape = RoundedCornerShape(4.dp)
                    Box(
                        modifier = Modifier
                            .background(Color.Gray, progressShape)
                            .clip(progressShape)
                    ) {
                        // Progress is scaled from a percentage to a fraction, so 42 becomes 0.42f,
                        // and the bar fills 42% of the width.
                        LinearProgressIndicator(
                            progress = uiState.progress.toFloat() / 100,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(4.dp),
                            color = Color.LightGray,
                            trackColor = colorResource(R.color.grey500)
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp24)))

        // A null buttonText falls back to the download_sekarang string. The trailing lambda is the
        // click handler and only forwards to onDownloadClick.
        ActionButton(
            uiState.buttonText ?: stringResource(R.string.download_sekarang),
            Modifier.padding(horizontal = dimensionResource(R.dimen.dp16))
        ) {
            onDownloadClick()
        }

        Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp16)))
        // The "later" button shows only when not downloading and not mandatory. For example,
        // isDownloading false with isMandatory true hides it, and so does isDownloading true. This
        // condition reads uiState again rather than using the local snapshot.
        if (!viewModel.uiState.value.isDownloading && !viewModel.uiState.value.isMandatory) {
            ActionButton(
                text = stringResource(R.string.later),
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp16)),
                backgroundColor = SecondaryButtonColor,
                textColor = SecondaryButtonTextColor
            ) {
                // Skipping is left entirely to the caller, and this composable keeps no record of
                // the click.
                onSkipClicked()
            }
        }
        // Bottom spacing of 48dp is always added, whether or not the secondary button is shown.
        Spacer(modifier = Modifier.padding(top = dimensionResource(R.dimen.dp48)))
    }
}
