/*
 * Holds the outcome of a purchase: the wallet, the purchased content, a subscription package and,
 * optionally, the live room bought into.
 */
package noice.app.modules.coins.model

import noice.app.modules.podcast.model.Content

data class PurchaseResponse(
    var id: String? = null,
    var wallet: Wallet?,
    var entityDetails: Content?,
    var subscription: SubscriptionPackage?,

    var live: LivePurchase? = null
) {
    data class LivePurchase(
        val roomId: String?
    )
}
