/*
 * Keeps the current live room and manager status in a SavedStateHandle so the stream can be
 * rejoined when the screen is rebuilt. saveState writes both values, and resumeIfActive reads them
 * back later. resumeIfActive then asks the server whether the room is still live and reports the
 * answer through one of two callbacks.
 */
package noice.app.modules.live.stream.core

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.modules.live.model.LiveRoom
import unnamed.AgoraTokenRepository
import unnamed.LiveStreamManager
import unnamed.ResourceStatus

class LiveStreamSavedStateViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val apiRepository: AgoraTokenRepository,
) : ViewModel() {

    fun resumeIfActive(
        onProcessDeath: (LiveRoom) -> Unit,
        onStatusEnded: () -> Unit
    ) {
        val liveRoom = savedStateHandle.get<LiveRoom>(KEY_ROOM)

        val status =
            savedStateHandle.get<LiveStreamManager.ManagerStatus>(KEY_STATUS)

        // A null status, IDLE, or a room without an id means there is nothing to resume, so no
        // request is made.
        if (
            status != null &&
            status != LiveStreamManager.ManagerStatus.IDLE &&
            liveRoom != null &&
            liveRoom.id != null
        ) {
            launchAutoJoin(liveRoom, onProcessDeath, onStatusEnded)
        }
    }

    /**
     * Returns the Job so the caller can cancel it, because collection keeps running and a callback
     * fires on every SUCCESS emission.
     */
    fun launchAutoJoin(
        liveRoom: LiveRoom,
        onProcessDeath: (LiveRoom) -> Unit,
        onStatusEnded: () -> Unit
    ): Job = viewModelScope.launch {

        apiRepository.fetchLiveRoom(liveRoom.id.orEmpty(), hashMapOf()).asFlow()
            .collect { resource ->
                if (resource?.status == ResourceStatus.SUCCESS) {
                    val status = resource.data?.data?.status
                    // Only the exact string "live" counts as still streaming, and any other or
                    // null status ends the session.
                    if (status == "live") {
                        onProcessDeath(liveRoom)
                    } else {
                        onStatusEnded()
                    }
                }
            }
    }

    fun saveState(liveRoom: LiveRoom?, status: LiveStreamManager.ManagerStatus) {
        // Saving a null room stops resumeIfActive from rejoining.
        savedStateHandle[KEY_ROOM] = liveRoom
        savedStateHandle[KEY_STATUS] = status
    }


    private companion object {
        const val KEY_ROOM = "stream_room"
        const val KEY_STATUS = "stream_status"
    }
}
