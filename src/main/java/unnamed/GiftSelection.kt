package unnamed

import noice.app.modules.live.model.gift.Gift

/** One gift in the gift pager's grid: the gift and whether it is the picked one. */
class GiftSelection(val gift: Gift?) {
    var isSelected: Boolean = false
}
