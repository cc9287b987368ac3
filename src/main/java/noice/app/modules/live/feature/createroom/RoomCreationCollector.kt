/*
 * Handles the room creation response. Loading keeps the spinner on. Success opens the new room's
 * detail page, navigates to the live or upcoming screen and logs analytics. Any other status shows
 * an error snack bar. Both final branches clear showLoading, which lets requestRoomCreation accept
 * another submission.
 */
package noice.app.modules.live.feature.createroom

import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.ResourceStatus
import unnamed.isZero

/**
 * type holds the live or upcoming status chosen when the request was built.
 */
class RoomCreationCollector(
    private val model: CreateRoomPlusViewModel,
    private val type: String
) : FlowCollector<Resource<ApiPayload<LiveRoom?>?>?> {
    override suspend fun emit(value: Resource<ApiPayload<LiveRoom?>?>?) {
        when (value?.status) {
            ResourceStatus.LOADING -> {
                //show loading progress bar
                model.updateState(model.state.value.copy(showLoading = true))

            }
            ResourceStatus.SUCCESS -> {
                val room = value?.data?.data
                model.updateState(model.state.value.copy(showLoading = false))
                LiveTrigger.emitOpenLiveDetailPage(
                    roomId = room?.id,
                    roomStatus = type,
                    pageSource = "Live_CreateRoom_Page"
                )

                // Navigation follows the schedule index in the current state, not type.
                if (model.state.value.schedule.index.isZero())//live
                    model.onUiEvent(CreateRoomPlusViewModel.UiEvent.NavigateToLiveRoomEvent)
                else
                    model.onUiEvent(CreateRoomPlusViewModel.UiEvent.NavigateToUpcomingEvent)
                model.analytics.SpeakerEvents().run {
                    logRoomCreated(room)
                    logSpeakersInvited(room)
                }
            }
            else -> {
                //show error msg
                model.updateState(model.state.value.copy(showLoading = false))
                // The server message is preferred; a null or empty message falls back to the
                // generic failure string.
                val message = if (!value?.message.isNullOrEmpty()) {
                    value?.message ?: ""
                } else {
                    BaseApplication.getBaseAppContext().getString(R.string.room_creation_failed)
                }
                model.onUiEvent(
                    CreateRoomPlusViewModel.UiEvent.ShowSnackBar(message)
                )
            }
        }
    }
}
