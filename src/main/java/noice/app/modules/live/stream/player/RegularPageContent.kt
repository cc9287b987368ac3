/*
 * Hosts the regular live page inside a full-size transparent Surface. It passes the sheet and its
 * Compose view to RegularContent, which builds the page and syncs the layout margins.
 */
package noice.app.modules.live.stream.player

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.foundation.layout.fillMaxSize

class RegularPageContent(
    private val sheet: LiveStreamSheet,
    private val composeView: ComposeView,
) {

    @Composable
    fun composeContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent,
        ) {
            RegularContent(
                sheet = sheet,
                composeView = composeView,
            ).composeContent()
        }
    }
}
