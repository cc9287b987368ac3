/*
 * Restores full opacity on the raise-hand notification and waiting-for-host layouts; the view
 * passed in is ignored.
 */
package noice.app.modules.live.stream.player

import androidx.compose.ui.platform.ComposeView

class AlphaResetter(
    private val sheet: LiveStreamSheet,
) : ((ComposeView) -> Unit) {

    override fun invoke(view: ComposeView) {
        sheet.bindingRegular.raiseHandNotification.alpha = 1F
        sheet.bindingRegular.waitingForHostLayout.alpha = 1F
    }
}
