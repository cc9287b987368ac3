package noice.app.modules.live.stream.player

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.SharedFlow
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.StreamState

/**
 * Regular live page (written from its one caller, RegularContent): reports the space below it as
 * the offset the notification layouts follow, and shows a progress mark while older chats load.
 */
@Composable
fun LivePlayerRegularPage(
    streamState: StreamState,
    mainLayout: View,
    isPaginating: Boolean,
    chatEvent: SharedFlow<LiveStreamViewModel.ChatEvent>,
    action: (Action) -> Unit,
    parentFragmentManager: FragmentManager,
    resetHandRaise: () -> Unit,
    setOffset: (Int) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { setOffset(mainLayout.height - it.size.height) }
    ) {
        if (isPaginating) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
