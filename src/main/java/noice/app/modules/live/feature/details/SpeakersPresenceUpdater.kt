/*
 * Handles a speakers-presence trigger by replacing the held room's participants with the event's
 * and rebuilding the speaker list from them.
 */
package noice.app.modules.live.feature.details

import noice.app.modules.live.event.LiveTrigger
import unnamed.ViewHelper
import androidx.compose.runtime.toMutableStateList

class SpeakersPresenceUpdater(
	private val viewModel: RoomDetailsViewModel,
	private val event: LiveTrigger.Event,
) : () -> Unit {
	override operator fun invoke() {
		// The event must be a SpeakersPresenceUpdate. If state holds a null room, the room stays
		// null, but the speakers are still rebuilt.
		viewModel.updateState(
			viewModel.state.value.copy(
				room =
					viewModel.state.value.room?.copy(
						roomParticipants =
							(event as LiveTrigger.Event.SpeakersPresenceUpdate).room?.roomParticipants,
					),
				speakers =
					ViewHelper.stageParticipants(
						(event as LiveTrigger.Event.SpeakersPresenceUpdate).room?.roomParticipants,
					).toMutableStateList(),
			),
		)
	}
}
