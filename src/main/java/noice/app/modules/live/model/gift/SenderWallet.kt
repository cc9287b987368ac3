/*
 * Wraps a sender's Wallet in a mutable, non-null property.
 */
package noice.app.modules.live.model.gift

import noice.app.modules.coins.model.Wallet

data class SenderWallet(
    var senderWallet: Wallet
)
