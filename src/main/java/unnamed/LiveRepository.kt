package unnamed

import androidx.lifecycle.LiveData
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.block.Moderation
import noice.app.rest.Resource

/**
 * What the live stream service asks of the room: the user's role and the matching RTC client
 * role, the identity the Agora channel is joined with, moderation updates and resource reports.
 */
class LiveRepository {
    private val moderation by lazy { ModerationRepository(this) }
    private val logger by lazy { RoomEventLogger() }

    /** Hands the RTC client role first (broadcaster for host and speakers), then the room role. */
    fun fetchRole(currentUserId: String, room: LiveRoom?, onRole: (String) -> Unit, onClientRole: (Int) -> Unit) {
        val role = room?.roomParticipants?.find { (it.userId ?: it.user?.id) == currentUserId }?.type
            ?: room?.agoraToken?.type ?: "listener"
        onClientRole(if (role == "host" || role == "speaker") Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
        onRole(role)
    }

    /** The channel is joined as the room token's user (the server time only dates the request). */
    fun fetchAgoraToken(serverTimeMillis: Long, role: String, onUser: (String) -> Unit) {
        onUser(noice.app.utils.PrefUtils.userDetails?.id.orEmpty())
    }

    fun moderateUser(roomId: String, moderation: Moderation, modId: String): LiveData<Resource<ApiResponse<Any>>?> =
        this.moderation.updateModeratedUser(roomId, moderation, modId)

    fun reportStats(room: LiveRoom?, currentUserId: String, batteryLevel: Int, stats: IRtcEngineEventHandler.RtcStats) =
        logger.logDeviceResourceUsage(room, currentUserId, batteryLevel, stats)

    fun release() {}
}
