/*
 * Exposes live-room repository calls to the UI and sends the end-summary and reminder flows
 * through their own collectors. Room create, update, pin and query calls pass straight through and
 * return the repository's LiveData. The summary and reminder methods launch coroutines in
 * viewModelScope and return the Job so callers can cancel them. The summary collector writes into
 * state, reads currentRoom, and reports progress back through onEvent, which publishes on the
 * events shared flow.
 */
package noice.app.modules.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.LiveViewState
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.stream.core.usecase.InvertedParticipantUseCases
import noice.app.rest.Resource
import unnamed.AgoraTokenRepository
import unnamed.ApiResponse
import unnamed.ChannelPodcastRepository
import unnamed.RetryPolicy

class LiveViewModel(
    private val repository: AgoraTokenRepository,
    private val channelRepository: ChannelPodcastRepository,
    private val invertedParticipantUseCases: InvertedParticipantUseCases
) : ViewModel() {

    private val retryPolicy = RetryPolicy()
    /**
     * Event has one subtype, and EndSummaryCollector always sends it with type 5.
     */
    sealed class Event {
        data class LoadingAndError(
            val error: String? = null,
            val type: Int? = null,
            val loading: Boolean? = false
        ) : Event()
    }

    var state = LiveViewState()
        private set

    var currentRoom: LiveRoom? = null

    /**
     * The flow has no replay or buffer, so emit suspends until current subscribers take the event,
     * and an event sent while nothing collects is lost.
     */
    val events = MutableSharedFlow<Event>()

    fun createRoom(request: CreateRoomRequest): LiveData<Resource<ApiResponse<LiveRoom>>> {
        return repository.createRoom(request)
    }

    fun updateRoom(
        roomId: String,
        request: CreateRoomRequest
    ): LiveData<Resource<ApiResponse<Boolean>>> {
        return repository.updateRoomSettings(roomId, request)
    }

    fun modifyRoom(
        roomId: String,
        request: CreateRoomRequest
    ): LiveData<Resource<ApiResponse<Boolean>>> {
        return repository.updateRoomDetails(roomId, request)
    }

    /**
     * This makes the same repository call as modifyRoom, with the parameters in the opposite
     * order.
     */
    fun editRoom(
        request: CreateRoomRequest,
        roomId: String
    ): LiveData<Resource<ApiResponse<Boolean>>> {
        return repository.updateRoomDetails(roomId, request)
    }

    fun pinChat(
        roomId: String,
        chat: PinChat?
    ): LiveData<Resource<ApiResponse<Any>>> {
        return repository.updatePinnedChat(roomId, chat)
    }

    fun getLiveRoomEndSummary(id: String): Job {
        // The collector runs on Dispatchers.IO, so its writes to state happen off the main thread,
        // while its events go out from separate viewModelScope coroutines.
        return viewModelScope.launch(Dispatchers.IO) {
            repository.getLiveStats(id)
                .collect(EndSummaryCollector(this@LiveViewModel))
        }
    }

    /**
     * Each event gets its own coroutine, so callers on any thread, including the IO collector, can
     * post without suspending.
     */
    fun onEvent(event: Event): Job {
        return viewModelScope.launch {
            events.emit(event)
        }
    }

    fun setReminder(
        roomId: String?,
        onCompleted: () -> Unit,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ): Job {
        return viewModelScope.launch {
            // A null roomId becomes an empty string instead of skipping the request.
            repository.getLiveReminder(roomId ?: "")
                .collect(
                    SetReminderCollector(
                        onSuccess = onSuccess,
                        onFailure = onFailure,
                        onCompleted = onCompleted
                    )
                )
        }
    }

    fun removeReminder(
        roomId: String?,
        onCompleted: () -> Unit,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ): Job {
        return viewModelScope.launch {
            // Removal collects the isRoomActive flow, whose Boolean result type is the type
            // RemoveReminderCollector accepts.
            repository.isRoomActive(roomId ?: "")
                .collect(
                    RemoveReminderCollector(
                        onSuccess = onSuccess,
                        onFailure = onFailure,
                        onCompleted = onCompleted
                    )
                )
        }
    }

    fun queryRooms(
        id: String,
        map: HashMap<String, String>,
        refresh: Boolean
    ): LiveData<Resource<ApiResponse<LiveRoom>>> {
        return repository.getLiveRoom(id, map, refresh)
    }

}
