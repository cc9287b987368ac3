/*
 * Turns one UI action into a call on the manager's callback, a toast, the moderation screen or the
 * sheet. The checks run in order and stop at the first match. An action with no branch does
 * nothing, and so does a branch whose callback or sheet is null.
 */
package unnamed

import noice.app.modules.live.stream.common.UiAction
import noice.app.modules.live.stream.player.LiveStreamSheet

class UiActionHandler(private val action: UiAction, private val manager: LiveStreamManager) : () -> Unit {

    override fun invoke() {
        // Dismiss and Retry are compared by equality and all other actions by type. Started builds
        // its notification data from the room in the current state.
        if (action is UiAction.Edited) manager.callback?.onEdited(action.exoNotificationData)
        else if (action == UiAction.Dismiss) manager.callback?.onDismiss()
        else if (action is UiAction.ModerationDialog) LiveRoomUtils.openModeration(manager.context, action.moderation)
        else if (action == UiAction.Retry) manager.callback?.onRetry()
        else if (action is UiAction.Started) manager.callback?.onNotificationData(LiveRoomUtils.buildNotificationData(manager.state.value.room))
        else if (action is UiAction.ShowToast) LiveRoomUtils.showToastResource(action.stringRes, manager.context)
        else if (action is UiAction.ShowToastMessage) LiveRoomUtils.showToast(action.string, manager.context)
        else if (action is UiAction.TrySnackBar) manager.sheet?.let { LiveRoomUtils.showSheetToast(it, action.stringRes) }
        else if (action is UiAction.TryStringSnackBar) manager.sheet?.postEvent(LiveStreamSheet.Event.ShowSnackBar(action.message))
    }
}
