/*
 * Builds the create-room screen as a Compose layout: a content area that stretches from the top
 * down to a fixed-height tab bar, holding a non-swipeable pager, a close icon, a title, the room
 * form card and a submit button. The caller owns all data, passing in the room state, the upload
 * state and the pager state. Every user action leaves as either a CreateRoomPlusEvent through
 * onEvent or a CreateRoomPlusViewModel.UiEvent through onUiEvent. The form card and the submit
 * button write their root-space edges into two remembered pixel values. A custom Layout inside
 * each non-placeholder page reads those values to size and place the speakers grid in the gap
 * between them.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import noice.app.R
import noice.app.modules.live.feature.createroom.CreateRoomPlusEvent
import noice.app.modules.live.feature.createroom.CreateRoomPlusState
import noice.app.modules.live.feature.createroom.CreateRoomPlusViewModel
import noice.app.modules.live.viewmodel.UploadViewModel
import noice.app.ui.utils.createFadeSpec

/**
 * The same pagerState and state.pageTitles feed both the pager and PagerTabs, so the page count
 * and the tab row come from one source.
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalAnimationApi::class)
@Composable
fun CreateRoomPager(
    modifier: Modifier = Modifier,
    state: CreateRoomPlusState,
    pagerState: PagerState,
    uploadState: UploadViewModel.State,
    onEvent: (CreateRoomPlusEvent) -> Unit,
    onUiEvent: (CreateRoomPlusViewModel.UiEvent) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val shape = RoundedCornerShape(PagerDimens.cornerRadius)
    // Bottom edge of the form card in root pixels, written by the card's onGloballyPositioned
    // callback and 0 until the first layout pass. It also serves as the y position of the speakers
    // grid.
    var pageIndex by remember { mutableStateOf(0) }
    // Top edge of the submit button in root pixels, written by the button's onGloballyPositioned
    // callback. Both values are read inside the measure block, so a change to either one
    // remeasures the speakers grid.
    var offset by remember { mutableStateOf(0) }

    // The submit button calls this lambda only after a valid form has been confirmed.
    val clearFocus: () -> Unit = {
        focusManager.clearFocus()
    }

    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        val (contentRef, tabsRef) = createRefs()
        ConstraintLayout(
            modifier = Modifier
                .constrainAs(contentRef) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                    bottom.linkTo(tabsRef.top)
                    // fillToConstraints makes the content area take exactly the height between the
                    // parent top and the tab bar's top, so pages never extend under the tabs.
                    height = Dimension.fillToConstraints
                }
                .background(BackgroundColor)
        ) {
            val (titleRef, formRef, closeRef, submitRef) = createRefs()
            // Swiping is disabled, so the page changes only through pagerState, which is also
            // handed to PagerTabs. There is one page per entry in state.pageTitles.
            HorizontalPager(
                count = state.pageTitles.size,
                modifier = Modifier.fillMaxSize(),
                state = pagerState,
                userScrollEnabled = false,
            ) { page ->
                if (page.isZero() && state.showCoverPlaceholder) {
                    // The placeholder replaces both the cover and the speakers grid. In every
                    // other case the page shows the uploaded cover, or an empty URL when none is
                    // set.
                    RoomCoverPlaceholder(Modifier.clip(shape))
                } else {
                    RoomCover(Modifier.clip(shape), uploadState.url.orEmpty())
                    Layout(
                        content = {
                            SpeakersLazyVerticalGrid(
                                Modifier.fillMaxSize(),
                                state.speakers,
                                { onUiEvent(CreateRoomPlusViewModel.UiEvent.AddSpeakerClick) },
                                { onUiEvent(CreateRoomPlusViewModel.UiEvent.SpeakerClick(it)) },
                                { onEvent(CreateRoomPlusEvent.SpeakerRemove(it)) },
                                { onUiEvent(CreateRoomPlusViewModel.UiEvent.BadgeClick(it)) },
                            )
                        },
                    ) { measurables, constraints ->
                        layout(constraints.maxWidth, constraints.maxHeight) {
                            // The speakers fill the space between the form and the submit button.
                            val height = (offset - pageIndex).coerceAtLeast(0)
                            // The grid is measured with a fixed height equal to the gap and placed
                            // at pageIndex. For example, a card bottom of 600 and a button top of
                            // 1400 give an 800-pixel grid at y 600. A button above the card, or
                            // both values still at 0, gives height 0.
                            measurables[0]
                                .measure(constraints.copy(minHeight = height, maxHeight = height))
                                .placeRelative(0, pageIndex)
                        }
                    }
                }
            }
            // Drawn after the pager so it sits above the page content; the close icon and title
            // use zIndex 1 to stay above it.
            PagerOverlay()
            // The first padding lies outside the clickable area and the second inside it, so the
            // touch target is the icon plus iconPadding on each side. The ripple is unbounded, so
            // it can spread past that area.
            Image(
                iconPainter(AppIcons.close),
                null,
                Modifier
                    .constrainAs(closeRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
                    .padding(PagerDimens.spacing)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = { onUiEvent(CreateRoomPlusViewModel.UiEvent.CloseClick) },
                    )
                    .padding(PagerDimens.iconPadding)
                    .zIndex(1f),
            )
            // Centred on the close icon's vertical centre so both sit on one row.
            Text(
                stringResource(R.string.buat_room),
                Modifier
                    .constrainAs(titleRef) {
                        centerHorizontallyTo(parent)
                        centerVerticallyTo(closeRef)
                    }
                    .zIndex(1f),
                style = AppTheme.typography.title,
            )
            // Top padding is applied twice, giving 32.dp above the card and 16.dp on the other
            // sides. The room-name hint shows only after a submit attempt while the form is
            // invalid.
            CreateRoomPlusCard(
                Modifier
                    .constrainAs(formRef) {
                        centerHorizontallyTo(parent)
                        top.linkTo(titleRef.bottom)
                    }
                    .padding(top = PagerDimens.spacing)
                    .padding(PagerDimens.spacing)
                    .onGloballyPositioned { pageIndex = it.boundsInRoot().bottom.toInt() },
                coverUrl = uploadState.url.orEmpty(),
                isCoverLoading = uploadState.uploading,
                roomName = state.roomName,
                showRoomNameInfo = state.isSubmitted && !state.isFormValid,
                schedule = state.schedule,
                roomType = state.roomType,
                onRoomNameValueChange = { onEvent(CreateRoomPlusEvent.RoomName(it)) },
                onShuffleClick = { onEvent(CreateRoomPlusEvent.Reset) },
                onCoverClick = { onUiEvent(CreateRoomPlusViewModel.UiEvent.CoverClick) },
                onAdvanceSettingsClick = { onUiEvent(CreateRoomPlusViewModel.UiEvent.SettingsClick) },
                onScheduleClick = { onUiEvent(CreateRoomPlusViewModel.UiEvent.ScheduleClick) },
                onRoomTypeClick = { onUiEvent(CreateRoomPlusViewModel.UiEvent.RoomTypeClick) },
            )
            // Keyed on the current page, so the button fades out and back in with createFadeSpec
            // whenever the page changes. Its top edge is stored in offset.
            AnimatedContent(
                targetState = pagerState.currentPage,
                modifier = Modifier
                    .constrainAs(submitRef) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(parent.bottom)
                    }
                    .onGloballyPositioned { offset = it.boundsInRoot().top.toInt() },
                transitionSpec = { createFadeSpec() },
                label = "AnimatedContent_Submit_Button",
            ) {
                // Discard is sent on every press, valid or not. Only a valid form then sends the
                // cover URL, Confirm and a focus clear, in that order, so the URL event reaches
                // onEvent before Confirm.
                PrimaryButton(
                    stringResource(state.submitTextRes),
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = PagerDimens.spacing, vertical = PagerDimens.buttonVerticalPadding),
                    onClick = {
                        onEvent(CreateRoomPlusEvent.Discard)
                        if (state.isFormValid) {
                            onEvent(CreateRoomPlusEvent.CoverUrl(uploadState.url.orEmpty()))
                            onEvent(CreateRoomPlusEvent.Confirm)
                            clearFocus()
                        }
                    },
                )
            }
        }
        // Pinned to the bottom at tabBarHeight, matching the content area's bottom constraint. A
        // tab selection is reported as TabSelected with the value PagerTabs passes back.
        Box(
            modifier = modifier
                .constrainAs(tabsRef) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .height(PagerDimens.tabBarHeight)
        ) {
            PagerTabs(Modifier.align(Alignment.Center), pagerState, state.pageTitles) {
                onEvent(CreateRoomPlusEvent.TabSelected(it))
            }
        }
    }
}

/** Sizes and spacing of the create-room screen. */
internal object PagerDimens {
    /**
     * Used for the clip shape of the cover and placeholder.
     */
    val cornerRadius = 12.dp
    /**
     * Gap around the close icon and the form card, and the horizontal inset of the submit button.
     */
    val spacing = 16.dp
    val iconPadding = 4.dp
    val buttonVerticalPadding = 12.dp
    /**
     * Fixed height of the tab row; the content area ends just above it.
     */
    val tabBarHeight = 56.dp
}
