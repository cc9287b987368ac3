/*
 * Renders the advanced-settings sheet for room creation from the AdvanceSettings and RoomType it
 * is given, and reports user changes through its callback parameters instead of changing state
 * itself. A Box layers a snackbar host over a settings column. The audio-only rows (the speaker
 * switch, the this_room header and the recording switch) appear only when contentType is "audio".
 * The recording row's onClick launches a snackbar in the remembered coroutine scope, and the
 * host's action is wired to onNavRoomType.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.live.feature.createroom.CreateRoomPlusState.AdvanceSettings
import noice.app.modules.live.feature.createroom.CreateRoomPlusState.RoomType

@Composable
fun AdvanceSettingsPlusSheet(
    modifier: Modifier = Modifier,
    contentType: String,
    state: AdvanceSettings,
    roomType: RoomType,
    onAllowSpeakerToggle: (Boolean) -> Unit,
    onCommentLimitClick: () -> Unit,
    onAddPinClick: () -> Unit,
    onRecordingEnabledToggle: (Boolean) -> Unit,
    onNavRoomType: () -> Unit,
    onSubmitClick: () -> Unit
) {
    // Captured here because stringResource is composable and cannot be called inside the click
    // lambda below, so the snackbar texts are resolved through context.getString.
    val context = LocalContext.current
    // Remembered so the same host, and any snackbar it is showing, survives recompositions; a
    // fresh host on each recomposition would drop the visible message.
    val snackBarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends, so the click handler needs a scope; this one is tied to the
    // composition and is cancelled when the sheet leaves it.
    val scope = rememberCoroutineScope()
    CreateRoomPlusSheet(
        title = R.string.advance_settings
    ) {
        // Box stacks its children, and the host is declared before the column, so zIndex(1f) is
        // what keeps the snackbar drawn on top at the bottom edge.
        Box {
            // Drawn above the settings column
            CreateRoomSnackbarHost(
                modifier = Modifier
                    .zIndex(1f)
                    .padding(
                        start = Dimens.paddingHorizontal,
                        end = Dimens.paddingHorizontal,
                        bottom = Dimens.paddingSnackbarBottom
                    )
                    .align(Alignment.BottomCenter),
                isLocalInspectionMode = true,
                hostState = snackBarHostState,
                onActionClick = onNavRoomType
            )
            // Only this column receives the caller's modifier; the snackbar host builds its own
            // chain starting from Modifier.
            Column(
                modifier = modifier.padding(horizontal = Dimens.paddingHorizontal)
            ) {
                Text(
                    text = stringResource(R.string.anti_spam),
                    modifier = Modifier.wrapContentWidth(),
                    color = LabelColor.copy(alpha = 0.7f),
                    style = AppTheme.typography.sectionTitle
                )
                // Exact, case-sensitive comparison: any other contentType hides this switch and
                // also the whole this_room section further down.
                if (contentType == "audio") {
                    SettingSwitchItem(
                        title = R.string.izinkan_peserta_jadi_pembicara,
                        isEnabled = PreferencesHolder.allowSpeaker,
                        switchState = state.isAllowToBeSpeakersEnabled,
                        handleSwitchChange = onAllowSpeakerToggle,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // The shown value is LiveUtils.formatTimeLimit applied to the seconds held in
                // state; a tap only calls onCommentLimitClick, so a new limit appears only after
                // the caller passes in new state.
                SettingNavigationItem(
                    title = R.string.batasi_waktu_komentar,
                    tag = PreferencesHolder.commentLimit,
                    value = LiveUtils.formatTimeLimit(state.commentLimitTimeInSeconds),
                    handleClick = onCommentLimitClick,
                    modifier = Modifier.fillMaxWidth()
                )
                SettingNavigationItem(
                    title = R.string.add_pin_chat,
                    tag = PreferencesHolder.pinChat,
                    value = "",
                    handleClick = onAddPinClick,
                    modifier = Modifier.fillMaxWidth()
                )
                if (contentType == "audio") {
                    Text(
                        text = stringResource(R.string.this_room),
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(top = Dimens.paddingSectionTop),
                        color = HeaderColor,
                        style = AppTheme.typography.sectionTitle
                    )
                    // enabled is true only when roomType.selectedIndex is 0 and isPaid is false;
                    // for example, selectedIndex 0 with isPaid true gives false.
                    SettingSwitchItem(
                        title = R.string.record_live_room,
                        enabled = roomType.selectedIndex == 0 && !roomType.isPaid,
                        isEnabled = PreferencesHolder.recordRoom,
                        switchState = state.isRecordingRoomEnabled,
                        handleSwitchChange = onRecordingEnabledToggle,
                        onClick = {
                            scope.launch {
                                // Short duration with a dismiss action; the action label's click
                                // is handled by the host's onActionClick, which is onNavRoomType.
                                snackBarHostState.showSnackbar(
                                    message = context.getString(R.string.message_recording_available_only_public),
                                    actionLabel = context.getString(R.string.change_type_room),
                                    withDismissAction = true,
                                    duration = SnackbarDuration.Short
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // Saving only invokes onSubmitClick; the sheet keeps no edited copy of the
                // settings of its own to commit.
                CreateRoomPlusButton(
                    label = stringResource(R.string.save_changes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.paddingButtonVertical),
                    action = {
                        onSubmitClick.invoke()
                    }
                )
            }
        }
    }
}
