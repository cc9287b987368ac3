/*
 * Defines the closed set of events for the create-room flow, some of which carry a payload.
 * Because the class is sealed, a when over it can cover every case without an else branch. Events
 * without a payload are singleton objects. The others are data classes compared by value, so two
 * events with equal payloads are equal.
 */
package noice.app.modules.live.feature.createroom

import android.content.Intent
import noice.app.modules.live.model.Participant

sealed class CreateRoomPlusEvent {
    object Discard : CreateRoomPlusEvent()
    /**
     * url is nullable, so whoever handles this event must cope with a missing value.
     */
    data class CoverUrl(val url : String?) : CreateRoomPlusEvent()
    object Confirm: CreateRoomPlusEvent()
    /**
     * The Intent may be null, like the participant in SpeakerRemove.
     */
    data class NewSpeakersIntent(val intent: Intent?): CreateRoomPlusEvent()
    data class PinComment(val text: String): CreateRoomPlusEvent()
    object Reset: CreateRoomPlusEvent()
    object DisableRecording : CreateRoomPlusEvent()
    data class RoomName(val name: String) : CreateRoomPlusEvent()
    /**
     * Carries a whole AdvanceSettings value from CreateRoomPlusState rather than one field.
     */
    data class SaveAdvanceSettings(val tempAdvSettings: CreateRoomPlusState.AdvanceSettings) : CreateRoomPlusEvent()
    data class SaveRoomType(val roomType: CreateRoomPlusState.RoomType) : CreateRoomPlusEvent()
    data class SaveSchedule(val schedule: CreateRoomPlusState.ScheduleLive): CreateRoomPlusEvent()
    data class SpeakerRemove(val participant: Participant?): CreateRoomPlusEvent()
    data class TabSelected(val index: Int): CreateRoomPlusEvent()
    object Start : CreateRoomPlusEvent()
    data class TempAllowSpeakers(val enabled: Boolean): CreateRoomPlusEvent()
    /**
     * The limit is given in seconds as a Long.
     */
    data class TempCommentLimit(val secs: Long) : CreateRoomPlusEvent()
    data class TempRecordingTEnabled(val enabled: Boolean) : CreateRoomPlusEvent()
    data class VideoTabAccess(val access: Boolean) : CreateRoomPlusEvent()
}
