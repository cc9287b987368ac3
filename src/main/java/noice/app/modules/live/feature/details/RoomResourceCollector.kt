/*
 * Applies live-room API resources to the room details view model. A when picks the branch. Loading
 * and success pass the room through the local applyRoom, a 404 shows the custom error, and
 * anything else shows the resource message. applyRoom rebuilds speakers, buttons and recorded-play
 * state. When the emission is not a refresh and autoJoin is set, it also triggers navigation and
 * joining. The callback gets false after every non-loading emission except a success without
 * autoJoin.
 */
package noice.app.modules.live.feature.details

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.Resource
import unnamed.ApiResponse
import androidx.compose.runtime.toMutableStateList

import unnamed.ResourceStatus
import unnamed.ViewHelper
import unnamed.isTrue
import unnamed.PlayerState

class RoomResourceCollector(
	private val viewModel: RoomDetailsViewModel,
	private val callback: (Boolean) -> Unit,
	private val autoJoin: Boolean,
) : FlowCollector<Resource<ApiResponse<LiveRoom>>?> {
	override suspend fun emit(resource: Resource<ApiResponse<LiveRoom>>?) {
		val apiData = resource?.data?.data
		if (apiData != null) {
			// The host is the first participant whose type is "host", or null if there is none.
			apiData.roomHost = apiData.roomParticipants?.firstOrNull { it.type == "host" }
			apiData.host = apiData.roomHost?.user
		}

		fun applyRoom(
			room: LiveRoom,
			isRefreshing: Boolean,
		) {
			val speakers = ViewHelper.stageParticipants(room.roomParticipants).also {
				// The sort is stable, so null types come first and participants with equal types
				// keep their stage order.
				if (it.size > 1) {
					it.sortWith(ParticipantTypeComparator())
				}
			}

			viewModel.updateState(
				viewModel.state.value.copy(
					room = room,
					speakers = speakers.toMutableStateList(),
					loading = isRefreshing,
					initialLoading = false,
					errorData = viewModel.state.value.errorData.copy(
						showError = false,
						isCustomError = false,
					),
					buttonState = viewModel.getRoomDetailButtonState(room),
					recordedPlay = viewModel.state.value.recordedPlay.copy(
						isRecordedPlayRoom = room.showRecording.isTrue() && apiData?.status == "ended",
					),
				),
			)

			if (!isRefreshing) {
				if (autoJoin) {
					viewModel.onCreateRoomNavigation()
					viewModel.tryAutoJoinOnLive()
					callback(false)
				}
			}

			// The countdown and the recorded-player hooks run on every applyRoom call, whether or
			// not it is a refresh.
			viewModel.startCountdown()
			viewModel.attachRecordedPlayerEvents()

			// If the player is already playing this room's content, the details screen is closed.
			if (PlayerState.playingEntityId == apiData?.contentId) {
				viewModel.onUiEvent(RoomDetailsViewModel.UiEvent.NavigateBack)
			}
		}

		when {
			resource?.status == ResourceStatus.LOADING -> {
				viewModel.updateState(viewModel.state.value.copy(initialLoading = true))
				apiData?.let {
					applyRoom(it, isRefreshing = true)
				}
			}

			resource?.status == ResourceStatus.SUCCESS && apiData != null -> {
				// This check reads the room already held in state, before applyRoom replaces it.
				if (viewModel.state.value.room?.status == "ended" &&
					viewModel.state.value.room
						?.showRecording
						.isTrue() &&
					!viewModel.state.value.room
						?.contentId
						.isNullOrEmpty()
				) {
					viewModel.getContentDetail(
						viewModel.state.value.room
							?.contentId
							.orEmpty(),
					)
				}

				applyRoom(apiData, isRefreshing = false)
			}

			// This branch is reached only when the resource is neither loading nor a success with
			// data.
			resource?.statusCodes == 404 -> {
				viewModel.updateState(
					viewModel.state.value.copy(
						initialLoading = false,
						errorData = viewModel.state.value.errorData.copy(
							showError = true,
							isCustomError = true,
						),
					),
				)
				callback(false)
			}

			else -> {
				viewModel.updateState(
					viewModel.state.value.copy(
						initialLoading = false,
						errorData = viewModel.state.value.errorData.copy(
							showError = true,
							message = resource?.message,
							isCustomError = false,
						),
					),
				)
				callback(false)
			}
		}
	}
}
