package noice.app.modules.live.stream.player

import noice.app.modules.live.stream.common.StreamState

/**
 * Define Events That we want to handle
 */
sealed interface LiveStreamEvent {
    /**
     * ****************** Stateless Events ****************
     */
    object StatelessEventOne : LiveStreamEvent

    /**
     * Stateless events are singleton objects, so each is compared by identity and holds no
     * payload.
     */
    object StatelessEventTwo : LiveStreamEvent

    object StatelessEventThree : LiveStreamEvent

    object StatelessEventFour : LiveStreamEvent

    object StatelessEventFive : LiveStreamEvent

    object StatelessEventSix : LiveStreamEvent

    object StatelessEventSeven : LiveStreamEvent

    object StatelessEventEight : LiveStreamEvent

    object StatelessEventNine : LiveStreamEvent

    object StatelessEventTen : LiveStreamEvent

    object StatelessEventEleven : LiveStreamEvent

    object StatelessEventTwelve : LiveStreamEvent

    object StatelessEventThirteen : LiveStreamEvent

    object StatelessEventFourteen : LiveStreamEvent

    object StatelessEventFifteen : LiveStreamEvent

    /**
     * Only event here that carries data: the chat input field state to reply from. As a data
     * class, two ReplyChat events with equal fields compare equal, unlike the singleton objects.
     */
    data class ReplyChat(
        val inputTextField: StreamState.ChatInputTextField,
    ) : LiveStreamEvent

    object StatelessEventSixteen : LiveStreamEvent

    object StatelessEventSeventeen : LiveStreamEvent

    object StatelessEventEighteen : LiveStreamEvent
}
