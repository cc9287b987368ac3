package noice.app.modules.live.stream.player

import unnamed.LiveUtils
import unnamed.AppUtils
import unnamed.LiveRoomUtils
import unnamed.LiveChatOptionDialog
import unnamed.showDialogIfNotShown

private suspend fun handleEvent(
    event: LiveStreamSheet.Event,
    sheet: LiveStreamSheet
) {
    // Events without a branch here fall through to else and are dropped.
    when (event) {
        LiveStreamSheet.Event.Dismissed -> {
            sheet.getViewModelOf().onChatEvent(LiveStreamViewModel.ChatEvent.Dismissed)
        }
        LiveStreamSheet.Event.Refreshed -> {
            sheet.getViewModelOf().onChatEvent(LiveStreamViewModel.ChatEvent.Refreshed)
        }
        LiveStreamSheet.Event.Cleared -> {
            sheet.getViewModelOf().onChatEvent(LiveStreamViewModel.ChatEvent.Cleared)
        }
        is LiveStreamSheet.Event.ShowSnackBar -> {
            AppUtils.snackbar(sheet.getBinding(), event.message)
        }
        is LiveStreamSheet.Event.ChatItemParticipantClick -> {
            // Each argument re-reads the current state, so the room and role are the latest values
            // at click time.
            LiveUtils.showParticipantOptions(
                sheet.childFragmentManager,
                sheet.manager.stateFlow.value.room,
                sheet.manager.stateFlow.value.role,
                LiveUtils.getOrCreateParticipant(sheet.manager.stateFlow.value.room, event.message),
                sheet.getBinding().root.rootView
            )
        }
        is LiveStreamSheet.Event.ChatItemTextClick -> {
            // Using the class name as the tag keeps a second option dialog from opening while one
            // is already shown.
            LiveChatOptionDialog.newInstance(
                sheet.manager.stateFlow.value.room,
                event.message,
                sheet.manager.stateFlow.value.role,
                ReplyHandler(sheet),
                DeletedCommentNotice(sheet, event),
            ).showDialogIfNotShown(
                sheet.childFragmentManager,
                LiveChatOptionDialog::class.java.name
            )
        }
        is LiveStreamSheet.Event.ShowOnScreenReaction -> {
            // The isSelf flag is passed on so the reaction view can tell the user's own reactions
            // from others.
            sheet.getBindingRegular().liveReactionView.show(
                LiveRoomUtils.reactionIconMapper(event.reaction.iconKey),
                event.isSelf
            )
        }
        is LiveStreamSheet.Event.ShowGiftAnimations -> {
            sheet.playerGifts.showAnimation(event.giftMessage)
        }
        else -> Unit
    }
}
