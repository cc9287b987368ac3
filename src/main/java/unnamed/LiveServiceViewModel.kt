/*
 * Turns app-wide LiveTrigger events into status callbacks for one bound room. The collecting
 * coroutine is wrapped in a ListenerRegistration, so callers and onCleared stop it the same way as
 * a snapshot listener.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.launch
import noice.app.modules.live.event.LiveTrigger

/**
 * Follows one room's status for a screen: each status change for the bound room id reaches the
 * callbacks, and "live" / "ended" switch the live layout on or off.
 */
class LiveServiceViewModel : ViewModel() {

    private var registration: ListenerRegistration? = null

    fun getListenerRegistration(): ListenerRegistration? = registration

    fun bindService(
        roomId: String,
        onStatusText: (String) -> Unit,
        onStatus: (String) -> Unit,
        onLive: () -> Unit,
        onStopped: () -> Unit,
    ) {
        registration?.remove()
        // Events for other rooms, and status updates without a status, map to null and are
        // skipped. A RoomLived without a status counts as "live", so it fires onStatusText, then
        // onStatus, then onLive.
        val job = viewModelScope.launch {
            LiveTrigger.events.collect { event ->
                val status = when (event) {
                    is LiveTrigger.Event.RoomLived -> if (event.roomId == roomId) event.status ?: "live" else null
                    is LiveTrigger.Event.RoomStatusUpdated -> if (event.roomId == roomId) event.status else null
                    is LiveTrigger.Event.RoomEnded -> if (event.room?.id == roomId) "ended" else null
                    else -> null
                } ?: return@collect
                onStatusText(status)
                onStatus(status)
                when (status) {
                    "live" -> onLive()
                    "ended" -> onStopped()
                }
            }
        }
        // remove() cancels the job, and bindService first removes the previous registration, so
        // only the latest room is followed.
        registration = ListenerRegistration { job.cancel() }
    }

    override fun onCleared() {
        registration?.remove()
        registration = null
        super.onCleared()
    }
}
