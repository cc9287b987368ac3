/*
 * Wraps the overlay pager page in a full-size transparent Surface, so the page draws over whatever
 * lies behind the Compose view. It holds the sheet, both observed states and the view, and passes
 * them unchanged to PagerContent, which builds the page.
 */
package noice.app.modules.live.stream.player

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import noice.app.modules.live.stream.common.StreamState
import noice.app.utils.PrefUtils
import androidx.compose.foundation.layout.fillMaxSize

class ComposeContent(
    private val sheet: LiveStreamSheet,
    private val prefState: State<PrefUtils.PrefState>,
    private val streamState: State<StreamState>,
    private val view: ComposeView,
) {

    @Composable
    fun composeContent() {
        // A transparent color keeps the Surface from painting a background over the layout
        // underneath.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
        ) {
            PagerContent(
                sheet = sheet,
                prefState = prefState,
                streamState = streamState,
                view = view,
            ).composeContent()
        }
    }
}
