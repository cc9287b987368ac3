/*
 * Ends a loading phase by clearing the loading flag and recomputing the button state from the room
 * currently held in state.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda

class ClearRoomStatusAction(private val model: RoomDetailsViewModel) : Lambda<Unit>(
 0
), 
    Function0<Unit> {
  override fun invoke() {
    model.updateState(
      model.state.value.run {
        copy(
          loading = false,
          buttonState = model.getRoomDetailButtonState(model.state.value.room)
        )
      }
    )
  }
}
