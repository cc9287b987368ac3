package noice.app.modules.live.feature.createroom

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.Flow
import noice.app.modules.live.viewmodel.UploadViewModel
import unnamed.AppUtils
import unnamed.CreateRoomPager

/**
 * The create-room screen: the pager with the room's form, speakers and submit button. The view
 * model's one-shot [events] that concern the screen are carried out here: leaving it (back,
 * dismiss, or once the room is created) and messages.
 */
@OptIn(ExperimentalPagerApi::class)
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
    val pagerState = rememberPagerState(state.tabIndex)

    LaunchedEffect(events) {
        events.collect { event ->
            when (event) {
                CreateRoomPlusViewModel.UiEvent.BackEvent,
                CreateRoomPlusViewModel.UiEvent.DismissEvent,
                CreateRoomPlusViewModel.UiEvent.NavigateToLiveRoomEvent,
                CreateRoomPlusViewModel.UiEvent.NavigateToUpcomingEvent -> (AppUtils.unwrapActivity(context) as? Activity)?.finish()
                // A cleared form also drops the uploaded cover.
                CreateRoomPlusViewModel.UiEvent.ClearFormEvent -> uploadHandleEvent(UploadViewModel.Event.ResetUrl(null))
                is CreateRoomPlusViewModel.UiEvent.ShowSnackBar -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }

    CreateRoomPager(
        state = state,
        pagerState = pagerState,
        uploadState = uploadState,
        onEvent = onEvent,
        onUiEvent = onUiEvent,
    )
}
