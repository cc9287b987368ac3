/*
 * Forwards every player event to the view model as a recorded-playing-state event.
 */
package noice.app.modules.live.feature.details

import noice.app.player.models.PlayerEvent

class PlayerEventHandler(
	private val viewModel: RoomDetailsViewModel,
) : suspend (PlayerEvent) -> Unit {
	override suspend operator fun invoke(event: PlayerEvent) {
		viewModel.handleEvent(RoomDetailsEvent.RecordedPlayingState(event))
	}
}
