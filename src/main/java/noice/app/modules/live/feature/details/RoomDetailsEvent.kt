/*
 * Lists what the room details screen can report or request. Objects are plain signals; data
 * classes carry the data that goes with an event.
 */
package noice.app.modules.live.feature.details

import android.content.Context
import noice.app.player.models.PlayerEvent

sealed interface RoomDetailsEvent {
    object Back : RoomDetailsEvent
    object Reconnect : RoomDetailsEvent
    /**
     * Tells whether the main button should show a loading state.
     */
    data class MainButtonLoading(val loading: Boolean) : RoomDetailsEvent
    /**
     * Both fields are private, so they can only be read inside this class, though they still count
     * toward equality.
     */
    data class LoginSuccess(
        private val roomId: String?,
        private val action: String?
    ) : RoomDetailsEvent
    object Retry : RoomDetailsEvent
    object Refresh : RoomDetailsEvent

    object Share : RoomDetailsEvent
    object SetReminder : RoomDetailsEvent
    object Dismiss : RoomDetailsEvent

    // The taps of the room details screen; each is handled as the event it stands for.
    object BackClick : RoomDetailsEvent
    object ShareClick : RoomDetailsEvent
    object HintClick : RoomDetailsEvent
    object MainButtonClick : RoomDetailsEvent
    object ReminderClick : RoomDetailsEvent
    object VoucherClick : RoomDetailsEvent

    /**
     * Holds a Context, so keeping this event around also keeps that Context alive.
     */
    data class PlayRecorded(val context: Context) : RoomDetailsEvent
    data class RecordedPlayingState(val playerEvent : PlayerEvent) : RoomDetailsEvent

    /**
     * Carries an entire RoomDetailsState rather than a single field.
     */
    data class UpdateState(val state: RoomDetailsState) : RoomDetailsEvent
}
