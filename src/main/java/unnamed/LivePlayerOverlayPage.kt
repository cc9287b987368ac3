package unnamed

import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import noice.app.modules.live.stream.common.StreamState
import noice.app.utils.PrefUtils

/**
 * Overlay page above the live player pager: shown while the player is expanded, and hands every
 * touch on to the pager so it can still be swiped.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LivePlayerOverlayPage(
    modifier: Modifier = Modifier,
    prefState: PrefUtils.PrefState,
    streamState: StreamState,
    setAlpha: (Boolean) -> Unit,
    pagerTouch: (MotionEvent) -> Unit,
) {
    LaunchedEffect(streamState.isPlayerExpanded, prefState.isLoggedIn) {
        setAlpha(streamState.isPlayerExpanded)
    }
    Box(
        // takes the whole gesture (a refused down gets no moves), so the pager sees the swipe
        modifier = modifier.pointerInteropFilter { event ->
            pagerTouch(event)
            true
        }
    )
}
