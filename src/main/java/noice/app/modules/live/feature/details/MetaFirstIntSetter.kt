/*
 * Writes the count it receives into participantCount of the current room's meta and publishes the
 * new state through updateState. MetaParsedHandler hands it to handleRoomJson.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class MetaFirstIntSetter(
    private val model: RoomDetailsViewModel,
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(count: Int) {
        model.updateState(
            model.state.value.run {
                copy(
                    room = model.state.value.room?.run {
                        val currentMeta = model.state.value.room?.meta
                        // If the room has no meta, updatedMeta is null and the copied room keeps a
                        // null meta.
                        val updatedMeta = currentMeta?.copy(participantCount = count)
                        copy(meta = updatedMeta)
                    }
                )
            }
        )
    }
}
