package unnamed

import noice.app.modules.live.model.gift.history.GiftHistory

/** One row of the gift history list: the gift history entry it shows. */
class GiftHistoryItem(private val giftHistory: GiftHistory?) {
    fun giftHistory(): GiftHistory? = giftHistory
}
