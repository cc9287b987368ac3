/*
 * Adapts a room-taking callback into a no-argument click handler bound to one room.
 */
package unnamed

import noice.app.modules.live.model.LiveRoom

class OnItemClickAction(
    val onItemClick: (LiveRoom) -> Unit, val room: LiveRoom
) :
    () -> Unit {
    override fun invoke() {
        onItemClick(room)
    }
}
