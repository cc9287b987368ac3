/*
 * Maps live service callback events onto room-details view model state, switching the button
 * between Join and Leave, showing snackbars and reloading room details. Each branch reads
 * viewModel.state.value fresh before copying it, so every update builds on the latest state rather
 * than on a snapshot taken on entry.
 */
package noice.app.modules.live.feature.details

import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.event.ServiceCallback
import org.json.JSONArray

class EventCollector(
    private val viewModel: RoomDetailsViewModel
) : FlowCollector<ServiceCallback.Event> {

    override suspend fun emit(value: ServiceCallback.Event) {
        when (value) {
            is ServiceCallback.Event.JoinChannelSuccess -> {
                viewModel.updateState(
                    viewModel.state.value.copy(
                        buttonState = RoomDetailButtonState.Leave()
                    )
                )
                // This suspends the collector for one second before clearing
                // insufficientTokenToBid; because state is read again afterwards, updates made
                // during the wait are kept.
                delay(1_000)
                viewModel.updateState(
                    viewModel.state.value.copy(
                        insufficientTokenToBid = false
                    )
                )
            }

            is ServiceCallback.Event.RejoinJoinChannelSuccess -> {
                // No-op
            }

            is ServiceCallback.Event.LeaveChannel -> {
                // Only a leave for the room on screen, while that room is not ended, resets the
                // button to Join and reloads details.
                if (value.roomId == viewModel.state.value.room?.id &&
                    viewModel.state.value.room?.status != "ended"
                ) {
                    val newState = viewModel.state.value.copy(
                        buttonState = RoomDetailButtonState.Join()
                    )
                    viewModel.updateState(newState)
                    viewModel.getRoomDetails()
                }
            }

            is ServiceCallback.Event.ExtraCallBack -> {
                value.data?.let { data ->
                    if (value.type == 9) {
                        try {
                            // Gson serialises data so it can be read as a JSON array, and element
                            // 1 becomes the snackbar text; a non-array, a short array or a
                            // non-string element throws and is only printed.
                            val array = JSONArray(Gson().toJson(data))
                            val name = array.get(1) as String
                            viewModel.onUiEvent(
                                RoomDetailsViewModel.UiEvent.ShowSnackBar(name)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            is ServiceCallback.Event.ClientRoleChanges -> {
                // After a role change, the button is recomputed from the current room.
                viewModel.updateState(
                    viewModel.state.value.copy(
                        buttonState = viewModel.getRoomDetailButtonState(
                            viewModel.state.value.room
                        )
                    )
                )
            }

            else -> {}
        }
    }
}
