/*
 * Writes the guest count it receives into guestParticipantCount of the current room's meta and
 * publishes the result. If state holds no room, room stays null.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class MetaSecondIntSetter(
    private val model: RoomDetailsViewModel,
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(guestParticipantCount: Int) {
        model.updateState(
            model.state.value.run {
                copy(
                    room = model.state.value.room?.let { room ->
                        val currentMeta = model.state.value.room?.meta
                        // Example: meta with guestParticipantCount 3 and input 5 gives a copy
                        // holding 5, with all other meta fields unchanged.
                        val updatedMeta = currentMeta?.copy(guestParticipantCount = guestParticipantCount)
                        room.copy(meta = updatedMeta)
                    }
                )
            }
        )
    }
}
