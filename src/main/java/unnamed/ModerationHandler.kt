/*
 * Handles moderation events aimed at the current user. An event whose status differs from the
 * stored one is first assigned to the room's agoraToken. It then triggers the per-status actions
 * and is finally written into a new state copy. Events for other users, and events that repeat the
 * stored status, are ignored.
 */
package unnamed

import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.common.UiAction

class ModerationHandler(
    private val manager: LiveStreamManager
) : Function2<Boolean, Moderation, Unit> {
    override fun invoke(isRemote: Boolean, rawMod: Moderation) {
        if (rawMod.participantUserId.isCurrentUser()) {
            val token = manager.state.value.room.agoraToken
            // This comparison happens before the in-place assignment below, so a repeated status
            // does nothing.
            if (rawMod.status != token?.moderation?.status) {
                // Whenever agoraToken exists, moderation is set to rawMod here, so the
                // moderation?.copy in the setState call below is non-null in that case.
                manager.state.value.room.agoraToken?.moderation = rawMod
                val reset: () -> Unit = { ModerationResetAction(manager)() }

                // RESTRICTED shows the dialog. DEMOTED skips the dialog and adds a snackbar only
                // when demotedBy is "host". KICKED and BLOCKED also run the reset. ALLOWED shows
                // its snackbar unless the room has a DEMOTED action. Statuses not listed still
                // reach setState.
                when (rawMod.status) {
                    Moderate.RESTRICTED.action -> demoteListener(manager, rawMod)
                    Moderate.DEMOTED.action -> {
                        demoteListener(manager, rawMod, false)
                        if (rawMod.demotedBy == "host") {
                            manager.handleAction(Action.TrySnackBar(R.string.host_removed_you_from_speaker))
                        }
                    }
                    Moderate.KICKED.action, Moderate.BLOCKED.action -> {
                        demoteListener(manager, rawMod)
                        reset()
                    }
                    Moderate.ALLOWED.action -> {
                        if (!manager.state.value.room.hasModerationAction(Moderate.DEMOTED)) {
                            manager.handleAction(Action.TrySnackBar(R.string.enabled_interaction_message))
                        }
                    }
                }

                manager.setState(
                    manager.state.value.copy(
                        room = manager.state.value.room.copy(
                            agoraToken = manager.state.value.room.agoraToken?.copy(
                                moderation = manager.state.value.room.agoraToken?.moderation?.copy(
                                    status = rawMod.status,
                                    id = rawMod.id,
                                    demotedBy = rawMod.demotedBy
                                )
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Always dispatches DemotedAsListener. The moderation dialog is emitted only when withDialog
     * is true, which is its default; DEMOTED passes false.
     */
    private fun demoteListener(
        streamManager: LiveStreamManager,
        rawMod: Moderation,
        withDialog: Boolean = true
    ) {
        streamManager.handleAction(Action.DemotedAsListener(rawMod))
        if (withDialog) {
            streamManager.emitUiAction(UiAction.ModerationDialog(rawMod))
        }
    }
}
