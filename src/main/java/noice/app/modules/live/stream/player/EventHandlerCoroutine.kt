/*
 * Routes each sheet event to its UI effect. Three plain events become chat events on the view
 * model. The other handled events show a snackbar, participant options, the chat option dialog, an
 * on-screen reaction or gift animations. Events not listed do nothing.
 */
package noice.app.modules.live.stream.player

import unnamed.LiveUtils
import unnamed.AppUtils
import unnamed.LiveRoomUtils
import unnamed.LiveChatOptionDialog
import unnamed.showDialogIfNotShown

internal suspend fun handleEvent(
    event: LiveStreamSheet.Event,
    sheet: LiveStreamSheet
) {
    when (event) {
        LiveStreamSheet.Event.Dismissed -> {
            sheet.viewModelOf.onChatEvent(LiveStreamViewModel.ChatEvent.OlderChatsLoaded)
        }
        LiveStreamSheet.Event.Refreshed -> {
            sheet.viewModelOf.onChatEvent(LiveStreamViewModel.ChatEvent.ScrollToBottom)
        }
        LiveStreamSheet.Event.Cleared -> {
            sheet.viewModelOf.onChatEvent(LiveStreamViewModel.ChatEvent.ChatsUpdated)
        }
        is LiveStreamSheet.Event.ShowSnackBar -> {
            AppUtils.showSnackbarView(sheet.binding.root, event.message)
        }
        is LiveStreamSheet.Event.ChatItemParticipantClick -> {
            // Room and role are read from the manager's current state value, and the participant
            // is found or created from the clicked message.
            LiveUtils.showParticipantOptions(
                sheet.childFragmentManager,
                sheet.manager.state.value.room,
                sheet.manager.state.value.role,
                LiveUtils.getOrCreateParticipant(sheet.manager.state.value.room, event.message),
                sheet.binding.root.rootView
            )
        }
        is LiveStreamSheet.Event.ChatItemTextClick -> {
            // The dialog receives two callbacks: ReplyHandler, and a DeletedCommentNotice bound to
            // this same event. Its class name serves as the tag, so the dialog is not shown twice.
            LiveChatOptionDialog.newInstance(
                sheet.manager.state.value.room,
                event.message,
                sheet.manager.state.value.role,
                ReplyHandler(sheet),
                DeletedCommentNotice(sheet, event),
            ).showDialogIfNotShown(
                sheet.childFragmentManager,
                LiveChatOptionDialog::class.java.name
            )
        }
        is LiveStreamSheet.Event.ShowOnScreenReaction -> {
            // A null reaction type is mapped as an empty string, and isSelf is passed through
            // unchanged.
            sheet.bindingRegular.liveReactionView.show(
                LiveRoomUtils.reactionIconMapper(event.reaction.reactionType.orEmpty()),
                event.isSelf
            )
        }
        is LiveStreamSheet.Event.ShowGiftAnimations -> {
            sheet.playerGifts.onObservedAnimations(event.giftMessage)
        }
        else -> Unit
    }
}
