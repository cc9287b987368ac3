/*
 * Clears the raised hand by sending a Resume action to the sheet's manager.
 */
package noice.app.modules.live.stream.player

import noice.app.modules.live.stream.common.Action

class RaiseHandResetter(
    private val sheet: LiveStreamSheet,
) : (() -> Unit) {

    override fun invoke() {
        sheet.manager.handleAction(Action.Resume)
    }
}
