/*
 * Writes a reminder opt-in value onto the room in view model state, recomputes the button from
 * that room, then schedules onToggle(false) one second later in viewModelScope.
 */
package noice.app.modules.live.feature.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReminderToggleHandler(
    private val viewModel: RoomDetailsViewModel,
    private val onToggle: (Boolean) -> Unit
) : (Boolean) -> Job {

    override fun invoke(reminderOptIn: Boolean): Job {
        // With no room, updatedRoom is null and the state's room becomes null; a room whose meta
        // is null keeps null meta, so the opt-in is not stored.
        val updatedRoom = viewModel.state.value.room?.let { room ->
            room.copy(
                meta = viewModel.state.value.room?.meta?.copy(reminderOptIn = reminderOptIn)
            )
        }

        viewModel.updateState(
            viewModel.state.value.copy(
                room = updatedRoom,
                buttonState = viewModel.getRoomDetailButtonState(updatedRoom)
            )
        )

        // The returned Job lets a caller cancel the delayed onToggle(false).
        return viewModel.viewModelScope.launch {
            delay(1_000)
            onToggle(false)
        }
    }
}
