/*
 * Builds the overlay page that sits above the pager, filling the view and reading the current
 * preference and stream values through ComposeHost's helpers. Alpha changes go to AlphaSetter on
 * the hosting view. Touches on the overlay are forwarded to the sheet's view pager through
 * TouchForwarder.
 */
package noice.app.modules.live.stream.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import noice.app.modules.live.stream.common.StreamState
import noice.app.utils.PrefUtils
import unnamed.LivePlayerOverlayPage
import androidx.compose.foundation.layout.fillMaxSize

class PagerContent(
    private val sheet: LiveStreamSheet,
    private val prefState: State<PrefUtils.PrefState>,
    private val streamState: State<StreamState>,
    private val view: ComposeView,
) {

    @Composable
    fun composeContent() {
        LivePlayerOverlayPage(
            modifier = Modifier.fillMaxSize(),
            prefState = ComposeHost.prefStateOf(prefState),
            streamState = ComposeHost.streamStateOf(streamState),
            setAlpha = AlphaSetter(view),
            pagerTouch = TouchForwarder(
                sheet.binding.viewpager,
            ),
        )
    }
}
