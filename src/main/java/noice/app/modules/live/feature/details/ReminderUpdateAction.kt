/*
 * Applies the reminder opt-in from a live trigger event to the current room's meta. It then
 * publishes a copy of the state in which only the room has changed.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda
import noice.app.modules.live.event.LiveTrigger

class ReminderUpdateAction(
    private val model: RoomDetailsViewModel,
    private val event: LiveTrigger.Event,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val stateSnapshot = model.state.value
        val updatedRoom = model.state.value.room?.let { room ->
            val currentMeta = model.state.value.room?.meta
            // The cast runs only when meta is non-null; in that case any event other than
            // ReminderUpdated makes it throw ClassCastException.
            val updatedMeta = currentMeta?.copy(reminderOptIn = (event as LiveTrigger.Event.ReminderUpdated).isOptIn)
            room.copy(meta = updatedMeta)
        }
        model.updateState(stateSnapshot.copy(room = updatedRoom))
    }
}
