/*
 * Maps a nullable RaiseHand to isCurrentUser of its userId, which is null when the entry is null.
 */
package unnamed

import noice.app.modules.live.model.RaiseHand

object HandRaisedMapper : Function1<RaiseHand?, Boolean> {
    override fun invoke(it: RaiseHand?): Boolean {
        return it?.userId.isCurrentUser()
    }
}
