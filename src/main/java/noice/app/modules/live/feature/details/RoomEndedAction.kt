/*
 * Copies the status from a room-ended event onto the current room. It then publishes that room
 * with a button state recomputed from the updated room.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda
import noice.app.modules.live.event.LiveTrigger

class RoomEndedAction(
    private val model: RoomDetailsViewModel,
    private val event: LiveTrigger.Event,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val updatedRoom = model.state.value.room?.run {
            // This runs only when state holds a room; an event whose room is null sets the status
            // to null.
            copy(status = (event as LiveTrigger.Event.RoomEndedForFragment).room?.status)
        }
        model.updateState(
            model.state.value.copy(
                room = updatedRoom,
                buttonState = model.getRoomDetailButtonState(updatedRoom)
            )
        )
    }
}
