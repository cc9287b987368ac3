/*
 * Relays gift taps to any collector of events by launching a coroutine that emits
 * GiftItemSelected.
 */
package noice.app.modules.live.stream.feature.gift.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import unnamed.GiftSelection

class GiftSharedViewModel : ViewModel() {
    /**
     * Without replay or a buffer, emit suspends until each current collector takes the event, and
     * an event emitted while nothing collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<Event>()
    val events = mutableEvents.asSharedFlow()

    sealed interface Event {
        data class GiftItemSelected(val item: GiftSelection?) : Event
    }

    fun onGiftItemClick(item: GiftSelection) = viewModelScope.launch {
        mutableEvents.emit(Event.GiftItemSelected(item))
    }
}
