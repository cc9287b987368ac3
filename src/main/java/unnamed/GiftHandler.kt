/*
 * Posts the gift animation to the sheet for every gift message. A Like action follows only when
 * the gift's id matches the one in sendingGiftTriplet and the current user is the sender.
 */
package unnamed

import noice.app.modules.live.model.gift.pubnub.GiftMessage
import noice.app.modules.live.stream.common.Action
import noice.app.modules.live.stream.player.LiveStreamSheet

class GiftHandler(
    private val manager: LiveStreamManager
) : Function2<Boolean, GiftMessage, Unit> {
    override fun invoke(
        isPreInsert: Boolean,
        rawGift: GiftMessage
    ) {
        manager.sheet?.postEvent(LiveStreamSheet.Event.ShowGiftAnimations(rawGift))
        if (
            manager.state.value.giftState.sendingGiftTriplet?.first?.gift?.giftId == rawGift.giftId &&
            rawGift.sender?.id.isCurrentUser()
        ) manager.handleAction(Action.Like)
    }
}
