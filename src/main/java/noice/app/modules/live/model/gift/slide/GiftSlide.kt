/*
 * Holds the display data for one gift event, with every field optional, along with the GiftMessage
 * it came from.
 */
package noice.app.modules.live.model.gift.slide

import noice.app.modules.live.model.gift.pubnub.GiftMessage

data class GiftSlide(
    val id: String? = null,
    val userName: String? = null,
    val userPic: String? = null,
    val verifiedUser: Boolean? = null,
    val giftName: String? = null,
    val url: String? = null,
    val quantity: String? = null,
    val messageObject: GiftMessage?=null)
