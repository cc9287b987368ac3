/*
 * Hosts the create-room pager and at most one chooser sheet over it. The view model's UiEvent flow
 * is collected for the life of the screen. Five of those events finish the activity, and the
 * others clear the cover, show a toast, open a sheet or launch the image picker. Each sheet sends
 * its saved result back through onEvent as a CreateRoomPlusEvent and closes itself by setting
 * sheet to null.
 */
package noice.app.modules.live.feature.createroom

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.Flow
import noice.app.modules.live.viewmodel.UploadViewModel
import unnamed.AdvanceSettingsPlusSheet
import unnamed.AppUtils
import unnamed.CreateRoomPager
import unnamed.ImageCropDialog
import unnamed.ImageUtils
import unnamed.RoomTypePlusScreen
import unnamed.ScheduleLiveChooserPlusScreen
import unnamed.showDialogIfNotShown

/**
 * The create-room screen: the pager with the room's form, speakers and submit button. The view
 * model's one-shot [events] that concern the screen are carried out here: leaving it (back,
 * dismiss, or once the room is created), messages and the cover's pick, crop and upload.
 */
@OptIn(ExperimentalPagerApi::class, androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
fun CreateRoomPlusScreen(
    state: CreateRoomPlusState,
    uploadState: UploadViewModel.State,
    onEvent: (CreateRoomPlusEvent) -> Unit,
    onUiEvent: (CreateRoomPlusViewModel.UiEvent) -> Unit,
    uploadHandleEvent: (UploadViewModel.Event) -> Unit,
    events: Flow<CreateRoomPlusViewModel.UiEvent>,
) {
    val context = LocalContext.current
    // The pager only starts on state.tabIndex; once it is remembered, later changes to tabIndex do
    // not move it.
    val pagerState = rememberPagerState(state.tabIndex)
    // The chooser shown over the pager: null, ROOM_TYPE, SETTINGS or SCHEDULE.
    var sheet by remember { mutableStateOf<String?>(null) }
    // The picked cover goes to the crop dialog, and the cropped file to the upload.
    val coverPicker = rememberLauncherForActivityResult(GetContent()) { uri ->
        uri?.let {
            // A null file from the crop dialog uploads nothing. The context has to unwrap to a
            // FragmentActivity, or this cast throws.
            ImageCropDialog.newInstance(it) { file -> file?.let { uploadHandleEvent(UploadViewModel.Event.UploadCoverPhoto(file)) } }
                .showDialogIfNotShown((AppUtils.unwrapActivity(context) as FragmentActivity).supportFragmentManager, ImageCropDialog::class.java.name)
        }
    }

    // Keyed on the flow: if a new events instance is passed in, collection restarts on it.
    LaunchedEffect(events) {
        events.collect { event ->
            when (event) {
                // The safe cast means no activity is finished when the context does not unwrap to
                // one.
                CreateRoomPlusViewModel.UiEvent.BackEvent,
                CreateRoomPlusViewModel.UiEvent.CloseClick,
                CreateRoomPlusViewModel.UiEvent.DismissEvent,
                CreateRoomPlusViewModel.UiEvent.NavigateToLiveRoomEvent,
                CreateRoomPlusViewModel.UiEvent.NavigateToUpcomingEvent -> (AppUtils.unwrapActivity(context) as? Activity)?.finish()
                // A cleared form also drops the uploaded cover.
                CreateRoomPlusViewModel.UiEvent.ClearFormEvent -> uploadHandleEvent(UploadViewModel.Event.ResetUrl(null))
                is CreateRoomPlusViewModel.UiEvent.ShowSnackBar -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                // Setting sheet replaces any sheet already open, because only one key is held.
                CreateRoomPlusViewModel.UiEvent.RoomTypeClick -> sheet = ROOM_TYPE
                CreateRoomPlusViewModel.UiEvent.SettingsClick -> {
                    // Opening the settings copies the saved values into the ones being edited.
                    onEvent(CreateRoomPlusEvent.Start)
                    sheet = SETTINGS
                }
                CreateRoomPlusViewModel.UiEvent.ScheduleClick -> sheet = SCHEDULE
                CreateRoomPlusViewModel.UiEvent.CoverClick -> ImageUtils.launchImagePicker(coverPicker)
                else -> {}
            }
        }
    }

    // The Box stacks the open sheet above the pager, and the settings sheet is pinned to the
    // bottom.
    Box {
        CreateRoomPager(
            state = state,
            pagerState = pagerState,
            uploadState = uploadState,
            onEvent = onEvent,
            onUiEvent = onUiEvent,
        )
        when (sheet) {
            // Back only closes this sheet. Save sends SaveRoomType first and then closes it.
            ROOM_TYPE -> RoomTypePlusScreen(
                roomType = state.roomType,
                items = state.roomTypeOptions,
                data = state.configuration,
                resetKey = true,
                onBackClick = { sheet = null },
                onSaveChanges = {
                    onEvent(CreateRoomPlusEvent.SaveRoomType(it))
                    sheet = null
                }
            )
            SETTINGS -> AdvanceSettingsPlusSheet(
                modifier = Modifier.align(Alignment.BottomCenter),
                contentType = state.defaultTab,
                state = state.tempAdvSettings,
                roomType = state.roomType,
                onAllowSpeakerToggle = { onEvent(CreateRoomPlusEvent.TempAllowSpeakers(it)) },
                // Each tap moves the comment limit to the next of the offered durations.
                onCommentLimitClick = {
                    val options = state.durationOptions
                    val next = options[(options.indexOf(state.tempAdvSettings.commentLimitTimeInSeconds) + 1) % options.size]
                    onEvent(CreateRoomPlusEvent.TempCommentLimit(next))
                },
                onAddPinClick = {},
                onRecordingEnabledToggle = { onEvent(CreateRoomPlusEvent.TempRecordingTEnabled(it)) },
                onNavRoomType = { sheet = ROOM_TYPE },
                onSubmitClick = {
                    onEvent(CreateRoomPlusEvent.SaveAdvanceSettings(state.tempAdvSettings))
                    sheet = null
                }
            )
            SCHEDULE -> ScheduleLiveChooserPlusScreen(
                state = state.schedule,
                items = state.startOptions,
                isActive = true,
                onBackClick = { sheet = null },
                onError = { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() },
                onSaveChanges = {
                    onEvent(CreateRoomPlusEvent.SaveSchedule(it))
                    sheet = null
                }
            )
        }
    }
}

/**
 * These keys are compared by string equality in the when above.
 */
private const val ROOM_TYPE = "ROOM_TYPE"
private const val SETTINGS = "SETTINGS"
private const val SCHEDULE = "SCHEDULE"
