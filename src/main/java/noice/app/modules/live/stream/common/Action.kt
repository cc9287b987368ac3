/*
 * Defines a closed set of action values for live streaming: singleton objects for commands that
 * carry no data, and data classes for those that carry a payload such as a connection state, video
 * source, mute flags, chat text or a gift. Because the interface is sealed, a `when` over Action
 * can be exhaustive with no else branch.
 */
package noice.app.modules.live.stream.common

import java.util.ArrayList
import java.util.HashMap

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.model.gift.Gift
import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.podcast.model.MentionUser

import unnamed.LiveStreamManager
import unnamed.VideoSource

sealed interface Action {
    /**
     * Each object is a single instance, so two dispatches of the same command are equal and
     * compare by identity.
     */
    object Open : Action
    object Start : Action
    object Stop : Action
    object Retry : Action
    object Resume : Action
    object Disconnect : Action
    object Dismiss : Action
    object Reset : Action
    object Cancel : Action
    object Join : Action
    object Leave : Action
    object Follow : Action
    object Unfollow : Action
    object Report : Action
    object Block : Action
    object Invite : Action
    object Share2 : Action
    object Like : Action
    object Hide : Action
    object Pin : Action
    object Unpin : Action
    object Kick : Action
    object Ban : Action
    object RaiseHand : Action
    object AcceptInvitation : Action
    object SendMessage : Action

    /**
     * The raw Int state is passed through as is, with no mapping inside this type.
     */
    data class AgoraConnectionState(val state: Int) : Action
    data class ChatTopItemIndex(val index: Int) : Action
    data class TrySnackBar(val stringRes: Int) : Action
    data class VideoOnApplicationState(val isForeground: Boolean) : Action
    data class LocalAudioStream(val isMuted: Boolean) : Action
    data class LiveSheetOpenClose(val state: Int) : Action
    data class ToggleVideoStream(val viaHost: Boolean) : Action
    /**
     * With the default, SwitchToBroadcaster() is equal to SwitchToBroadcaster(true).
     */
    data class SwitchToBroadcaster(val broadcaster: Boolean = true) : Action
    data class ShowToast(val stringRes: Int) : Action
    data class ShowToastMessage(val string: String) : Action
    data class TryStringSnackBar(val message: String) : Action
    data class ChatInputTempSave(val field: StreamState.ChatInputTextField) : Action
    data class StreamEdited(val message: String) : Action
    data class UnseenChats(val show: Boolean, val count: Int) : Action
    data class StartVideoEvent(val start: Boolean) : Action
    /**
     * Equality includes the onResult lambda, which compares by reference, so two requests with the
     * same flag but separately created callbacks are not equal.
     */
    data class ToggleRequest(val isEnabled: Boolean, val onResult: (Boolean) -> Unit) : Action
    data class ShowReaction(val reaction: Reaction, val isSelf: Boolean) : Action
    /**
     * With only videoState given, auto fallback is off and the duration is two seconds.
     */
    data class SetVideoState(
        val videoState: VideoSource,
        val withAutoFallback: Boolean = false,
        val duration: Duration = 2.toDuration(DurationUnit.SECONDS)
    ) : Action

    /**
     * With only isListener given, the subscription is marked muted, not first and not from a
     * reconnect.
     */
    data class SubscribeByRole(
        val isListener: Boolean,
        val firstSub: Boolean = false,
        val isMuted: Boolean = true,
        val viaReconnect: Boolean = false
    ) : Action

    data class HereNowSpeakers(val viaReconnect: Boolean = false) : Action
    data class ManagerStatus(val status: LiveStreamManager.ManagerStatus) : Action
    data class DemotedAsListener(val moderation: Moderation) : Action
    data class MuteAudio(
        val isMuted: Boolean,
        val withPresence: Boolean,
        val withAnalytics: Boolean,
        val viaSelf: Boolean
    ) : Action


    /**
     * A plain chat message needs only text: type is "chat" and all gift fields stay null. The
     * mentions default builds a new map for each instance, so instances never share it.
     */
    data class PublishMessage(
        val text: String,
        val type: String = "chat",
        val mentions: HashMap<String, MentionUser> = hashMapOf(),
        val gift: Gift? = null,
        val giftQuantity: String? = null,
        val giftPreGeneratedId: String? = null
    ) : Action

    data class FetchOlderChatMessages(val startTimeToken: Long) : Action
    data class SpeakersUpdated(val presence: Presence) : Action
    /**
     * The speakers list is nullable, so null and an empty list are different values.
     */
    data class SpeakersSpeaking(val speakers: ArrayList<RoomParticipant>?) : Action
}
