/*
 * Single-method callback for reacting to each incoming gift message.
 */
package unnamed

import noice.app.modules.live.model.gift.pubnub.GiftMessage

interface GiftEventListener {

    fun onEvent(event: GiftMessage)

}
