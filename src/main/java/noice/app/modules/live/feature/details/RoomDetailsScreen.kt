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
import unnamed.AppSnackbarHost
import unnamed.AppUtils
import unnamed.InfoLabel
import unnamed.MainButtonContentBar
import unnamed.RecordedPlayButton
import unnamed.RoomDescription
import unnamed.RoomDetailError
import unnamed.safeShow
import noice.app.modules.live.activity.LiveRoomSummaryActivity
import noice.app.modules.live.event.LiveTrigger
import unnamed.Dimens
import unnamed.LoadingView
import unnamed.LoginDialogHelper
import unnamed.OptionsBottomSheet
import unnamed.PurchaseLiveRoomDialog
import unnamed.RoomCreatedDialog
import unnamed.RoomDetailsTopBar
import unnamed.RoomHeaderImage
import unnamed.RoomHintBanner
import unnamed.ScheduledCountdown
import unnamed.ShareDialog
import unnamed.headerLabel
import unnamed.isFalse
import unnamed.isTrue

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
    val snackBarHostState = remember { SnackbarHostState() }
    // The result arrives from PreviewVideoRoomActivity; only RESULT_OK continues into joining the
    // live room, and any other result does nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            onLiveJoin()
        }
    }
    val showSnackBar: (String?) -> Job = { message ->
        scope.launch {
            // Null or empty messages are skipped, so ShowSnackBar with no text shows nothing.
            if (!message.isNullOrEmpty()) {
                snackBarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
            }
        }
    }

    LaunchedEffect(Unit) {
        // collectLatest cancels the previous handler when a new event arrives, so a slow branch
        // can be cut short by the next event. The state is read fresh for each event so navigation,
        // sheets and dialogs use the state current at that moment.
        eventFlow.collectLatest { event ->
            val value = viewModel.state.value
            when (event) {
                is RoomDetailsViewModel.UiEvent.HandleNonLoginUser -> {
                    val loginDialogData = LoginDialogHelper.getLoginDialogData(event.experiment)
                    // With no player activity available, the non-login event is dropped without
                    // any feedback.
                    AppUtils.getPlayerActivity(context)?.showLoginDialog(
                        entityId = value.room?.id,
                        extra = event.actionName,
                        data = loginDialogData
                    )
                }
                RoomDetailsViewModel.UiEvent.RequireLogin -> {
                    AppUtils.getPlayerActivity(context)?.showLoginDialog(entityId = value.room?.id)
                }
                RoomDetailsViewModel.UiEvent.Refresh -> onEvent(RoomDetailsEvent.Retry)
                RoomDetailsViewModel.UiEvent.Back,
                RoomDetailsViewModel.UiEvent.Dismiss -> onNavigateBack()
                RoomDetailsViewModel.UiEvent.JoinRoom,
                RoomDetailsViewModel.UiEvent.StartAsHost -> {
                    // A video room is previewed first; the preview's RESULT_OK joins the room.
                    if (value.room?.contentType == "video") {
                        launcher.launch(Intent(context, PreviewVideoRoomActivity::class.java))
                    } else {
                        onLiveJoin.invoke()
                    }
                }
                RoomDetailsViewModel.UiEvent.Leave -> {
                    LiveTrigger.emitLeave()
                    onCancelLiveJoin()
                }
                RoomDetailsViewModel.UiEvent.ShowMenu -> {
                    val bottomSheet = OptionsBottomSheet()
                    val bundle = Bundle()
                    // OptionsBottomSheet reads these argument keys; the episode and room may be
                    // null here.
                    bundle.putParcelable("EPISODE", value.content)
                    bundle.putParcelable("LIVE_ROOM", value.room)
                    bundle.putString("ENTITY_SUB_TYPE", "livestream")
                    bundle.putString("PAGE_SOURCE", "live_page")
                    bottomSheet.arguments = bundle
                    bottomSheet.show(fragmentManager, OptionsBottomSheet::class.java.name)
                }
                RoomDetailsViewModel.UiEvent.ShowShareSheet -> {
                    ShareDialog.newInstance(value.room, extras = null)
                        .safeShow(fragmentManager, ShareDialog::class.java.name)
                }
                is RoomDetailsViewModel.UiEvent.ShowSnackBar -> {
                    showSnackBar(event.string)
                }
                is RoomDetailsViewModel.UiEvent.ShowSnackBarRes -> {
                    showSnackBar(context.getString(event.stringRes))
                }
                is RoomDetailsViewModel.UiEvent.StartBrowser -> {
                    InAppBrowserActivity.start(context, event.url, context.getString(event.titleRes))
                }
                RoomDetailsViewModel.UiEvent.EditRoom -> {
                    val intent = Intent(context, RoomSettingsActivity::class.java)
                    intent.putExtra("intent_live_room_data", value.room)
                    // guestCount is sent on its own extra and may be null if the room or its meta
                    // is missing.
                    intent.putExtra("guest_count", value.room?.meta?.getGuestParticipantCount())
                    context.startActivity(intent)
                }
                RoomDetailsViewModel.UiEvent.ShowEndedRoom -> {
                    value.room?.let { LiveRoomSummaryActivity.start(context, it) }
                }
                is RoomDetailsViewModel.UiEvent.ShowScheduleRoomCreatedSheet -> {
                    RoomCreatedDialog.newInstance(value.room, event.status)
                        .safeShow(fragmentManager, RoomCreatedDialog::class.java.name)
                }
                is RoomDetailsViewModel.UiEvent.ShowModerationDialog -> {
                    showSnackBar(context.getString(R.string.msg_user_block))
                }
                RoomDetailsViewModel.UiEvent.ShowLockedRoom -> {
                    // Checking for an existing dialog by tag keeps repeated events from stacking
                    // several purchase dialogs.
                    if (fragmentManager.findFragmentByTag(PurchaseLiveRoomDialog::class.java.simpleName) == null) {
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
                onBackClick = { onEvent(RoomDetailsEvent.Dismiss) },
                onShareClick = { onEvent(RoomDetailsEvent.Share) }
            )
        },
        snackbarHost = {
            AppSnackbarHost(
                modifier = Modifier.padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
                hostState = snackBarHostState
            )
        },
        containerColor = Color.Black,
    ) {
        Box(modifier = Modifier.padding(it)) {
            if (state.initialLoading) {
                LoadingView()
                // Returning from the Scaffold content while loading keeps the error view and room
                // details from composing until the first load finishes.
                return@Scaffold
            }

            if (state.errorData.showError) {
                RoomDetailError(
                    errorData = state.errorData,
                    onButtonClick = {
                        onEvent(RoomDetailsEvent.Retry)
                    }
                )
                // An error state replaces the whole body; Retry is the only way back to the
                // details view from here.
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
                RoomHeaderImage(imageUrl = coverImageUrl, label = state.room.headerLabel())

                if (state.recordedPlay.isRecordedPlayRoom) {
                    RecordedPlayButton(
                        playContentDirectly = state.recordedPlay.isPlaying,
                        recordedPlay = state.recordedPlay.isLoading,
                        onClick = { onEvent(RoomDetailsEvent.PlayRecorded(context)) }
                    )
                }

                RoomDescription(state = state)

                // The hint, quota and button logic below all treat a room with status "ended" or
                // "cancelled" as closed to new access.
                val isEndedOrCancelled = state.room?.status == "ended" || state.room?.status == "cancelled"
                val isPrivilegedUser = state.room?.isPriviledgedUser.isTrue()
                val hasRoomAccess = state.room?.isTicketPurchased.isTrue() || state.room?.isVoucherRedeemed.isTrue()
                // The voucher-enabled hint applies only to an open room the user cannot already
                // enter, with vouchers on and ticket sales closed.
                val showVoucherEnabledHint = !isEndedOrCancelled && !isPrivilegedUser && !hasRoomAccess &&
                    state.room?.isVoucherEnabled.isTrue() &&
                    state.buttonState is RoomDetailButtonState.TicketClosed
                val showTicketYetToOpenHint = !isEndedOrCancelled && !isPrivilegedUser && !hasRoomAccess &&
                    state.buttonState is RoomDetailButtonState.TicketYetToOpen
                // JoinLegacyTicketed shows the voucher hint even for ended rooms, privileged users
                // or users who already have access, because that clause is ORed outside the other
                // checks.
                val showVoucherHint = (!isEndedOrCancelled && !hasRoomAccess && !isPrivilegedUser &&
                    state.room?.subtype == "ticketed") ||
                    state.buttonState is RoomDetailButtonState.JoinLegacyTicketed

                // The order of these branches sets priority when several hints apply:
                // voucher-enabled first, then ticket-yet-to-open, then the voucher hint, then
                // waiting-for-host.
                val hintText = when {
                    showVoucherEnabledHint -> state.configConstants.ticketSalesTooltips?.ticketClosed
                        ?: stringResource(R.string.room_voucher_enabled_fallback_label)
                    showTicketYetToOpenHint -> state.configConstants.ticketSalesTooltips?.ticketYetToOpen
                        ?: stringResource(R.string.ticket_yet_to_open_fallback_label)
                    showVoucherHint -> stringResource(R.string.voucher_hint)
                    // The waiting-for-host label shows only for an upcoming room with no
                    // countdown, so it never appears alongside ScheduledCountdown.
                    state.room?.status == "upcoming" && !isPrivilegedUser && state.scheduleTime == null ->
                        stringResource(R.string.waiting_for_host_label)
                    else -> null
                }

                if (hintText != null) {
                    RoomHintBanner(
                        text = hintText,
                        isClickable = showVoucherEnabledHint || showVoucherHint,
                        onClick = { onEvent(RoomDetailsEvent.Reconnect) }
                    )
                }

                if (!isEndedOrCancelled) {
                    // The quota is shown only while ticket sales are open, the user is not
                    // privileged, and the user has neither bought a ticket nor redeemed a voucher.
                    val quota = state.room?.ticket?.ticketLimit
                    if (quota != null &&
                        state.room?.isPriviledgedUser.isFalse() &&
                        state.room?.ticket?.status == "open" &&
                        !state.room?.isTicketPurchased.isTrue() &&
                        !state.room?.isVoucherRedeemed.isTrue()
                    ) {
                        InfoLabel(label = quota.toString(), onNavigateVoucher = {})
                    }
                }

                // When a recording is available, the recorded play control replaces the main
                // button.
                if (!state.recordedPlay.isRecordedPlayRoom) {
                    // Crossfade keys on buttonState, so each state change fades over 1000 ms
                    // between the old and new button.
                    Crossfade(
                        targetState = state.buttonState,
                        animationSpec = tween(1000),
                        label = "CrosseFadeMainButton"
                    ) { buttonState ->
                        MainButtonContentBar(
                            modifier = Modifier.padding(bottom = Dimens.paddingSmall),
                            buttonState = buttonState.toState(),
                            showShare = state.room?.status != "ended",
                            loading = state.mainButtonLoading,
                            reminderLoading = state.reminderLoading,
                            onMainButtonClick = { onEvent(RoomDetailsEvent.Refresh) },
                            onShareClick = { onEvent(RoomDetailsEvent.Share) },
                            onSplitReminderButtonClick = { onEvent(RoomDetailsEvent.SetReminder) }
                        )
                    }
                }

                if (state.room?.status == "upcoming" && state.room?.scheduledTime != null && state.scheduleTime != null) {
                    ScheduledCountdown(countdown = state.scheduleTime)
                }
            }
        }
    }
}

/**
 * Exposes the wrapped state so the main button gets the value held inside the sealed button state.
 */
fun RoomDetailButtonState.toState() = state
