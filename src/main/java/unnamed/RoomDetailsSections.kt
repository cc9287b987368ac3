package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.LoginDialogData
import noice.app.modules.live.feature.details.ButtonState
import noice.app.modules.live.feature.details.RoomDetailsState
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.podcast.model.Content

/** The player activity hosting a context, if any. */
object ActivityUtils {
    fun getPlayerActivity(context: Context): BasePlayerActivity? = AppUtils.getPlayerActivity(context)
}

/** Opens the content a screen links to (the room's recording). */
object NavigationHelper {
    fun open(context: Context, clearTop: Boolean, data: Content?) {
        data?.let { ContentNavigator.openContent(it, "content", "live_page", "LiveDetail") }
    }
}

/** The content the player is playing now. */
object PlayerSession {
    fun currentId(): String? = QueueManager.getFirstItem()?.id
}

/** Asks a logged-out user to log in before the action on [entityId] goes on. */
fun BasePlayerActivity.handleNonLoginUser(entityId: String?, source: String?, loginDialogData: LoginDialogData?) =
    showLoginDialog(entityId = entityId, extra = source, data = loginDialogData)

/** The room's recording: its title and the play control. */
@Composable
fun RecordedRoomSection(title: String?, playerState: RoomDetailsState.RecordedPlay, onPlayClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!title.isNullOrEmpty()) {
            Text(text = title, color = liveContentColor, style = LiveTypography.medium.body, textAlign = TextAlign.Center)
        }
        RecordedPlayButton(
            playContentDirectly = playerState.isPlaying,
            recordedPlay = playerState.isLoading,
            onClick = onPlayClick
        )
    }
}

@Composable
fun RoomDetailsError(errorState: RoomDetailsState.ErrorData, onRetry: () -> Unit) =
    RoomDetailError(errorData = errorState, onButtonClick = onRetry)

@Composable
fun RoomInfoSection(state: RoomDetailsState) = RoomDescription(state = state)

/** The remaining tickets of a ticketed room. */
@Composable
fun TicketQuotaInfo(modifier: Modifier, quota: Int) =
    InfoLabel(modifier = modifier, label = quota.toString(), onNavigateVoucher = {})

/** The host of the room, under the details. */
@Composable
fun RoomDetailsFooter(modifier: Modifier, footer: RoomParticipant?) = HostingUser(modifier = modifier, participant = footer)

/**
 * The main button of the room details screen. A room that is over, or an upcoming room locked
 * behind a ticket, can't be acted on from here; the voucher action is reached through the hint.
 */
@Composable
fun RoomMainButton(
    modifier: Modifier,
    state: ButtonState,
    isActive: Boolean,
    isUpcomingLocked: Boolean,
    isRecordingEnabled: Boolean?,
    isJoining: Boolean,
    isLoading: Boolean,
    onMainButtonClick: () -> Unit,
    onReminderClick: () -> Unit,
    onVoucherClick: () -> Unit,
) = MainButtonContentBar(
    modifier = modifier,
    buttonState = state.copy(enable = state.enable && isActive),
    showShare = false,
    loading = isJoining || isLoading,
    onMainButtonClick = if (isUpcomingLocked) onVoucherClick else onMainButtonClick,
    onShareClick = {},
    onSplitReminderButtonClick = onReminderClick,
)
