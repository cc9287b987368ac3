/*
 * Holds the whole UI state of a live stream screen as one data class: the room, speaker and chat
 * lists, chat paging flags, timing, mic and hand state, chat input, and gift and leaderboard
 * sub-states. The body properties are derived from the room and flags at construction, so a copy()
 * with new values recomputes them. copy() passes the same snapshot and observable list instances
 * on, so all copies share one set of lists.
 */
package noice.app.modules.live.stream.common

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.databinding.ObservableArrayList

import java.util.HashMap

import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.podcast.model.MentionUser
import noice.app.utils.PrefUtils

import unnamed.GiftHistoryState
import unnamed.GiftItem
import unnamed.LeaderboardState
import unnamed.LiveUtils
import unnamed.MentionEntry
import unnamed.isCurrentUserId
import unnamed.isVip

/**
 * The timestamps and the coach-mark flag take their defaults from server time and preferences each
 * time an instance is built with those arguments left out.
 */
data class StreamState(
    val room: LiveRoom = LiveRoom(null as LiveRoom?),
    val speakers: SnapshotStateList<RoomParticipant> = mutableStateListOf(),
    val speakingSpeakers: SnapshotStateList<RoomParticipant> = mutableStateListOf(),
    val chats: SnapshotStateList<LiveMessage> = mutableStateListOf(),
    val chatsObservable: ObservableArrayList<LiveMessage> = ObservableArrayList(),
    val isChatPaginating: Boolean = false,
    val chatTopItemIndex: Int = 0,
    val isChatReachedEnd: Boolean = false,
    val extraData: ExtraData? = null,
    val startMillis: Long = LiveUtils.getServerTimeMillis(),
    val exitMillis: Long = LiveUtils.getServerTimeMillis(),
    val agoraId: Long = -1L,
    val isHandRaised: Boolean = false,
    val isMuted: Boolean = true,
    val isPlayerExpanded: Boolean = true,
    val chatInputTextField: ChatInputTextField = ChatInputTextField(),
    val giftState: GiftItem = GiftItem(),
    val giftHistoryState: GiftHistoryState = GiftHistoryState(),
    val leaderboardState: LeaderboardState = LeaderboardState(),
    val isActionButtonCoachMarksEnded: Boolean = PrefUtils.isActionButtonCoachMarksEnded(),
    var updateMs: Long = 0L,
    val destroyReason: Int? = null
) {

    /**
     * charsLimit falls back to 360 when the app config, its live config or the limit itself is
     * null.
     */
    data class ChatInputTextField(
        val text: String = "",
        val mentions: HashMap<String, MentionUser> = hashMapOf(),
        val mentionable: List<MentionEntry>? = emptyList(),
        val charsLimit: Int = PrefUtils.getAppConfig()?.live_config?.liveChatMaxCharLimit ?: 360
    )

    /**
     * Exact string match, so any other or null contentType leaves both flags false.
     */
    val isContentTypeVideo = room.contentType == "video"
    val isContentTypeAudio = room.contentType == "audio"

    // Role of the current user in this room; falls back to listener when not found
    val role = room.roomParticipants?.find { it.user?.id.isCurrentUserId() }?.type ?: "listener"
    /**
     * At most one of these three is true, and a role string other than the three named makes all
     * false.
     */
    val isSpeaker = role == "speaker"
    val isListener = role == "listener"
    val isHost = role == "host"
    val isGiftReceiver = room.data?.giftReceiverId.isCurrentUserId()
    val isVipRoom = room.isVip()
    /**
     * Order matters: a listener always gets a hand icon whatever isMuted is, e.g. a muted listener
     * with hand raised shows ic_raise_hand_wait. Other roles show the mic icon, which is off by
     * default since isMuted starts true.
     */
    val handOrMuteIconRes = when {
        isListener && isHandRaised -> R.drawable.ic_raise_hand_wait
        isListener -> R.drawable.ic_raise_hand
        isMuted -> R.drawable.ic_mic_off
        else -> R.drawable.ic_mic_on
    }
}
