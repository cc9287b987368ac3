/*
 * Groups a live room's configuration, pinned-chat details, participant counts, status and uts
 * value.
 */
package noice.app.modules.live.model

import noice.app.model.appconfig.LiveConfig

data class RoomMeta(
    val config: LiveConfig?,
    val details: PinChatImpl?,
    val guestParticipantCount: Int?,
    val participantCount: Int?,
    val status: String?,
    val uts: Long?
)
