/*
 * Handles a room-edited trigger by showing its message unless the player is expanded, then setting
 * the held room's status to live.
 */
package noice.app.modules.live.feature.details

import noice.app.modules.live.event.LiveTrigger

class RoomEditedHandler(
	private val viewModel: RoomDetailsViewModel,
	private val event: LiveTrigger.Event,
) : () -> Unit {
	override operator fun invoke() {
		if (!viewModel.streamManager.state.value.isPlayerExpanded) {
			viewModel.onUiEvent(
				RoomDetailsViewModel.UiEvent.ShowSnackBar(
					message = (event as LiveTrigger.Event.RoomEdited).message.orEmpty(),
				),
			)
		}
		// This runs whether or not the snack bar was shown, and a null room in state stays null.
		viewModel.updateState(
			viewModel.state.value.copy(
				room = viewModel.state.value.room?.copy(
					status = "live",
				),
			),
		)
	}
}
