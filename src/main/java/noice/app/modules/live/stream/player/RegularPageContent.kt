package noice.app.modules.live.stream.player

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import unnamed.l

/**
 * Gives the regular page the same Surface wrapper that the overlay page uses.
 */
class RegularPageContent(
    private val sheet: LiveStreamSheet,
    private val composeView: ComposeView,
) {

    @Composable
    fun composeContent() {
        Surface(
            modifier = Modifier.l(),
            color = Color.e(),
        ) {
            RegularContent(
                sheet = sheet,
                composeView = composeView,
            ).composeContent()
        }
    }
}
