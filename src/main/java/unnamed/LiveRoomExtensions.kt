package unnamed

import noice.app.modules.live.assistant.LiveStreamAssistant
import noice.app.modules.live.model.LiveRoom
import noice.app.utils.PrefUtils

/** True for the signed-in user's id. */
fun String?.isCurrentUserId(): Boolean = this != null && this.isNotEmpty() && this == PrefUtils.userDetails?.id

fun LiveRoom?.isLive(): Boolean = this?.status == "live"

fun LiveRoom?.isVip(): Boolean = this?.subtype == "vip"

/** The signed-in user's part in the room: host, speaker or listener. */
fun LiveRoom?.getRole(): String =
    this?.roomParticipants?.find { it.userId.isCurrentUserId() || it.user?.id.isCurrentUserId() }?.type ?: "listener"

/** Whether the signed-in user created the room. */
fun isHostRoom(room: LiveRoom?): Boolean = room?.userId.isCurrentUserId() || room?.roomHost?.userId.isCurrentUserId()

/** Whether listeners get the host tooltips: the room has a host on stage. */
fun shouldShowHost(room: LiveRoom?): Boolean = room?.roomHost != null || room?.roomParticipants?.any { it.type == "host" } == true

/** The VIP badge shows for ticketed rooms. */
fun LiveRoom?.shouldShowBadge(): Boolean = isVip()

/** The label on the room's header image. */
fun LiveRoom?.headerLabel(): String? = when (this?.status) {
    "live" -> "LIVE"
    "upcoming" -> "SEGERA"
    "ended" -> if (this.showRecording == true) "REKAMAN" else null
    else -> null
}

/** What the stream assistant needs to join this room. */
fun streamConfigOf(room: LiveRoom?): LiveStreamAssistant.StreamAssistantData = LiveStreamAssistant.StreamAssistantData(
    participantsCount = room?.roomParticipants?.size?.toLong() ?: 0L,
    participantsLimit = PrefUtils.appConfig?.live_config?.roomParticipantLimit ?: 2000L,
    role = room.getRole(),
    roomContentType = room?.contentType ?: "audio",
    isInvited = room?.isInvited ?: true,
)
