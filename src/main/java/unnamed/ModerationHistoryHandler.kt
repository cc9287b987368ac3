/*
 * Scans a page of moderation history entries and clears moderation for the given participants
 * unless some entry's participantUserId equals the signed-in user's id. Each entry is decrypted
 * first when the room channel is not plain, then parsed with Gson.
 */
package unnamed

import com.pubnub.api.models.consumer.history.PNHistoryItemResult
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.block.Moderation
import noice.app.utils.PrefUtils

class ModerationHistoryHandler(private val manager: LiveStreamManager, private val participants: List<RoomParticipant>?) : (List<PNHistoryItemResult>?) -> Unit {

    override fun invoke(list: List<PNHistoryItemResult>?) {

        var isMe = false

        list?.forEach { item ->
            val dataPayload = if (with(LiveUtils) { RoomKeys.roomChannel()(manager.state.value.room).isNotPlain() }
            ) PubNubController.decryptPayload(
                item.entry
            ) else item.entry
            val moderation: Moderation? = try { com.google.gson.Gson().fromJson(dataPayload.toString(), ModerationTypeToken().type) } catch (e: Exception) { null }
            if (!isMe) {
                if (moderation?.participantUserId == PrefUtils.user?.id) {
                    isMe = true
                }
            }
        }

        // A null or empty history list also leads to this reset, because isMe stays false.
        if (!isMe) manager.applyModerationState(participants.orEmpty(), false)
    }
}
