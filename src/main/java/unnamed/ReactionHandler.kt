/*
 * Updates the shown reaction count and plays reactions that arrive remotely from other users.
 */
package unnamed

import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.live.stream.common.Action

class ReactionHandler(
    private val manager: LiveStreamManager
) : Function2<Boolean, Reaction, Unit> {
    override fun invoke(isRemote: Boolean, data: Reaction) {
        // A null or zero count leaves the previously shown value in place.
        if (!data.reactionCount.isNullOrZero()) {
            manager.viewState.reaction.count.set(data.reactionCount.orZero())
        }
        // The current user's own reactions and local ones are not replayed here.
        if (isRemote && !data.userId.isCurrentUser())
            manager.handleAction(Action.ShowReaction(data, false))
    }
}
