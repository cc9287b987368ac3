/*
 * Shows or hides a Compose view and ties its alpha to that choice: visible gives alpha 1, hidden
 * gives gone with alpha 0.
 */
package noice.app.modules.live.stream.player

import androidx.compose.ui.platform.ComposeView
import unnamed.applyAlpha
import unnamed.setVisibleOrGone

class AlphaSetter(
    private val view: ComposeView,
) : ((Boolean) -> Unit) {

    override fun invoke(visible: Boolean) {
        view.setVisibleOrGone(visible)
        view.applyAlpha(if (visible) 1F else 0F)
    }
}
