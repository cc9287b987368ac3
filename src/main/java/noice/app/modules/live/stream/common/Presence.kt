/*
 * Models live-room presence events as a closed set, so a when over Presence can cover every case
 * without an else branch.
 */
package noice.app.modules.live.stream.common

import noice.app.modules.live.model.RoomParticipant

sealed interface Presence {
    data class Join(val participant: RoomParticipant) : Presence
    /**
     * Leave, TimeOut and StateChange carry only a uuid, unlike the events holding a full
     * RoomParticipant.
     */
    data class Leave(val uuid: String) : Presence
    data class TimeOut(val uuid: String) : Presence
    data class HereNow(val participant: RoomParticipant) : Presence
    data class SisterPnpres(val participant: RoomParticipant) : Presence
    data class StateChange(val uuid: String, val isMuted: Boolean) : Presence
}
