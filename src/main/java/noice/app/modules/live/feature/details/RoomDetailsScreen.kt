/*
 * Renders the details page of a live room and turns one-shot view model events into Android side
 * effects such as dialogs, bottom sheets, snackbars and activity launches. RoomDetailsScreen
 * collects eventFlow for as long as it stays in composition, and it reads viewModel.uiState at the
 * moment each event arrives to fill in bundles, intents and dialogs. User actions go back out only
 * through onEvent. The Scaffold body shows exactly one of three things: a loading overlay, an
 * error view with retry, or a scrolling column whose hint, quota, button and schedule rows come
 * from flags on state.room and state.buttonState.
 */
package noice.app.modules.live.feature.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.live.activity.PreviewVideoRoomActivity
import noice.app.modules.live.activity.RoomSettingsActivity
import noice.app.player.models.PlayerEvent
import unnamed.ActivityUtils
import unnamed.DialogHelper
import unnamed.Dimens
import unnamed.InfoBottomSheet
import unnamed.LoadingFullOverlay
import unnamed.LoginDialogHelper
import unnamed.NavigationHelper
import unnamed.OptionsBottomSheet
import unnamed.PlayerSession
import unnamed.PurchaseLiveRoomDialog
import unnamed.RecordedRoomSection
import unnamed.RoomCreatedDialog
import unnamed.RoomDetailsError
import unnamed.RoomDetailsFooter
import unnamed.RoomDetailsTopBar
import unnamed.RoomHeaderImage
import unnamed.RoomHintBanner
import unnamed.RoomInfoSection
import unnamed.RoomMainButton
import unnamed.RoomSchedule
import unnamed.ShareDialog
import unnamed.SnackBarCompose
import unnamed.TicketQuotaInfo
import unnamed.handleNonLoginUser
import unnamed.hasFragment
import unnamed.headerLabel
import unnamed.isFalse
import unnamed.isTrue
import unnamed.safeShow

/**
 * Layout is drawn from the state parameter, but event handlers read viewModel.uiState.value, so
 * the two can differ for a frame.
 */
@Composable
fun RoomDetailsScreen(
    modifier: Modifier,
    state: RoomDetailsState,
    fragmentManager: FragmentManager,
    viewModel: RoomDetailsViewModel,
    onEvent: (RoomDetailsEvent) -> Unit,
    onLiveJoin: () -> Unit,
    onCancelLiveJoin: () -> Unit,
    onNavigateBack: (() -> Unit),
    eventFlow: SharedFlow<RoomDetailsViewModel.UiEvent>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so the same host survives recomposition, because showSnackBar and SnackBarCompose
    // must share one instance.
    val snackBarHostState = remember { SnackbarHostState() }
    // Registered once per composition, so it can be launched from inside the event collector. Any
    // result other than RESULT_OK, including a back press, does nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            onLiveJoin()
        }
    }
    // showSnackbar suspends until the snackbar is dismissed or times out, so each message gets its
    // own coroutine and the event collector is not held up. A null or empty message still returns
    // a Job, but that Job does nothing.
    val showSnackBar: (String?) -> Job = { message ->
        scope.launch {
            if (!message.isNullOrEmpty()) {
                snackBarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
            }
        }
    }

    // Keyed on Unit, so collection starts once and does not restart when eventFlow or viewModel
    // change. collectLatest would cancel a handler that is still running, but the handlers here
    // hand their work off without suspending.
    LaunchedEffect(Unit) {
        eventFlow.collectLatest { event ->
            val value = viewModel.uiState.value
            when (event) {
                is RoomDetailsViewModel.UiEvent.HandleNonLoginUser -> {
                    // The dialog data is prepared first but is only used when a player activity
                    // exists. Without one, the event is dropped silently.
                    val loginDialogData = LoginDialogHelper.getLoginDialogData(event.dialogType)
                    val playerActivity = ActivityUtils.getPlayerActivity(context)
                    if (playerActivity != null) {
                        playerActivity.handleNonLoginUser(
                            value.room?.id,
                            event.source,
                            loginDialogData = loginDialogData
                        )
                    }
                }
                RoomDetailsViewModel.UiEvent.Navigate -> {
                    // Opens whatever navigationData the state holds when the event is handled.
                    NavigationHelper.open(context, false, data = value.navigationData)
                }
                RoomDetailsViewModel.UiEvent.NavigateBack -> {
                    onNavigateBack()
                }
                RoomDetailsViewModel.UiEvent.JoinLive -> {
                    onLiveJoin.invoke()
                }
                RoomDetailsViewModel.UiEvent.ShowOptionsSheet -> {
                    // The receiving sheet reads these four keys, so their spelling has to match on
                    // both sides.
                    val bottomSheet = OptionsBottomSheet()
                    val bundle = Bundle()
                    bundle.putParcelable("EPISODE", value.episode)
                    bundle.putParcelable("LIVE_ROOM", value.room)
                    bundle.putString("ENTITY_SUB_TYPE", "livestream")
                    bundle.putString("PAGE_SOURCE", "live_page")
                    bottomSheet.arguments = bundle
                    bottomSheet.show(fragmentManager, OptionsBottomSheet::class.java.name)
                }
                RoomDetailsViewModel.UiEvent.OpenVideoPreview -> {
                    // The outcome comes back through the launcher callback above, which only joins
                    // live on RESULT_OK.
                    launcher.launch(Intent(context, PreviewVideoRoomActivity::class.java))
                }
                RoomDetailsViewModel.UiEvent.ShowShareDialog -> {
                    ShareDialog.newInstance(value.room, extras = null)
                        .safeShow(fragmentManager, ShareDialog::class.java.name)
                }
                is RoomDetailsViewModel.UiEvent.ShowSnackBar -> {
                    showSnackBar(event.message)
                }
                is RoomDetailsViewModel.UiEvent.ShowSnackBarRes -> {
                    // The resource is turned into a string here, using the current context's
                    // locale.
                    showSnackBar(context.getString(event.messageRes))
                }
                RoomDetailsViewModel.UiEvent.ShowInfoSheet -> {
                    InfoBottomSheet.show(fragmentManager)
                }
                is RoomDetailsViewModel.UiEvent.StartBrowser -> {
                    // The page title always comes from the vip_room string, whatever URL is
                    // opened.
                    InAppBrowserActivity.start(context, event.url, context.getString(R.string.vip_room))
                }
                RoomDetailsViewModel.UiEvent.OpenRoomSettings -> {
                    val intent = Intent(context, RoomSettingsActivity::class.java)
                    intent.putExtra("intent_live_room_data", value.room)
                    // This extra is null when the room or its meta is null.
                    intent.putExtra("guest_count", value.room?.meta?.guestCount)
                    context.startActivity(intent)
                }
                RoomDetailsViewModel.UiEvent.CancelLiveJoin -> {
                    onCancelLiveJoin()
                }
                RoomDetailsViewModel.UiEvent.CheckRecordedPlayingState -> {
                    // Asks the player activity for the state of the current session. If there is
                    // no activity, playbackState is null and neither branch below matches.
                    val playbackState = ActivityUtils.getPlayerActivity(context)
                        ?.getPlaybackState(PlayerSession.currentId())
                    // Loading is checked before playing, so a state that is both loading and
                    // playing sends SHOW_LOADER. When neither flag is true, no event is sent and
                    // the recorded player state is left as it was.
                    val playerEvent = if (playbackState?.isLoading.isTrue()) {
                        PlayerEvent("SHOW_LOADER")
                    } else if (playbackState?.isPlaying.isTrue()) {
                        PlayerEvent("PLAY")
                    } else {
                        null
                    }
                    if (playerEvent != null) {
                        onEvent(RoomDetailsEvent.RecordedPlayingState(playerEvent))
                    }
                }
                is RoomDetailsViewModel.UiEvent.ShowScheduleRoomCreatedSheet -> {
                    RoomCreatedDialog.newInstance(value.room, event.details)
                        .safeShow(fragmentManager, RoomCreatedDialog::class.java.name)
                }
                is RoomDetailsViewModel.UiEvent.ShowModerationDialog -> {
                    DialogHelper.showModerationDialog(context, event.moderation?.message)
                }
                RoomDetailsViewModel.UiEvent.ShowPurchaseDialog -> {
                    // Skips the dialog when a fragment with this simple class name is already
                    // present, so a repeated event does not stack two purchase dialogs.
                    if (!fragmentManager.hasFragment(PurchaseLiveRoomDialog::class.java.simpleName)) {
                        PurchaseLiveRoomDialog.show(fragmentManager, value.room, "LiveDetail")
                    }
                }
            }
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            RoomDetailsTopBar(
                onBackClick = { onEvent(RoomDetailsEvent.BackClick) },
                onShareClick = { onEvent(RoomDetailsEvent.ShareClick) }
            )
        },
        snackbarHost = {
            SnackBarCompose(
                modifier = Modifier.padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
                hostState = snackBarHostState
            )
        },
        containerColor = Color.Black,
    ) {
        // Applies the Scaffold's content padding so the body sits below the top bar.
        Box(modifier = Modifier.padding(it)) {
            // Returning from the Scaffold lambda stops composing the rest of the body. This gives
            // loading priority over the error view and the content.
            if (state.initialLoading) {
                LoadingFullOverlay()
                return@Scaffold
            }

            // Only reached when initial loading has finished. The retry button sends Refresh and
            // draws nothing else.
            if (state.errorState.isError) {
                RoomDetailsError(
                    errorState = state.errorState,
                    onRetry = {
                        onEvent(RoomDetailsEvent.Refresh)
                    }
                )
                return@Scaffold
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = Dimens.paddingMedium,
                        top = Dimens.paddingMedium,
                        end = Dimens.paddingMedium,
                        bottom = Dimens.paddingLarge
                    ),
                verticalArrangement = Arrangement.spacedBy(Dimens.paddingMedium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Prefer the room's cover photo, otherwise fall back to the host's image
                val coverImageUrl = state.room?.data?.coverPhotoUrl
                    ?: state.room?.host?.originalImage
                // headerLabel is called on a room that may be null, so it has to cope with a
                // missing room.
                RoomHeaderImage(imageUrl = coverImageUrl, label = state.room.headerLabel())

                // The recorded section and the main button never show together, because the button
                // below is only drawn when no recording is available.
                if (state.recordedState.isAvailable) {
                    RecordedRoomSection(
                        title = state.recordedState.title,
                        playerState = state.recordedState.playerState,
                        onPlayClick = { onEvent(RoomDetailsEvent.PlayRecorded(context)) }
                    )
                }

                RoomInfoSection(state = state)

                // Each of these flags is false when room is null, since a null status matches
                // neither string.
                val isEndedOrCancelled = state.room?.status == "ended" || state.room?.status == "cancelled"
                val isPrivilegedUser = state.room?.isPriviledgedUser.isTrue()
                val hasRoomAccess = state.room?.isTicketPurchased.isTrue() || state.room?.isVoucherRedeemed.isTrue()
                // This hint only applies when ticket sales are closed but a voucher can still be
                // used.
                val showVoucherEnabledHint = !isEndedOrCancelled && !isPrivilegedUser && !hasRoomAccess &&
                    state.room?.isVoucherEnabled.isTrue() &&
                    state.buttonState is RoomDetailButtonState.TicketClosed
                val showTicketYetToOpenHint = !isEndedOrCancelled && !isPrivilegedUser && !hasRoomAccess &&
                    state.buttonState is RoomDetailButtonState.TicketYetToOpen
                // The JoinLegacyTicketed clause sits outside the parentheses. A room with that
                // button state therefore gets the voucher hint even if it has ended or the user is
                // privileged.
                val showVoucherHint = (!isEndedOrCancelled && !hasRoomAccess && !isPrivilegedUser &&
                    state.room?.subtype == "ticketed") ||
                    state.buttonState is RoomDetailButtonState.JoinLegacyTicketed

                // The first true branch wins. For example, an upcoming ticketed room without
                // access whose button is TicketYetToOpen matches both showTicketYetToOpenHint and
                // showVoucherHint, and the yet-to-open label is shown.
                val hintText = when {
                    showVoucherEnabledHint -> state.roomConfig.ticketSalesTooltips?.voucherEnabledLabel
                        ?: stringResource(R.string.room_voucher_enabled_fallback_label)
                    showTicketYetToOpenHint -> state.roomConfig.ticketSalesTooltips?.ticketYetToOpenLabel
                        ?: stringResource(R.string.ticket_yet_to_open_fallback_label)
                    showVoucherHint -> stringResource(R.string.voucher_hint)
                    // The waiting-for-host label shows only for an upcoming room with no
                    // countdown, so it never appears alongside RoomSchedule.
                    state.room?.status == "upcoming" && !isPrivilegedUser && state.countdown == null ->
                        stringResource(R.string.waiting_for_host_label)
                    else -> null
                }

                if (hintText != null) {
                    // Only the two voucher hints react to a tap. The other labels are shown as
                    // text only.
                    RoomHintBanner(
                        text = hintText,
                        isClickable = showVoucherEnabledHint || showVoucherHint,
                        onClick = { onEvent(RoomDetailsEvent.HintClick) }
                    )
                }

                if (!isEndedOrCancelled) {
                    // Smart casts on state.room and ticket let quota be passed without null
                    // checks. The quota appears only while tickets are open and the user has
                    // neither a ticket nor a redeemed voucher.
                    if (state.room?.ticket?.quota != null &&
                        state.room.isPriviledgedUser.isFalse() &&
                        state.room.ticket.status == "open" &&
                        !state.room.isTicketPurchased.isTrue() &&
                        !state.room.isVoucherRedeemed.isTrue()
                    ) {
                        TicketQuotaInfo(Modifier.fillMaxWidth(), state.room.ticket.quota)
                    }
                }

                // True for an upcoming room whose button is in one of the three states that block
                // entry. It is passed to the main button along with the other flags.
                val isUpcomingLocked = state.room?.status == "upcoming" &&
                    (state.buttonState is RoomDetailButtonState.Locked ||
                        state.buttonState is RoomDetailButtonState.TicketClosed ||
                        state.buttonState is RoomDetailButtonState.TicketYetToOpen)

                if (!state.recordedState.isAvailable) {
                    // Crossfade compares buttonState values, so the one-second fade runs only when
                    // the state changes to an unequal value. Both the old and the new button are
                    // drawn during the fade.
                    Crossfade(
                        targetState = state.buttonState,
                        animationSpec = tween(1000),
                        label = "CrosseFadeMainButton"
                    ) { buttonState ->
                        RoomMainButton(
                            Modifier.padding(bottom = Dimens.paddingSmall),
                            buttonState.toState(),
                            state.room?.status != "ended",
                            isUpcomingLocked,
                            state.room?.meta?.isRecordingEnabled,
                            state.isJoining,
                            state.isLoading,
                            { onEvent(RoomDetailsEvent.MainButtonClick) },
                            { onEvent(RoomDetailsEvent.ReminderClick) },
                            { onEvent(RoomDetailsEvent.VoucherClick) }
                        )
                    }
                }

                // This shows only when a countdown exists, which is the case in which the
                // waiting-for-host hint above is suppressed, so the two never appear together.
                if (state.room?.status == "upcoming" && state.room.scheduledTime != null && state.countdown != null) {
                    RoomSchedule(text = state.countdown.orEmpty())
                }

                RoomDetailsFooter(Modifier.wrapContentHeight(), state.footer)
            }
        }
    }
}

/**
 * Unwraps the button state into the value RoomMainButton expects.
 */
fun RoomDetailButtonState.toState() = state
