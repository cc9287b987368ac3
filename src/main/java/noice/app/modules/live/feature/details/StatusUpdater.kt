/*
 * Callback that writes a new status onto the room in view model state and recomputes the button,
 * doing nothing when the status already matches.
 */
package noice.app.modules.live.feature.details

class StatusUpdater(
    private val status: String,
    private val viewModel: RoomDetailsViewModel
) : () -> Unit {

    override fun invoke(): Unit {
        // With a null room, a status never matches, so state is still written and room stays null.
        if (status != viewModel.state.value.room?.status) {
            val updatedRoom = viewModel.state.value.room?.copy(status = status)
            val newState = viewModel.state.value.copy(
                room = updatedRoom,
                buttonState = viewModel.getRoomDetailButtonState(updatedRoom)
            )
            viewModel.updateState(newState)
        }
    }
}
