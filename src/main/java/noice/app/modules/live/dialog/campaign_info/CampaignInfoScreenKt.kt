/*
 * Renders a scrollable sheet-style panel for a list of campaigns: a handle bar, a heading, a
 * horizontal pager of campaign banners, then the current page's title, countdown line and an
 * optional support button. Page changes flow out to the view model as PagerIndex events, and
 * Reload events flowing back from the view model's events stream refresh the locally held
 * countdown text. Every per-page lookup indexes state.campaigns by pagerState.currentPage, so the
 * list must hold at least one campaign whenever this screen composes.
 */
package noice.app.modules.live.dialog.campaign_info

import unnamed.Dimens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.collect
import noice.app.R
import noice.app.modules.live.model.campaign.Campaign
import unnamed.BannerCampaign
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults

/**
 * Builds the campaign sheet and wires the pager to the view model, using onNavigateDetail for
 * banner taps and onNavigateGifts for the support button.
 */
@OptIn(ExperimentalTextApi::class)
@ExperimentalPagerApi
@Composable
fun CampaignInfoScreen(
    modifier: Modifier = Modifier,
    showSupportButton: Boolean = false,
    viewModel: CampaignInfoViewModel,
    onNavigateDetail: (Campaign) -> Unit,
    onNavigateGifts: (Campaign) -> Unit,
) {
    val state = viewModel.state.value
    val pagerState = rememberPagerState()

    // Seeded once from the page shown at first composition and kept across recompositions, so
    // swiping alone never changes it; only a Reload event rewrites it.
    var stateText by remember { mutableStateOf(state.campaigns[pagerState.currentPage].countdown) }
    // snapshotFlow emits the starting page and then each new page value. Opening on page 0 and
    // swiping to page 2 therefore sends PagerIndex(0) and then PagerIndex(2). Keying on pagerState
    // restarts the collector only if a new pager state object is created.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            viewModel.onEvent(CampaignInfoViewModel.Event.PagerIndex(page))
        }
    }
    // The constant key launches this collector once and keeps it running while the screen stays in
    // composition; every event other than Reload is ignored.
    LaunchedEffect(key1 = true) {
        viewModel.events.collect { event ->
            when (event) {
                CampaignInfoViewModel.Event.Reload -> {
                    // This reads the view model's latest state, because the state captured when
                    // the effect started never changes while the key stays the same.
                    stateText = viewModel.state.value.campaigns[pagerState.currentPage].countdown
                }
                else -> {}
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(
                colorResource(id = R.color.black700),
                RoundedCornerShape(topStart = Dimens.contentPadding, topEnd = Dimens.contentPadding)
            )
    ) {
        // Drawn as a short, centred rounded bar at the top of the sheet rather than as a
        // full-width separator.
        Divider(
            modifier = Modifier
                .padding(top = Dimens.sectionSpacing)
                .width(dimensionResource(id = R.dimen.dp56))
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp6))),
            thickness = Dimens.handleThickness,
            color = colorResource(id = R.color.grey_333)
        )
        Spacer(modifier = Modifier.padding(top = Dimens.contentPadding))
        Text(
            text = stringResource(id = R.string.details_misi),
            modifier = Modifier.padding(horizontal = Dimens.contentPadding),
            color = colorResource(id = R.color.white),
            fontSize = dimensionResource(id = R.dimen.sp18).value.sp,
            fontFamily = FontFamily(Font(R.font.readex_pro_semi_bold, loadingStrategy = FontLoadingStrategy.Async)),
            textAlign = TextAlign.Start
        )
        Spacer(modifier = Modifier.padding(top = Dimens.contentPadding))
        // Creates one page per campaign. The progress value is the ratio of two dimension
        // resources, because dividing one Dp by another yields a plain Float.
        HorizontalPager(
            count = state.campaigns.size,
            modifier = Modifier
                .fillMaxWidth(), state = pagerState
        ) { currentPage ->
            BannerCampaign(
                campaign = state.campaigns[currentPage],
                modifier = Modifier.fillMaxWidth(),
                progress = dimensionResource(id = R.dimen.dp360) / dimensionResource(id = R.dimen.dp154),
                onItemClick = { onNavigateDetail.invoke(it) }
            )
        }
        // A page indicator is drawn only when there is more than one campaign; with a single
        // campaign the spacer keeps the same vertical gap instead.
        if(state.campaigns.size > 1){
            HorizontalPagerIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(Dimens.sectionSpacing),
                pagerState = pagerState,
            )
        }else{
            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))
        }
        // Unlike the countdown, the title follows pagerState.currentPage directly, so it changes
        // as soon as the page changes. A null title shows as empty text.
        Text(
            text = state.campaigns[pagerState.currentPage].title ?: "",
            modifier = Modifier.padding(horizontal = Dimens.contentPadding),
            color = colorResource(id = R.color.white),
            fontSize = dimensionResource(id = R.dimen.sp22).value.sp,
            fontFamily = FontFamily(Font(R.font.readex_pro_semi_bold, loadingStrategy = FontLoadingStrategy.Async)),
            textAlign = TextAlign.Start
        )
        Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))
        // A null countdown shows as empty text.
        InfoText(stateText ?: "", Modifier.padding(horizontal = Dimens.contentPadding))
        Spacer(modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp32)))
        if(showSupportButton){
            // The button is enabled only when the current campaign's ended value equals false.
            val isActive = state.campaigns[pagerState.currentPage].ended == false
            // The click handler reads pagerState.currentPage when it runs, so it passes the
            // campaign on screen at tap time.
            LiveButton(
                text = stringResource(id = R.string.support_creators),
                modifier = Modifier.padding(horizontal = Dimens.contentPadding),
                enabled = isActive,
                onClick = { onNavigateGifts.invoke(state.campaigns[pagerState.currentPage]) }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))
        }
    }
}

/** The mission's remaining-time line. */
@Composable
private fun InfoText(text: String, modifier: Modifier = Modifier) {
    // Uses the default font at the sp14 size, unlike the semi-bold headings above it.
    Text(
        text = text,
        modifier = modifier,
        color = colorResource(id = R.color.white),
        fontSize = dimensionResource(id = R.dimen.sp14).value.sp,
        textAlign = TextAlign.Start
    )
}

/** The full-width action button of the sheet. */
@Composable
private fun LiveButton(text: String, modifier: Modifier = Modifier, enabled: Boolean, onClick: () -> Unit) {
    // Stretches to the full width it is given and uses a fixed height and corner radius. The
    // background is white, so the label at 176 is drawn in the dark sheet colour to stay readable.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.fillMaxWidth().height(Dimens.buttonHeight),
        shape = RoundedCornerShape(Dimens.buttonCornerRadius),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.white))
    ) {
        Text(text = text, color = colorResource(id = R.color.black700))
    }
}
