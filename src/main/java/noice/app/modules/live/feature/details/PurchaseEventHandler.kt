/*
 * Handles a live-room purchase trigger by refreshing room details after a purchase and then
 * showing the event's message.
 */
package noice.app.modules.live.feature.details

import noice.app.modules.live.event.LiveTrigger

class PurchaseEventHandler(
	private val event: LiveTrigger.Event,
	private val viewModel: RoomDetailsViewModel,
) : () -> Unit {
	override operator fun invoke() {
		// The event must be a LiveRoomPurchaseEvent, or this cast throws.
		val purchaseEvent = (event as LiveTrigger.Event.LiveRoomPurchaseEvent)
		// Only these two status names cause a refresh.
		if (purchaseEvent.status.name in listOf("ALREADY_PURCHASED", "PURCHASED")) {
			viewModel.getRoomDetails(isLiveUpdate = true, updateRoomDetailState = false)
		}
		viewModel.onUiEvent(
			RoomDetailsViewModel.UiEvent.ShowSnackBar(
				purchaseEvent.message,
			),
		)
	}
}
