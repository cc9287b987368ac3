/*
 * Defines the closed set of events a live stream player can receive. Every event except ReplyChat
 * is a singleton object with no payload. Because the interface is sealed, a `when` expression over
 * these events can be exhaustive, so adding a member forces each such expression to handle it.
 */
package noice.app.modules.live.stream.player

import noice.app.modules.live.stream.common.StreamState

/**
 * Define Events That we want to handle
 */
sealed interface LiveStreamEvent {
    /**
     * ****************** Stateless Events ****************
     */
    object SpeakerRequestClicked : LiveStreamEvent

    object RoomDetailClicked : LiveStreamEvent

    object ChatClicked : LiveStreamEvent

    object MenuClicked : LiveStreamEvent

    object CampaignsRequested : LiveStreamEvent

    object GiftClicked : LiveStreamEvent

    object ShareClicked : LiveStreamEvent

    object LeaderboardClicked : LiveStreamEvent

    object ParticipantsClicked : LiveStreamEvent

    object JoinStageClicked : LiveStreamEvent

    object CloseMenuClicked : LiveStreamEvent

    object EndRoomClicked : LiveStreamEvent

    object LeaveRoomClicked : LiveStreamEvent

    object HeartReactionClicked : LiveStreamEvent

    object RejectInviteClicked : LiveStreamEvent

    /**
     * The only event that carries data. As a data class, two ReplyChat instances with equal
     * inputTextField values compare equal, whereas each object event has a single instance.
     */
    data class ReplyChat(
        val inputTextField: StreamState.ChatInputTextField,
    ) : LiveStreamEvent

    object ReportClicked : LiveStreamEvent

    object RoomInfoClicked : LiveStreamEvent

    object CampaignClicked : LiveStreamEvent

    object ViewCreated : LiveStreamEvent
}
